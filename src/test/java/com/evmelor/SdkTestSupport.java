package com.evmelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evmelor.biz.control.PayActionControl;
import com.evmelor.biz.control.SDKControl;
import com.evmelor.biz.control.UserRegLoginControl;
import com.evmelor.biz.http.SDKHttpBiz;
import com.evmelor.biz.http.UserHttpBiz;
import com.evmelor.callback.HttpDataCallBack;
import com.evmelor.callback.InitCallBack;
import com.evmelor.core.CommonUntilImpl;
import com.evmelor.core.HttpUntilImpl;
import com.evmelor.core.SDKInstace;
import com.evmelor.view.common.FloatingPanel;
import com.evmelor.view.common.NeedChangeValue;
import com.lidroid.xutils.HttpUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.PlatformServer;

/**
 * Shared set-up for the Robolectric tests: one stand-in platform server per sandbox (the SDK
 * reads its address once, when its HTTP classes load), a fresh game activity and SDK state per
 * test, and waiting helpers that run the main looper until the SDK's callbacks have arrived.
 */
public abstract class SdkTestSupport {
	/**
	 * Seeded from the clock so names differ between runs. Each test then takes the next number.
	 */
	private static final AtomicInteger NAMES = new AtomicInteger((int) (System.nanoTime() % 100000));
	protected static PlatformServer server;
	protected Activity game;
	/** Screens shown in this test, destroyed after it so their timers touch no later test. */
	private static final List<ActivityController<?>> SHOWN = new ArrayList<ActivityController<?>>();

	@Before
	public void setUpSdk() {
		// Locked so the server is started and its host written at most once per sandbox.
		synchronized (SdkTestSupport.class) {
			if (server == null) {
				server = new PlatformServer(0);
				server.start();
				NeedChangeValue.Basepath = server.host();
				NeedChangeValue.BoxBasepath = server.host();
			}
		}
		// SDK statics carry over between tests in one sandbox, so each test starts uninitialized
		// and logged out, with login locked.
		SDKInstace.sEntity = null;
		SDKInstace.uEntity = null;
		SDKControl.LockLogin = true;
		UserRegLoginControl.Close();
		PayActionControl.Close();
		FloatingPanel.singleton().close();
		// Goes through show so destroyScreens tears this screen down after the test.
		game = show(Robolectric.buildActivity(Activity.class));
	}

	@After
	public void destroyScreens() {
		// A reply still on its way belongs to this test: let it arrive before the next test resets the SDK.
		idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.stream(t.getStackTrace())
				.anyMatch(f -> f.getClassName().startsWith(HttpUntilImpl.class.getName())
						|| f.getClassName().startsWith(HttpUtils.class.getName()))));
		// One more pass runs any callbacks those threads posted just before they ended.
		shadowOf(Looper.getMainLooper()).idle();
		for (ActivityController<?> screen : SHOWN) {
			screen.pause().stop().destroy();
		}
		// Emptied so the next test destroys only its own screens.
		SHOWN.clear();
	}

	private static <T extends Activity> T show(ActivityController<T> screen) {
		SHOWN.add(screen);
		// setup takes the screen through create, start and resume, so it is showing when returned.
		return screen.setup().get();
	}

	/** Runs the main looper until the condition holds; fails after twenty seconds. */
	protected static void idleUntil(BooleanSupplier condition) {
		// 20000 ms is the twenty-second limit. The check runs after each idle pass, so a condition
		// that already holds returns after one pass.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// Gives background HTTP threads time to post their results between passes.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting on the SDK");
	}

	/** SDKInitialize from the game activity, waiting for InitSuccess. */
	protected void initSdk(int platformNumber) {
		final AtomicReference<String> result = new AtomicReference<String>();
		SDKInstace.SDKInitialize(game, platformNumber, new InitCallBack() {
			@Override
			public void InitSuccess(int code) {
				result.set("success " + code);
			}

			@Override
			public void InitFail(int code) {
				result.set("fail " + code);
			}
		});
		idleUntil(() -> result.get() != null);
		// Only the plain success branch, code 1, is accepted. An upgrade or notice reply fails the
		// test here.
		assertEquals("success 1", result.get());
	}

	/** A fresh valid account name (letters and digits). */
	protected static String newName() {
		// The counter is padded to eight digits: 12345 gives "t00012345".
		return "t" + String.format("%08d", NAMES.incrementAndGet());
	}

	/** Sends one SDK HTTP call and waits for its reply (or "fail:code"). */
	protected static String call(java.util.function.Consumer<HttpDataCallBack> request) {
		final AtomicReference<String> reply = new AtomicReference<String>();
		request.accept(new HttpDataCallBack() {
			@Override
			public void HttpSuccess(String result) {
				reply.set(result);
			}

			@Override
			public void HttpFail(int ErrCode) {
				reply.set("fail:" + ErrCode);
			}
		});
		// Blocks the test, running the main looper, until either callback has fired.
		idleUntil(() -> reply.get() != null);
		return reply.get();
	}

	/** Registers an account and logs it in through the SDK's own calls; returns its name. */
	protected String loginNewUser(String password) {
		String name = newName();
		String md5 = CommonUntilImpl.GetMD5Code(password);
		// The registration reply is not checked. A failed registration shows up as a null uEntity
		// below.
		call(cb -> UserHttpBiz.UserReg(name, md5, "", "", cb));
		String reply = call(cb -> UserHttpBiz.UserLogin(name, md5, cb));
		UserRegLoginControl.BindUserLoginInfo(reply, name, md5, false, game);
		assertNotNull(SDKInstace.uEntity);
		return name;
	}

	/** Binds the phone to the logged-in account with the code the server texted to it. */
	protected static void bindMobile(String mobile) {
		// The result of sending the SMS is ignored. The code is taken from the server's record for
		// this number.
		call(cb -> SDKHttpBiz.SendSMS(mobile, "", 2, cb));
		// "0" is the reply expected from a successful bind.
		assertEquals("0", call(cb -> UserHttpBiz.UserMobileUpdate(mobile, server.lastSmsCode(mobile), cb)));
	}

	/** The activity the given one started last, created and shown. */
	protected static <T extends Activity> T startedBy(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each started screen can be
		// taken only once. Peeking leaves the intent in place.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return show(Robolectric.buildActivity(type, intent));
	}

	/** The message of the dialog shown last. */
	protected static String latestDialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog shown", dialog);
		// valueOf turns a missing message into "null" instead of failing here.
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	protected static void setText(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}
}
