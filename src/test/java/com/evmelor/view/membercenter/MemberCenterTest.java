/*
 * Checks the member centre reached from the floating button. Each test starts logged in with the
 * floating panel on the game's window, then clicks the button, picks a menu entry by index from
 * the latest alert dialog, and follows the activity that starts. Screens are read by view id, or
 * by walking every view in a window and joining TextView texts line by line, so assertions can
 * match seeded text anywhere in a row or dialog. Server data is seeded before a screen opens. The
 * paging tests make the server unavailable for one request to show that a failed page is reported
 * by toast and asked for again later.
 */
package com.evmelor.view.membercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmelor.SdkTestSupport;
import com.evmelor.biz.http.UserGiftMsgGameHttpBiz;
import com.evmelor.core.SDKInstace;
import com.evmelor.view.base.AutoListView2;
import com.evmelor.view.common.FloatingPanel;
import com.evmelor.view.login.MobileRegister;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/** The member centre: the floating panel's six menu entries and MemberCenterPanel. */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterTest extends SdkTestSupport {
	/**
	 * Set in logIn before each test; seeded texts and the bound mobile derive from it.
	 */
	private String name;

	@Before
	public void logIn() {
		initSdk(0);
		name = loginNewUser("pass123");
		FloatingPanel.singleton().createFloatView(game);
	}

	@Test
	public void memberCenterPanelOpensTheUserCentreWhoseLogoutIsReported() {
		AtomicLong reported = new AtomicLong();
		// The callback receives the logged-out user's id; 0 means it has not been called.
		SDKInstace.MemberCenterPanel(reported::set);
		UserCenterActivity centre = startedBy(game, UserCenterActivity.class);
		assertEquals(0, reported.get()); // opening it logs no one out
		assertEquals(name, text(centre, 321));
		assertEquals("未绑定", text(centre, 322));
		long id = SDKInstace.uEntity.getUserID();
		// 324 logs out: it reports the id, clears the session, finishes the centre, and later the
		// server sees the user as logged out.
		centre.findViewById(324).performClick();
		assertEquals(id, reported.get());
		assertNull(SDKInstace.uEntity);
		assertTrue(centre.isFinishing());
		idleUntil(() -> !server.userById(id).loggedIn);
	}

	@Test
	public void securityQuestionBindReachesTheServer() {
		SetAccountSafeActivity safe = openAccountSafety();
		// The form's button exists only some time after the activity starts, so the test waits for
		// it.
		idleUntil(() -> safe.findViewById(343) != null);
		((Spinner) safe.findViewById(341)).setSelection(2);
		setText(safe, 342, "小红");
		safe.findViewById(343).performClick();
		// Spinner index 2 stores question type "3" with the answer, both locally and on the
		// server.
		idleUntil(() -> "3".equals(SDKInstace.uEntity.getQuesType()));
		assertEquals("密保问题设置成功!", latestDialogMessage());
		assertEquals("3", server.user(name).quesType);
		assertEquals("小红", server.user(name).answer);
	}

	@Test
	public void phoneBindGoesThroughMobileRegisterWithTheSmsCode() {
		SetAccountSafeActivity safe = openAccountSafety();
		// 302 switches tab; only after that does 332 appear, which opens MobileRegister to bind.
		safe.findViewById(302).performClick();
		idleUntil(() -> safe.findViewById(332) != null);
		safe.findViewById(332).performClick();
		MobileRegister bind = startedBy(safe, MobileRegister.class);
		List<EditText> edits = new ArrayList<>();
		// EditTexts are collected in view order: the first is the phone, the second the code.
		for (View v : all(bind.getWindow().getDecorView())) {
			if (v instanceof EditText) {
				edits.add((EditText) v);
			}
		}
		String mobile = "139" + name.substring(1);
		edits.get(0).setText(mobile);
		bind.findViewById(106).performClick();
		idleUntil(() -> !bind.findViewById(106).isEnabled());
		edits.get(1).setText(server.lastSmsCode(mobile));
		bind.findViewById(113).performClick();
		idleUntil(() -> mobile.equals(SDKInstace.uEntity.getMobile()));
		assertEquals("恭喜您,绑定手机操作成功!", latestDialogMessage());
		assertEquals(mobile, server.user(name).mobile);
	}

	@Test
	public void messagesLoadTheSecondPageAtTheLastRowAndOpenTheDetail() {
		// Twelve messages make a first page of 10 and a second page of 2.
		for (int i = 1; i <= 12; i++) {
			server.addMessage(SDKInstace.uEntity.getUserID(), "消息" + i);
		}
		MessageCenterActivity centre = openFromMenu(1, MessageCenterActivity.class);
		idleUntil(() -> messageList(centre) != null && messageList(centre).getAdapter().getCount() == 10);
		AutoListView2 list = messageList(centre);
		server.setUnavailable(true); // page 2 fails: said so, and asked for again at the next scroll
		try {
			// Selecting row 9, the last of page 1, asks for page 2.
			list.setSelection(9);
			idleUntil(() -> "消息加载失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			server.setUnavailable(false);
		}
		// Scrolling up and down again makes the list ask for page 2 once more.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		list.setSelection(9);
		idleUntil(() -> list.getAdapter().getCount() == 12);
		View last = list.getAdapter().getView(11, null, list);
		// Message 1, the oldest, is the last row, and its view 201 opens the detail dialog.
		assertTrue(texts(last).contains("消息1\n"));
		last.findViewById(201).performClick();
		idleUntil(() -> dialogTexts().contains("消息详情\n消息1\n"));
	}

	@Test
	public void messagesPageAgainAfterAPullDownRefresh() {
		for (int i = 1; i <= 20; i++) {
			server.addMessage(SDKInstace.uEntity.getUserID(), "消息" + i);
		}
		MessageCenterActivity centre = openFromMenu(1, MessageCenterActivity.class);
		idleUntil(() -> messageList(centre) != null && messageList(centre).getAdapter().getCount() == 10);
		AutoListView2 list = messageList(centre);
		AtomicInteger replies = new AtomicInteger();
		// Counts adapter change notices; a merged page or a completed refresh each adds one.
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				replies.incrementAndGet();
			}
		});
		list.setSelection(9); // page 2, a full one
		idleUntil(() -> replies.get() == 1);
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		server.setUnavailable(true); // a failed pull-down keeps the pages already shown
		try {
			// A pull-down is a touch going down at y 10 and up at y 300.
			list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
			list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 300, 0));
			idleUntil(() -> "消息加载失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			server.setUnavailable(false);
		}
		list.setSelection(19); // asks for page 3, past the last, not page 2 again
		idleUntil(() -> replies.get() == 2);
		// The failed refresh kept both pages, so the count stays 20 and asking for page 3 adds
		// nothing.
		assertEquals(20, list.getAdapter().getCount());
		for (int i = 21; i <= 23; i++) {
			server.addMessage(SDKInstace.uEntity.getUserID(), "消息" + i);
		}
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 300, 0));
		// With 23 messages, a successful refresh puts the newest first; scrolling to row 9 then
		// adds page 2, for 10 plus 10 rows.
		idleUntil(() -> replies.get() >= 3);
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("消息23\n"));
		list.setSelection(9);
		idleUntil(() -> list.getAdapter().getCount() == 20);
	}

	@Test
	public void giftCentrePagesThenHandsOutACodeOnceThenShowsTheServersMessage() {
		String gift = "礼包" + name;
		server.addGift(gift, "新手礼包", "CODE" + name);
		// Eleven newer gifts make twelve in all: one page of 10 and one of 2.
		for (int i = 1; i <= 11; i++) {
			server.addGift("新礼包" + i, "新手礼包", "NEW" + i);
		}
		GiftCenterActivity centre = openFromMenu(2, GiftCenterActivity.class);
		ListView list = centre.findViewById(301);
		idleUntil(() -> list.getAdapter().getCount() == 10);
		assertNull(row(list, gift)); // the oldest of twelve is on page 2
		server.setUnavailable(true); // page 2 fails: said so, and asked for again at the next scroll
		try {
			list.setSelection(9);
			idleUntil(() -> "加载失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			server.setUnavailable(false);
		}
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		list.setSelection(9);
		idleUntil(() -> row(list, gift) != null);
		// 351 on the gift's row receives it: the first click shows the code in a dialog, the
		// second shows a toast that it was already received.
		row(list, gift).findViewById(351).performClick();
		idleUntil(() -> dialogTexts().contains("礼包码：CODE" + name));
		row(list, gift).findViewById(351).performClick();
		idleUntil(() -> "您已领取过该礼包".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void giftBoxIsEmptyForANewUserThenListsAReceivedCode() {
		GiftBoxActivity empty = openFromMenu(3, GiftBoxActivity.class);
		// A user with no gifts sees the empty view 302, while the list 301 is gone.
		idleUntil(() -> empty.findViewById(302).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, empty.findViewById(301).getVisibility());

		String gift = "礼包" + name;
		int id = server.addGift(gift, "新手礼包", "BOX" + name);
		// After receiving through the HTTP call, opening the box again lists the code in the
		// gift's row.
		call(cb -> UserGiftMsgGameHttpBiz.ReceiveGift(id, SDKInstace.uEntity.getUserID(),
				SDKInstace.uEntity.getToken(), cb));
		GiftBoxActivity box = openFromMenu(3, GiftBoxActivity.class);
		ListView list = box.findViewById(301);
		idleUntil(() -> row(list, gift) != null);
		assertTrue(texts(row(list, gift)).contains("礼包码：BOX" + name));
	}

	@Test
	public void customerServiceShowsTheServersContacts() {
		server.setService("12345", "400-800", "全天在线" + name);
		KeFuActivity kefu = openFromMenu(4, KeFuActivity.class);
		// The contacts arrive after the screen opens, so the test waits on the third field before
		// reading the other two.
		idleUntil(() -> text(kefu, 313).equals("全天在线" + name));
		assertEquals("客服QQ：12345", text(kefu, 311));
		assertEquals("客服电话：400-800", text(kefu, 312));
	}

	@Test
	public void recommendedGameDownloadOpensTheUrl() {
		// The url carries the name as a query, so the started intent matches only this test's
		// game.
		String title = "游戏" + name, url = "https://" + server.host() + "/files/game.apk?" + name;
		server.addGame(title, "好玩", url);
		for (int i = 1; i <= 11; i++) {
			server.addGame("新游戏" + i, "好玩", url); // the first is the oldest of twelve
		}
		GameRecommendActivity games = openFromMenu(5, GameRecommendActivity.class);
		ListView list = games.findViewById(301);
		idleUntil(() -> list.getAdapter().getCount() == 10);
		assertNull(row(list, title)); // the oldest of twelve is on page 2
		list.setSelection(9);
		idleUntil(() -> list.getAdapter().getCount() == 12);
		assertTrue(texts(list.getAdapter().getView(11, null, list)).contains(title));
		row(list, title).findViewById(351).performClick();
		// The download button starts an ACTION_VIEW intent whose data is the game's url.
		Intent view = shadowOf(games).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(url, view.getDataString());
	}

	/** Clicks the floating button in the game's window and the menu's entry. */
	private <T extends Activity> T openFromMenu(int entry, Class<T> type) {
		// Every Button found in the game's window is clicked; the menu is then read from the
		// latest alert dialog.
		for (View v : all(game.getWindow().getDecorView())) {
			if (v instanceof Button) {
				v.performClick();
			}
		}
		// Entry indexes used here: 0 user centre, 1 messages, 2 gift centre, 3 gift box, 4
		// customer service, 5 games.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
		return startedBy(game, type);
	}

	private SetAccountSafeActivity openAccountSafety() {
		UserCenterActivity centre = openFromMenu(0, UserCenterActivity.class);
		assertEquals(name, text(centre, 321));
		centre.findViewById(323).performClick();
		return startedBy(centre, SetAccountSafeActivity.class);
	}

	/**
	 * Returns the first AutoListView2 found, or null before the screen has built it, which the
	 * waits depend on.
	 */
	private static AutoListView2 messageList(Activity activity) {
		for (View v : all(activity.getWindow().getDecorView())) {
			if (v instanceof AutoListView2) {
				return (AutoListView2) v;
			}
		}
		return null;
	}

	/** The row of the list whose texts hold the given one, or null. */
	private static View row(ListView list, String holding) {
		// Each row is built anew with no convertView, so rows beyond the visible ones are searched
		// too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(holding)) {
				return row;
			}
		}
		return null;
	}

	private static String dialogTexts() {
		return texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Each TextView's text ends with a newline, so a contains check on a text plus newline cannot
	 * match a longer one such as message 10.
	 */
	private static String texts(View root) {
		StringBuilder sb = new StringBuilder();
		for (View v : all(root)) {
			if (v instanceof TextView) {
				sb.append(((TextView) v).getText()).append('\n');
			}
		}
		return sb.toString();
	}

	/**
	 * Lists the root and all its descendants in preorder.
	 */
	private static List<View> all(View root) {
		List<View> views = new ArrayList<>();
		views.add(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				views.addAll(all(((ViewGroup) root).getChildAt(i)));
			}
		}
		return views;
	}
}
