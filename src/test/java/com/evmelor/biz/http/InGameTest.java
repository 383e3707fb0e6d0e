/*
 * Drives the in-game reporting calls and the profile, password, old-account and box HTTP calls
 * through a logged-in session, then checks that the platform server's stored account matches what
 * was sent. Each test first initialises the SDK and logs in a fresh user, so SDKInstace.uEntity
 * holds the session the calls read their user id and token from. Each call's reply is awaited as a
 * string and compared. Server state is read back by user name, or seeded directly before a call,
 * as for gifts, games, service contacts and messages.
 */
package com.evmelor.biz.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evmelor.SdkTestSupport;
import com.evmelor.biz.control.UserRegLoginControl;
import com.evmelor.core.CommonUntilImpl;
import com.evmelor.core.SDKInstace;
import com.evmelor.view.common.FloatingPanel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PlatformServer;

/** The in-game calls and the public biz calls no screen uses. */
@RunWith(RobolectricTestRunner.class)
public class InGameTest extends SdkTestSupport {

	@Test
	public void inGameKeepsTheRoleAndReportsIt() {
		initSdk(0);
		String name = loginNewUser("pass123");
		// The reply "0" is what the test expects from InGame; the role must then be both in the
		// local session entity and on the server's account.
		assertEquals("0", call(cb -> SDKInstace.InGame("s1", "一区 新服", "cp7", "r9", "勇者小明", cb)));
		// Joining the fields with "|" checks four of them in one assertion, so a failure shows all
		// of them at once.
		assertEquals("勇者小明|s1|一区 新服|cp7", String.join("|", SDKInstace.uEntity.getRoleName(),
				SDKInstace.uEntity.getServerNo(), SDKInstace.uEntity.getCP_ServerName(),
				SDKInstace.uEntity.getCP_ServerID()));
		PlatformServer.Account a = server.user(name);
		assertEquals("s1|一区 新服|cp7|r9|勇者小明",
				String.join("|", a.serverNo, a.cpServerName, a.cpServerId, a.roleId, a.roleName));
	}

	@Test
	public void levelUpReportsTheLevel() {
		initSdk(0);
		String name = loginNewUser("pass123");
		// Level 12 and a role name containing a space must arrive on the server unchanged.
		assertEquals("0", call(cb -> SDKInstace.MemberLevelUp("s2", "勇者 小明", 12, cb)));
		assertEquals(12, server.user(name).level);
		assertEquals("勇者 小明", server.user(name).roleName);
	}

	@Test
	public void logoutClosesThePanelReportsAndForgetsTheUserThenSendsNothingWithoutOne() throws Exception {
		initSdk(0);
		String name = loginNewUser("pass123");
		// The floating button becomes the last child of the game's decor view, which is how the
		// next lines find it.
		FloatingPanel.singleton().createFloatView(game);
		ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
		View button = decor.getChildAt(decor.getChildCount() - 1);
		assertTrue(button instanceof Button);
		// MemberLogout detaches the button and clears uEntity at once, but the server learns of it
		// later, hence idleUntil rather than an immediate assert.
		SDKInstace.MemberLogout();
		assertNull(button.getParent());
		assertNull(SDKInstace.uEntity);
		idleUntil(() -> !server.user(name).loggedIn);

		// The second half logs in on the server only, through UserHttpBiz, without binding the
		// reply into the session; with uEntity still null, a second MemberLogout must leave the
		// server's login in place after 300 ms.
		String md5 = CommonUntilImpl.GetMD5Code("pass123");
		call(cb -> UserHttpBiz.UserLogin(name, md5, cb));
		SDKInstace.MemberLogout();
		Thread.sleep(300);
		assertTrue(server.user(name).loggedIn);
	}

	@Test
	public void aLoginByTheBoundPhoneReachesInGameLevelUpAndLogout() {
		initSdk(0);
		String name = loginNewUser("pass123");
		// The mobile is built from the generated name's digits after its first character behind a
		// fixed prefix.
		String mobile = "137" + name.substring(1);
		bindMobile(mobile);
		String md5 = CommonUntilImpl.GetMD5Code("pass123");
		// Logging in by the bound mobile and binding that reply into the session must make InGame,
		// level-up and logout act on the same account, which is then looked up by its user name.
		UserRegLoginControl.BindUserLoginInfo(call(cb -> UserHttpBiz.UserLogin(mobile, md5, cb)), mobile, md5,
				false, game);
		assertEquals("0", call(cb -> SDKInstace.InGame("s3", "三区", "cp3", "r3", "法师", cb)));
		assertEquals("0", call(cb -> SDKInstace.MemberLevelUp("s3", "法师", 5, cb)));
		SDKInstace.MemberLogout();
		idleUntil(() -> !server.user(name).loggedIn);
		assertEquals("r3|法师|5", server.user(name).roleId + "|" + server.user(name).roleName + "|"
				+ server.user(name).level);
	}

	@Test
	public void userInfoUpdateKeepsTheProfile() {
		initSdk(0);
		String name = loginNewUser("pass123");
		SDKInstace.uEntity.setQQ("10086");
		SDKInstace.uEntity.setEmail("a@b.cn");
		SDKInstace.uEntity.setRealName("张三");
		SDKInstace.uEntity.setIDNum("110101199001011234");
		// UserInfoUpdate takes only the callback and sends the profile fields set on uEntity just
		// above.
		assertEquals("0", call(UserHttpBiz::UserInfoUpdate));
		PlatformServer.Account a = server.user(name);
		assertEquals("10086|a@b.cn|张三|110101199001011234",
				String.join("|", a.qq, a.email, a.realName, a.idNum));
	}

	@Test
	public void passwordUpdateMakesTheNewPasswordTheLogin() {
		initSdk(0);
		String name = loginNewUser("pass123");
		// Passwords are always sent as the MD5 hex of the plain text.
		String oldMd5 = CommonUntilImpl.GetMD5Code("pass123"), newMd5 = CommonUntilImpl.GetMD5Code("pass456");
		assertEquals("0", call(cb -> UserHttpBiz.UserPassUpdate(oldMd5, newMd5, cb)));
		// A successful login reply starts with "id|name|"; after the change, a login with the old
		// password gets "0" instead.
		assertTrue(call(cb -> UserHttpBiz.UserLogin(name, newMd5, cb))
				.startsWith(SDKInstace.uEntity.getUserID() + "|" + name + "|"));
		assertEquals("0", call(cb -> UserHttpBiz.UserLogin(name, oldMd5, cb)));
	}

	@Test
	public void bindUserNamesAnOldAccount() {
		initSdk(0);
		String name = newName(), md5 = CommonUntilImpl.GetMD5Code("pass123");
		// The old id is offset from the generated name's digits, so it differs whenever the name
		// does.
		long oldId = 700000000L + Long.parseLong(name.substring(1));
		// setOldUserId sets the id the server treats as an old account; finally resets it so a
		// failed assertion does not leave it set.
		server.setOldUserId(oldId);
		try {
			String reply = call(cb -> UserHttpBiz.BindUser(oldId, name, md5, cb));
			assertTrue(reply, reply.startsWith(oldId + "|" + name + "|"));
		} finally {
			server.setOldUserId(0);
		}
		// Binding stores the MD5 password that was given together with the new name.
		assertEquals(md5, server.user(name).password);
	}

	@Test
	public void boxGetCallsReachTheServerSignedAndHandBackItsJson() throws Exception {
		initSdk(0);
		String name = loginNewUser("pass123");
		long id = SDKInstace.uEntity.getUserID();
		String token = SDKInstace.uEntity.getToken();
		// Seeded texts carry the user name, so the contains checks below cannot match entries
		// seeded for another user.
		int gift = server.addGift("礼包" + name, "说明", "CODE" + name);
		server.addGame("游戏" + name, "好玩", "http://example.invalid/" + name);
		server.setService("12345", "400-800", "在线" + name);
		int msg = server.addMessage(id, "消息" + name);

		assertTrue(ok(call(cb -> UserGiftMsgGameHttpBiz.GiftList(1, 100, cb))).contains("礼包" + name));
		// ReceiveGift's JSON hands back the seeded code under "Code", and the same code must then
		// appear in the user's gift list.
		assertEquals("CODE" + name, new JSONObject(
				ok(call(cb -> UserGiftMsgGameHttpBiz.ReceiveGift(gift, id, token, cb)))).getString("Code"));
		assertTrue(ok(call(cb -> UserGiftMsgGameHttpBiz.UserGiftList(id, token, 1, 10, cb))).contains("CODE" + name));
		assertTrue(ok(call(cb -> UserGiftMsgGameHttpBiz.GameList(1, 100, cb))).contains("游戏" + name));
		assertTrue(ok(call(UserGiftMsgGameHttpBiz::MyService)).contains("在线" + name));
		assertTrue(ok(call(cb -> UserGiftMsgGameHttpBiz.SysMsgList(id, token, 0, 1, 10, cb))).contains("消息" + name));
		// The detail is fetched by the id addMessage returned, and its "Info" must be the seeded
		// text.
		assertEquals("消息" + name, new JSONObject(
				ok(call(cb -> UserGiftMsgGameHttpBiz.UserSysMsgDetail(id, token, msg, cb)))).getString("Info"));
	}

	/** The reply, once checked to be the server's JSON with Status 1 (a bad sign gets Status 0). */
	private static String ok(String reply) throws Exception {
		// The reply doubles as the assertion message, so a failure shows the whole body.
		assertEquals(reply, 1, new JSONObject(reply).getInt("Status"));
		return reply;
	}
}
