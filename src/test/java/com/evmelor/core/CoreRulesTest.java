/*
 * Pins down the foundation helpers with fixed inputs: MD5 signing, Base64 and AES, integer parsing
 * with a default, the input validators, the saved-account database and the HTTP helper. Most tests
 * call static helpers directly. The database test works on a DBUtilImpl built on the test's game
 * activity. The HTTP test sends requests to the test server through the shared call helper, which
 * turns a failure into "fail:" plus the code.
 */
package com.evmelor.core;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.evmelor.SdkTestSupport;
import com.evmelor.callback.HttpDataCallBack;
import com.evmelor.entity.UserInfoEntity;
import com.evmelor.view.common.NeedChangeValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The rules the foundation types hold: sign, codecs, parsing, validators, saved accounts, HTTP. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest extends SdkTestSupport {

	@Test
	public void signIsLowerHexMd5OfUtf8() {
		// MD5 of "abc" is a known value; the second line shows that non-ASCII text is hashed from
		// its UTF-8 bytes.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", CommonUntilImpl.GetMD5Code("abc"));
		assertEquals("a7bac2239fcdcb3a067903d8077c4a07", CommonUntilImpl.GetMD5Code("中文"));
	}

	@Test
	public void base64AndAesRoundTripChineseText() {
		String text = "游戏账号 user_01 & 密码=123456";
		String b64 = CommonUntilImpl.EnBase64(text);
		// EnBase64 must equal the JDK's standard encoder over the UTF-8 bytes, and DeBase64 must
		// invert it.
		assertEquals(Base64.getEncoder().encodeToString(text.getBytes(UTF_8)), b64);
		assertEquals(text, CommonUntilImpl.DeBase64(b64));

		String key = NeedChangeValue.ApiEnKey_1001, iv = NeedChangeValue.ApiEnIV_1001;
		String cipher = AESCode.encrypt(text, key, iv);
		assertNotEquals(text, cipher);
		assertEquals(text, AESCode.desEncrypt(cipher, key, iv));
		// Decrypting with a different key yields null rather than throwing or returning other
		// text.
		assertNull(AESCode.desEncrypt(cipher, "another_key_0001", iv));
	}

	@Test
	public void convertIntFallsBackToDefault() {
		// Surrounding spaces are accepted: " 42 " parses to 42.
		assertEquals(42, ParseInt.ConvertInt(" 42 ", -1));
		assertEquals(-3, ParseInt.ConvertInt("-3", 0));
		// A non-number, empty text, null, text joined with "|" and a decimal each fall back to the
		// given default, 7.
		for (String bad : new String[] { "abc", "", null, "2|x", "1.5" }) {
			assertEquals(bad, 7, ParseInt.ConvertInt(bad, 7));
		}
	}

	@Test
	public void validatorsEdges() {
		// Letters, digits and underscore pass at 9 and 16 characters; five and seventeen
		// characters are refused, as are a hyphen, Chinese characters and null.
		for (String ok : new String[] { "user_01", "123456789", "13800138000", "abcdefghij123456" }) {
			assertTrue(ok, ValidateUtilImpl.CheckUserName(ok));
		}
		for (String bad : new String[] { "abc12", "abcdefghij1234567", "user-01", "用户abc123", null }) {
			assertFalse(String.valueOf(bad), ValidateUtilImpl.CheckUserName(bad));
		}
		// Passwords of 6 and 16 characters pass, while 5 and 17 fail.
		assertTrue(ValidateUtilImpl.CheckPassword("123456"));
		assertTrue(ValidateUtilImpl.CheckPassword("1234567890abcdef"));
		assertFalse(ValidateUtilImpl.CheckPassword("12345"));
		assertFalse(ValidateUtilImpl.CheckPassword("1234567890abcdefg"));
		// Only the 11-digit number starting with 1 passes here; a leading 2, 10 digits and 12
		// digits fail.
		assertTrue(ValidateUtilImpl.matchPhone("13800138000"));
		assertFalse(ValidateUtilImpl.matchPhone("23800138000"));
		assertFalse(ValidateUtilImpl.matchPhone("1380013800"));
		assertFalse(ValidateUtilImpl.matchPhone("138001380001"));
		assertTrue(ValidateUtilImpl.matchEmail("a.b@example.com"));
		assertFalse(ValidateUtilImpl.matchEmail("a@b"));
		assertFalse(ValidateUtilImpl.matchEmail("example.com"));
		// isEmpty treats whitespace-only text and null alike as empty.
		assertTrue(ValidateUtilImpl.isEmpty("  "));
		assertTrue(ValidateUtilImpl.isEmpty(null));
		assertFalse(ValidateUtilImpl.isEmpty("a"));
	}

	@Test
	public void savedAccountsNewestLoginFirst() {
		DBUtilImpl db = new DBUtilImpl(game);
		assertNull(db.GetLastLoginUser());
		// login dates are millisecond texts: "900" is older than "1000" although it sorts after it as text
		db.InsertUser(user(1, "first1", "1000"));
		db.InsertUser(user(2, "second", "900"));
		db.InsertUser(user(3, "third3", "2000"));
		// The order is by the numeric value of the login date, newest first: 2000, 1000, 900.
		assertEquals(List.of("third3", "first1", "second"), names(db.SelectAll()));
		assertEquals("third3", db.GetLastLoginUser().getUserName());

		// UpdateUser matches on user id 2 and replaces its date, token and mobile, so the row
		// becomes the last login and no fourth row appears.
		UserInfoEntity again = user(2, "second", "3000");
		again.setToken("newToken");
		again.setMobile("13800138000");
		db.UpdateUser(again);
		UserInfoEntity last = db.GetLastLoginUser();
		assertEquals(List.of(2L, "newToken", "13800138000"),
				List.of(last.getUserID(), last.getToken(), last.getMobile()));
		assertEquals(3, db.SelectAll().size());

		assertTrue(db.CheckUserInfoForName("first1"));
		// DeleteUsers takes a user id, not a list position; the rows left stay ordered by date,
		// 3000 before 2000.
		db.DeleteUsers(1);
		assertFalse(db.CheckUserInfoForName("first1"));
		assertEquals(List.of("second", "third3"), names(db.SelectAll()));
	}

	@Test
	public void httpHelperSuccessAndFailureCodes() throws Exception {
		String base = "https://" + server.host();
		AtomicBoolean onMain = new AtomicBoolean();
		// The wrapper records whether the success callback runs on the main looper before passing
		// the body on.
		String body = call(cb -> HttpUntilImpl.getStringFromUrl(base + "/ip", new HttpDataCallBack() {
			public void HttpSuccess(String result) {
				onMain.set(Looper.myLooper() == Looper.getMainLooper());
				cb.HttpSuccess(result);
			}

			public void HttpFail(int code) {
				cb.HttpFail(code);
			}
		}));
		// The body must contain the loopback address in brackets, and the callback must have run
		// on the main thread.
		assertTrue(body, body.contains("[127.0.0.1]"));
		assertTrue(onMain.get());
		// An HTTP error status comes back as its own code.
		assertEquals("fail:404", call(cb -> HttpUntilImpl.getStringFromUrl(base + "/nothing", cb)));
		// Binding port 0 and closing the socket yields a local port nothing listens on, so the
		// connection fails and the helper reports -404 rather than a status.
		int closed;
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		String unreachable = "https://127.0.0.1:" + closed + "/";
		assertEquals("fail:-404", call(cb -> HttpUntilImpl.getStringFromUrl(unreachable, cb)));

		// checkURL is true for an existing path; a 404 and a refused connection both give false.
		assertTrue(HttpUntilImpl.checkURL(base + "/files/game.apk"));
		assertFalse(HttpUntilImpl.checkURL(base + "/nothing"));
		assertFalse(HttpUntilImpl.checkURL(unreachable));
	}

	private static UserInfoEntity user(long id, String name, String loginDate) {
		// Each saved user gets a fixed password text, a token derived from its id, the given
		// login-date text and a final flag of true.
		return new UserInfoEntity(id, name, "md5", "token" + id, loginDate, true);
	}

	private static List<String> names(List<UserInfoEntity> users) {
		List<String> names = new ArrayList<String>();
		for (UserInfoEntity u : users) {
			names.add(u.getUserName());
		}
		return names;
	}
}
