/*
 * Calls UcSdkStatListener the way a game would and reads back the SDK singleton's event log, where
 * each entry is "name:arguments joined by commas". Before each test the log is cleared and a
 * Cocos2dxActivity is set up as the game. events() runs pending main-looper work first, so that
 * reports posted there are logged before the log is read. The tests cover init and its crash
 * handler, the order and format of game events, holding events while paused, and reporting each
 * paid order once.
 */
package com.meldelia.sdkstat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import cn.uc.dp.sdk.SDK;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The statistics listener as a game calls it, against the statistics stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UcSdkStatListenerTest {
	private final UcSdkStatListener stat = new UcSdkStatListener();
	/**
	 * In role events this role appears as "S1,Hero,3"; r1 appears only in user events.
	 */
	private final SdkStatRoleInfo role = new SdkStatRoleInfo("r1", "S1", "Hero", "3");
	private ActivityController<Cocos2dxActivity> game;

	@Before
	public void startGame() {
		SDK.getInstance().clearEvents();
		game = Robolectric.buildActivity(Cocos2dxActivity.class).setup();
	}

	private static List<String> events() {
		shadowOf(Looper.getMainLooper()).idle();
		return SDK.getInstance().getEvents();
	}

	@Test
	public void initActivatesOncePerInstallStartsEachTimeAndReportsCrashes() {
		// init installs its own default handler, so the earlier one is saved and restored in
		// finally to keep it out of other tests.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		AtomicReference<Throwable> handedOn = new AtomicReference<>();
		try {
			Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.set(e));
			stat.init(game.get(), "pkg");
			// A second listener on the same install repeats init and startup but not activation.
			new UcSdkStatListener().init(game.get(), "pkg"); // the game's activity made again
			assertEquals(Arrays.asList("init:YOUR_APP_ID,pkg,PRODUCTION", "appActivation:", "appStartup:",
					"init:YOUR_APP_ID,pkg,PRODUCTION", "appStartup:"), events());
			SDK.getInstance().clearEvents();
			IllegalStateException boom = new IllegalStateException("boom");
			// The handler that init installed logs one appCrash event naming AppActivity and the
			// exception, then passes the throwable to the handler set before init.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
			List<String> crash = events();
			assertEquals(1, crash.size());
			assertTrue(crash.get(0), crash.get(0).startsWith("appCrash:AppActivity,java.lang.IllegalStateException: boom"));
			assertSame(boom, handedOn.get()); // the earlier handler still ends the process
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void gameEventsReachTheStatSdkInOrder() {
		stat.enterGame(role);
		stat.exitGame(role);
		stat.createRole(role);
		stat.levelUp(role);
		stat.paySuc(role, 6, "wx", "gem");
		stat.payFailed(role, 6, "wx", "gem", "cancel");
		stat.payForCoins(role, "42", "gold", "10");
		stat.consumeCoins(role, "shop", "gold", "5");
		stat.gainCoins(role, "quest", "gold", "7");
		stat.gainItems(role, "drop", "2", "9");
		stat.useItems(role, "potion", "1", "4");
		stat.startActivity(role, "m1");
		stat.finishActivity(role, "m1", "true", "30");
		stat.onResume();
		stat.onDestroy();
		String r = "S1,Hero,3";
		// createRole carries only server and name, gainCoins puts the currency before the source,
		// payForCoins turns "42" into 42.0, and onResume and onDestroy log onCheck and onStop.
		assertEquals(Arrays.asList("onlineUser:玩家账户,r1", "onlineRole:" + r, "offlineRole:" + r,
				"offlineUser:玩家账户", "createUser:玩家账户,r1", "createRole:S1,Hero", "levelUpTo:" + r,
				"chargeOk:" + r + ",wx,gem,6.0", "chargeFailed:" + r + ",wx,gem,6.0,cancel",
				"payForCoins:" + r + ",42.0,gold,10", "consumeCoins:" + r + ",shop,gold,5",
				"gainCoins:" + r + ",gold,quest,7", "gainItems:" + r + ",drop,2,9", "useItems:" + r + ",potion,1,4",
				"startActivity:" + r + ",m1", "finishActivity:" + r + ",m1,true,30", "onCheck:", "onStop:"), events());
	}

	@Test
	public void eventSentWhileGamePausedArrivesAfterResume() throws Exception {
		game.pause();
		stat.levelUp(role);
		// The 1.5 s wait shows the event is held while paused, not merely slow.
		Thread.sleep(1500);
		assertEquals(Arrays.asList(), events());
		game.resume();
		long end = System.currentTimeMillis() + 5000;
		// Polls for up to 5 s, because delivery after resume is not immediate.
		while (events().isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals(Arrays.asList("levelUpTo:S1,Hero,3"), events());
	}

	@Test
	public void paySuccessReportsEachOrderOnce() {
		Activity g = game.get();
		stat.paySuccess(g, role, "o1", "6");
		// A repeat of "o1" is dropped; the amount "6" is logged as 6.0, with the charge type and
		// currency fixed.
		stat.paySuccess(g, role, "o1", "6");
		stat.paySuccess(g, role, "o2", "3");
		assertEquals(Arrays.asList("chargeOk:S1,Hero,3,充值,人民币,6.0", "chargeOk:S1,Hero,3,充值,人民币,3.0"), events());
	}
}
