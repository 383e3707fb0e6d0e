/*
 * Walks the login panel's screens as a player would. Tests open MemberLogin or the fast-login
 * dialog through SDKInstace, fill fields by their private names through reflection, click views by
 * their numeric ids, and wait on the main looper for the server's reply. Success is judged in one
 * place, awaitSuccess: the game's MemberLoginCallBack must hold the server's id and token, the
 * account must be saved as the last login, and a floating button must be on the game's window.
 * Refusals are read from the latest dialog or toast, and the server's account is checked to show
 * nothing changed. SMS codes come from the server's record of the last code sent to a mobile.
 */
package com.evmelor.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmelor.SdkTestSupport;
import com.evmelor.biz.http.UserHttpBiz;
import com.evmelor.callback.InitCallBack;
import com.evmelor.callback.MemberLoginCallBack;
import com.evmelor.core.CommonUntilImpl;
import com.evmelor.core.DBUtilImpl;
import com.evmelor.core.SDKInstace;
import com.evmelor.entity.UserInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.PlatformServer;

/** The login panel: login, registers, fast login, old-account bind, password recovery. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends SdkTestSupport {

	/** Records the game's MemberLoginCallBack. */
	static class Cb implements MemberLoginCallBack {
		/**
		 * Volatile so the polling in awaitSuccess sees the write; it stays null until either
		 * callback runs, which the refusal tests rely on.
		 */
		volatile String got;

		public void Success(long id, String token) {
			got = id + "|" + token;
		}

		public void Fail(String reason) {
			got = "fail " + reason;
		}
	}

	private final Cb cb = new Cb();

	/**
	 * With false, the panel starts MemberLogin in each test here, even when accounts are saved;
	 * the platform number only goes to initSdk.
	 */
	private MemberLogin openLogin(int platform) {
		initSdk(platform);
		SDKInstace.MemberRegLoginPanel(false, cb);
		return startedBy(game, MemberLogin.class);
	}

	/**
	 * Sets text on a private field of the screen, so the name must match the activity's field
	 * exactly.
	 */
	private static void type(Object screen, String name, String text) throws Exception {
		((TextView) field(screen, name)).setText(text);
	}

	/**
	 * getDeclaredField sees only fields declared on the object's own class, not inherited ones.
	 */
	private static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Waits for the reply's dialog (the progress dialog gone) and returns its message. */
	private static String awaitMessage() {
		// The progress dialog stays the latest dialog while the request runs; once another dialog
		// replaces it, that dialog's message is the reply.
		idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return latestDialogMessage();
	}

	private void awaitSuccess(String userName) {
		idleUntil(() -> cb.got != null);
		PlatformServer.Account a = server.user(userName);
		// The callback must carry the server's own id and token for the account, joined with "|"
		// as Cb joins them.
		assertEquals(a.userId + "|" + a.token, cb.got);
		UserInfoEntity saved = new DBUtilImpl(game).GetLastLoginUser();
		assertEquals(userName, saved.getUserName());
		assertTrue("floating panel on the game", floatShown());
	}

	private boolean floatShown() {
		ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
		// Any Button directly inside the game's decor view counts as the floating panel's button.
		for (int i = 0; i < decor.getChildCount(); i++) {
			if (decor.getChildAt(i) instanceof Button) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Depth-first search for the first TextView, buttons included, whose text equals the given
	 * one; null when none does.
	 */
	private static View byText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = byText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void sendSms(Activity a, int button, String mobile) {
		click(a, button);
		// The send button turns disabled once the request has gone out; only then is the server's
		// last code for the mobile checked.
		idleUntil(() -> !a.findViewById(button).isEnabled());
		assertTrue(server.lastSmsCode(mobile) != null);
	}

	private static String newMobile() {
		// Mobile numbers take the generated name's digits after its first character behind a fixed
		// prefix.
		return "139" + newName().substring(1);
	}

	@Test
	public void quickRegisterThenBindPhoneNow() throws Exception {
		MemberLogin login = openLogin(0);
		// On the login screen, 112 opens quick register, which fills in a generated account name
		// that is read back here.
		click(login, 112);
		QuickRegister reg = startedBy(login, QuickRegister.class);
		String name = ((TextView) field(reg, "accountEdit")).getText().toString();
		type(reg, "pwdEdit", "secret1");
		click(reg, 113);
		awaitSuccess(name);
		assertEquals(CommonUntilImpl.GetMD5Code("secret1"), server.user(name).password);

		// After quick register, the bind-phone choice follows; 112 there binds now and passes
		// selectRegOrBind 2 to MobileRegister.
		BindPhoneSelectActivity select = startedBy(reg, BindPhoneSelectActivity.class);
		click(select, 112);
		MobileRegister bind = startedBy(select, MobileRegister.class);
		assertEquals(2, bind.getIntent().getIntExtra("selectRegOrBind", 0));
		String mobile = newMobile();
		type(bind, "phoneEdit", mobile);
		sendSms(bind, 106, mobile);
		type(bind, "codeEdit", server.lastSmsCode(mobile));
		click(bind, 113);
		assertEquals("恭喜您,绑定手机操作成功!", awaitMessage());
		assertEquals(mobile, server.user(name).mobile);

		// Built on its own, not started from another screen, to show that choosing later (111)
		// simply finishes it.
		BindPhoneSelectActivity later = Robolectric.buildActivity(BindPhoneSelectActivity.class).setup().get();
		click(later, 111);
		assertTrue("bind later closes", later.isFinishing());
	}

	@Test
	public void mobileRegisterUnderPlatform11() throws Exception {
		initSdk(11);
		SDKInstace.MemberRegLoginPanel(true, cb); // no saved account: the login screen
		MemberLogin login = startedBy(game, MemberLogin.class);
		// 111 opens mobile registration, and the new account's user name is the mobile itself.
		click(login, 111);
		MobileRegister reg = startedBy(login, MobileRegister.class);
		String mobile = newMobile();
		type(reg, "phoneEdit", mobile);
		sendSms(reg, 106, mobile);
		type(reg, "codeEdit", server.lastSmsCode(mobile));
		click(reg, 113);
		awaitSuccess(mobile);
		assertEquals(mobile, server.user(mobile).mobile);
	}

	@Test
	public void loginByName() throws Exception {
		String name = newName();
		initSdk(0);
		// Registering through the HTTP call saves no account, so the panel opens empty and the
		// fields are typed by hand.
		call(c -> UserHttpBiz.UserReg(name, CommonUntilImpl.GetMD5Code("secret1"), "", "", c));
		SDKInstace.MemberRegLoginPanel(false, cb);
		MemberLogin login = startedBy(game, MemberLogin.class);
		type(login, "accountEdit", name);
		type(login, "pwdEdit", "secret1");
		click(login, 113);
		awaitSuccess(name);
		// A successful login finishes the login screen.
		assertTrue(login.isFinishing());
	}

	@Test
	public void savedAccountsPrefillPickAndDelete() throws Exception {
		initSdk(0);
		String first = loginNewUser("secret1");
		String second = loginNewUser("secret2");
		SDKInstace.MemberRegLoginPanel(false, cb);
		MemberLogin login = startedBy(game, MemberLogin.class);
		// The newest saved login is prefilled, and the password shows as a mask instead of the
		// stored value.
		assertEquals(second, ((TextView) field(login, "accountEdit")).getText().toString());
		assertEquals("######", ((TextView) field(login, "pwdEdit")).getText().toString());

		click(login, 106); // the saved-account list, newest first
		// The popup's content holds the account list as its first child.
		ListView list = (ListView) ((ViewGroup) ((PopupWindow) field(login, "pp")).getContentView()).getChildAt(0);
		assertEquals(2, list.getAdapter().getCount());
		View firstRow = list.getAdapter().getView(0, null, list);
		View row = list.getAdapter().getView(1, firstRow, list); // scrolled: row 0's view now shows row 1
		// Row 1 is the older account, so the recycled view must show the first name.
		assertEquals(first, ((TextView) row.findViewById(201)).getText().toString());
		((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(1).performClick(); // delete
		// Delete asks for confirmation naming the account; the positive button removes it from the
		// database once the looper runs.
		assertTrue(latestDialogMessage().contains(first));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<UserInfoEntity> left = new DBUtilImpl(game).SelectAll();
		assertEquals(1, left.size());
		assertEquals(second, left.get(0).getUserName());

		click(login, 106);
		list = (ListView) ((ViewGroup) ((PopupWindow) field(login, "pp")).getContentView()).getChildAt(0);
		// Picking the one remaining row keeps the masked password in the field.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals("######", ((TextView) field(login, "pwdEdit")).getText().toString());
		click(login, 113); // the stored password stands behind ######
		awaitSuccess(second);
	}

	@Test
	public void fastLoginLogsInAfterThreeSeconds() {
		initSdk(11);
		String name = loginNewUser("secret1");
		// Clearing the session keeps the saved account in the database, so with true the panel
		// shows the fast-login dialog instead of starting an activity.
		SDKInstace.uEntity = null;
		SDKInstace.MemberRegLoginPanel(true, cb);
		assertTrue(FastLogin.dialog.isShowing());
		assertNull(shadowOf(game).getNextStartedActivity());
		long start = System.currentTimeMillis();
		awaitSuccess(name); // nothing clicked
		// At least 2500 ms must pass before success arrives, with nothing clicked, and the dialog
		// closes afterwards.
		assertTrue(System.currentTimeMillis() - start >= 2500);
		assertFalse(FastLogin.dialog.isShowing());
	}

	@Test
	public void fastLoginSwitchAccountOpensMemberLogin() {
		initSdk(0);
		loginNewUser("secret1");
		SDKInstace.MemberRegLoginPanel(true, cb);
		// 1408 is the dialog's switch-account view: it closes the dialog and opens MemberLogin
		// without reporting anything to the game.
		FastLogin.dialog.getWindow().getDecorView().findViewById(1408).performClick();
		assertFalse(FastLogin.dialog.isShowing());
		startedBy(game, MemberLogin.class);
		assertNull(cb.got);
	}

	@Test
	public void oldAccountBindThenFastLogin() throws Exception {
		// The old id falls in 800000 to 899999, taken from the name's digits modulo 100000.
		long oldId = 800000 + Integer.parseInt(newName().substring(1)) % 100000;
		server.setOldUserId(oldId);
		String[] init = new String[1];
		try {
			// Initialising while the server offers an old id queues QuickRegister carrying that
			// UserID; finally clears the old id once an activity has been queued.
			SDKInstace.SDKInitialize(game, 0, new InitCallBack() {
				public void InitSuccess(int code) {
					init[0] = "success";
				}

				public void InitFail(int code) {
					init[0] = "fail";
				}
			});
			idleUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
		} finally {
			server.setOldUserId(0);
		}
		QuickRegister bind = startedBy(game, QuickRegister.class);
		assertEquals(oldId, bind.getIntent().getLongExtra("UserID", 0));
		String name = newName();
		type(bind, "accountEdit", name);
		type(bind, "pwdEdit", "secret1");
		click(bind, 113);
		// Binding finishes the screen: the server account with the old id now has the typed name,
		// it is saved as the last login, and init has reported success.
		idleUntil(bind::isFinishing);
		assertEquals(name, server.userById(oldId).userName);
		assertEquals(name, new DBUtilImpl(game).GetLastLoginUser().getUserName());
		assertEquals("success", init[0]);

		SDKInstace.MemberRegLoginPanel(true, cb); // the login lock is open: fast login
		// Clicking the dialog's login text logs in at once, and the id reported to the game is the
		// old one.
		byText(FastLogin.dialog.getWindow().getDecorView(), "立即登录").performClick();
		awaitSuccess(name);
		assertEquals(oldId + "|" + server.userById(oldId).token, cb.got);
	}

	private FindPwdActivity openFindPwd() {
		SDKInstace.MemberRegLoginPanel(false, cb);
		MemberLogin login = startedBy(game, MemberLogin.class);
		// 108 on the login screen opens password recovery.
		click(login, 108);
		FindPwdActivity find = startedBy(login, FindPwdActivity.class);
		shadowOf(Looper.getMainLooper()).idle(); // the tab's fragment commit
		return find;
	}

	@Test
	public void findPasswordByQuestion() {
		initSdk(0);
		String name = loginNewUser("secret1");
		// Binds question type "3" with its answer; spinner index 2 on the recovery screen must
		// select that same question.
		assertEquals("0", call(c -> UserHttpBiz.UserQuesBind("3", "Lin", c)));
		FindPwdActivity find = openFindPwd();
		setText(find, 431, name);
		((Spinner) find.findViewById(432)).setSelection(2); // the third question
		setText(find, 433, "Lin");
		setText(find, 434, "newpass1");
		click(find, 435);
		assertEquals("恭喜您,找回密码操作成功!", awaitMessage());
		assertEquals(CommonUntilImpl.GetMD5Code("newpass1"), server.user(name).password);
	}

	@Test
	public void findPasswordBySms() {
		initSdk(0);
		String name = loginNewUser("secret1");
		String mobile = newMobile();
		bindMobile(mobile);
		FindPwdActivity find = openFindPwd();
		// 302 switches to the SMS tab; idling lets its fragment commit before its fields are
		// looked up.
		click(find, 302);
		shadowOf(Looper.getMainLooper()).idle();
		setText(find, 404, name);
		setText(find, 407, mobile);
		sendSms(find, 419, mobile);
		// The wrong code is whichever of two fixed codes differs from the one sent, and the
		// password must stay unchanged after the refusal.
		setText(find, 410, server.lastSmsCode(mobile).equals("000000") ? "111111" : "000000");
		setText(find, 413, "newpass1");
		setText(find, 416, "newpass1");
		click(find, 418);
		assertEquals("验证码错误", awaitMessage()); // the server checks the code
		assertEquals(CommonUntilImpl.GetMD5Code("secret1"), server.user(name).password);
		setText(find, 410, server.lastSmsCode(mobile));
		click(find, 418);
		assertEquals("恭喜您,找回密码操作成功!", awaitMessage());
		assertEquals(CommonUntilImpl.GetMD5Code("newpass1"), server.user(name).password);
	}

	@Test
	public void screensCheckInputWithToasts() throws Exception {
		// Without a password, the login is refused by a toast before any request is made.
		MemberLogin login = openLogin(0);
		type(login, "accountEdit", newName());
		click(login, 113);
		assertEquals("请填密码!", ShadowToast.getTextOfLatestToast());

		click(login, 111);
		MobileRegister reg = startedBy(login, MobileRegister.class);
		// A ten-digit number starting with 2 is refused locally by a toast, before any SMS
		// request.
		type(reg, "phoneEdit", "2391234567");
		click(reg, 106);
		assertEquals("请填写正确的手机号码!", ShadowToast.getTextOfLatestToast());
		String mobile = newMobile();
		type(reg, "phoneEdit", mobile);
		sendSms(reg, 106, mobile);
		type(reg, "codeEdit", server.lastSmsCode(mobile).equals("000000") ? "111111" : "000000");
		click(reg, 113);
		assertEquals("验证码错误", awaitMessage()); // the server checks the code
		// After the server refuses the code, no account exists under the mobile and the game heard
		// nothing.
		assertNull(server.user(mobile));
		assertNull(cb.got);
	}

	@Test
	public void wrongPasswordAndUnknownAccountAreRefused() throws Exception {
		String name = newName();
		MemberLogin login = openLogin(0);
		// The account is registered after the panel opens, so only the typed fields name it.
		call(c -> UserHttpBiz.UserReg(name, CommonUntilImpl.GetMD5Code("secret1"), "", "", c));
		type(login, "accountEdit", name);
		type(login, "pwdEdit", "secret2");
		click(login, 113);
		// A wrong password and an unknown name each come back as a dialog message; the screen
		// stays open and the game's callback is never called.
		assertEquals("原因：用户密码错误!", awaitMessage());
		type(login, "accountEdit", newName());
		click(login, 113);
		assertEquals("原因：注册信息不存在!", awaitMessage());
		assertNull(cb.got);
		assertFalse(login.isFinishing());
	}
}
