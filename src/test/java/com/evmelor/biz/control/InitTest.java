/*
 * Drives SDKInstace.SDKInitialize against the shared test server from SdkTestSupport and checks
 * each reply branch. The checks cover the code passed to InitSuccess or InitFail, the screens and
 * dialogs opened, and SDKControl.LockLogin. Codes seen: 1 for plain success, 2 for an upgrade, 3
 * for an old account to bind, 4 for a notice, and fail 0 for refusal or maintenance. Each test
 * switches one server behaviour on, and resetServer switches all of them off afterwards because
 * the server object outlives the test.
 */
package com.evmelor.biz.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evmelor.SdkTestSupport;
import com.evmelor.biz.http.SDKHttpBiz;
import com.evmelor.callback.InitCallBack;
import com.evmelor.core.CommonUntilImpl;
import com.evmelor.core.SDKInstace;
import com.evmelor.core.UpgradeUtil;
import com.evmelor.entity.SDKInfoEntity;
import com.evmelor.view.common.NoticePanel;
import com.evmelor.view.login.QuickRegister;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.PlatformServer;

/** Init: SDKInstace.SDKInitialize against the stand-in server, each reply's branch. */
@RunWith(RobolectricTestRunner.class)
public class InitTest extends SdkTestSupport {
	/**
	 * Every init callback in arrival order, so a test can assert exactly one result with one code.
	 */
	private final List<String> results = new ArrayList<String>();

	/**
	 * The server is static and shared, so any setting left on here would change the next test's
	 * init reply.
	 */
	@After
	public void resetServer() {
		server.setUpgrade(null);
		server.setOldUserId(0);
		server.setInitNotice(null);
		server.clearNotices();
		server.setMaintenance(false);
		server.refuseInit(null);
	}

	private void initialize() {
		// Platform number 11 is used for every init in this class.
		SDKInstace.SDKInitialize(game, 11, new InitCallBack() {
			public void InitSuccess(int code) {
				results.add("success " + code);
			}

			public void InitFail(int code) {
				results.add("fail " + code);
			}
		});
	}

	private Intent nextStarted() {
		// Peeks rather than takes, so startedBy can still take the same intent afterwards.
		idleUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
		return shadowOf(game).peekNextStartedActivity();
	}

	@Test
	public void initSucceedsWithGameConfigAndDevice() {
		initialize();
		idleUntil(() -> !results.isEmpty());
		assertEquals(List.of("success 1"), results);
		SDKInfoEntity e = SDKInstace.sEntity;
		assertEquals(1001, e.getAppID());
		assertEquals("YOUR_APP_KEY", e.getAppKey());
		assertTrue(e.getIsInit());
		assertFalse(SDKControl.LockLogin);
		// the same device gets the same id again
		assertEquals("1|" + e.getDeviceID(), call(cb -> SDKHttpBiz.InitSDK(cb)));
		// The IP is filled in after InitSuccess, so the test waits for it instead of asserting it
		// at once.
		idleUntil(() -> "127.0.0.1".equals(e.getIp()));
	}

	@Test
	public void upgradeReplyDownloadsApkAndStartsInstall() throws Exception {
		String apkUrl = "https://" + server.host() + "/files/game.apk";
		server.setUpgrade(apkUrl);
		initialize();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "版本更新".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Exactly one result, code 2, is present before any dialog button is pressed.
		assertEquals(List.of("success 2"), results); // the update may be put off: the SDK opens
		assertEquals("立即下载", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent must point at the file written to the external cache under
		// UpgradeUtil.APK_NAME, and that file's bytes must match the server's file.
		File apk = new File(game.getExternalCacheDir(), UpgradeUtil.APK_NAME);
		assertEquals(Uri.fromFile(apk), install.getData());
		try (InputStream in = new URL(apkUrl).openStream()) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
		assertFalse(SDKControl.LockLogin);
	}

	@Test
	public void upgradeWhoseDownloadFailsClosesItsProgressAndSaysSo() {
		server.setUpgrade("https://" + server.host() + "/files/game.apk");
		initialize();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "版本更新".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		int port = server.port();
		// Stopping the server after the dialog is up makes the download itself fail.
		server.stop();
		try {
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Taken right after the click, this is the progress dialog, which must be closed once
			// the failure toast shows.
			AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
			idleUntil(() -> "更新包下载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(progress.isShowing());
		} finally {
			// Restarted on the same port because the SDK kept the earlier host address; later
			// tests reach the server there again.
			server = new PlatformServer(port);
			server.start();
		}
	}

	@Test
	public void upgradeWithAnUnreachableLinkStillOpensTheSdk() {
		// A missing file behind the upgrade link still gives success 2 and leaves login unlocked.
		server.setUpgrade("https://" + server.host() + "/files/missing.apk");
		initialize();
		idleUntil(() -> !results.isEmpty());
		assertEquals(List.of("success 2"), results);
		assertFalse(SDKControl.LockLogin);
	}

	@Test
	public void oldAccountReplyOpensQuickRegisterToBind() {
		server.setOldUserId(990001);
		initialize();
		// Waits for the start, then startedBy builds the QuickRegister screen from that intent.
		nextStarted();
		QuickRegister bind = startedBy(game, QuickRegister.class);
		// The old user id from the server reaches the bind screen as the UserID extra.
		assertEquals(990001, bind.getIntent().getLongExtra("UserID", 0));
		assertFalse(SDKControl.LockLogin);
		assertEquals(List.of("success 3"), results);
	}

	@Test
	public void noticeReplyShowsNoticeAndLetsTheGameOpenLogin() {
		server.setInitNotice("<p>停服公告</p>");
		initialize();
		nextStarted();
		NoticePanel panel = startedBy(game, NoticePanel.class);
		assertEquals("<p>停服公告</p>", shadowOf(panel.webView).getLastLoadDataWithBaseURL().data);
		assertEquals(List.of("success 4"), results);
		assertFalse(SDKControl.LockLogin); // the game opens login on InitSuccess
		// With a single notice, button 105 finishes the panel.
		panel.findViewById(105).performClick();
		assertTrue(panel.isFinishing());
	}

	@Test
	public void unreadableNoticeClosesItsPanelAndOpensTheLock() {
		// The Base64 JSON content is built here directly, without init; the panel finishes during
		// setup and still releases the lock.
		Intent notice = new Intent(game, NoticePanel.class).putExtra("Content", CommonUntilImpl.EnBase64("{\"Notice\":1}"));
		assertTrue(Robolectric.buildActivity(NoticePanel.class, notice).setup().get().isFinishing());
		assertFalse(SDKControl.LockLogin);
	}

	@Test
	public void sdkNoticesArePagedByTheButton() {
		server.addNotice("<p>第一条</p>");
		server.addNotice("<p>第二条</p>");
		initialize();
		nextStarted();
		NoticePanel panel = startedBy(game, NoticePanel.class);
		assertEquals("<p>第一条</p>", shadowOf(panel.webView).getLastLoadDataWithBaseURL().data);
		// With two notices, the first click moves to the second and keeps the panel open; the
		// second click closes it.
		panel.findViewById(105).performClick();
		assertEquals("<p>第二条</p>", shadowOf(panel.webView).getLastLoadDataWithBaseURL().data);
		assertFalse(panel.isFinishing());
		panel.findViewById(105).performClick();
		assertTrue(panel.isFinishing());
	}

	@Test
	public void refusedOrMaintenanceInitFailsWithDialog() {
		server.refuseInit("游戏暂停服务");
		initialize();
		idleUntil(() -> !results.isEmpty());
		assertEquals(List.of("fail 0"), results);
		assertEquals("游戏暂停服务", latestDialogMessage());

		server.refuseInit(null);
		server.setMaintenance(true);
		results.clear();
		// sEntity is cleared so the second init starts again from nothing.
		SDKInstace.sEntity = null;
		initialize();
		idleUntil(() -> !results.isEmpty());
		assertEquals(List.of("fail 0"), results);
		assertEquals("亲，解析出现点小问题,休息下再玩吧！", latestDialogMessage());
		// The maintenance dialog's positive button finishes the game activity, and the lock stays
		// on.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(game::isFinishing); // its button closes the game
		assertTrue(SDKControl.LockLogin);
	}

	@Test
	public void noServerShowsTheBusyBox() {
		int port = server.port();
		server.stop();
		try {
			initialize();
			idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& "拥挤".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
			// With no server, neither callback has fired by the time the busy box shows, and login
			// stays locked.
			assertTrue(results.isEmpty());
			assertTrue(SDKControl.LockLogin);
		} finally {
			server = new PlatformServer(port);
			server.start();
		}
	}
}
