/*
 * Drives the SDK's pay centre under Robolectric through each pay screen and checks the result
 * against the PlatformServer held in server. Most tests initialise the SDK for a platform layout,
 * log in a fresh user and open the pay panel, whose success callback stores the reported order in
 * paid. A test then picks a pay type, presses pay and waits for PayActionControl.pEntity to
 * receive the order number. Outcomes are checked three ways: the server's order record, the latest
 * alert dialog or toast, and whether paid was set. The last test calls PayHttpBiz directly and
 * checks the raw replies.
 */
package com.evmelor.view.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.evmelor.SdkTestSupport;
import com.evmelor.biz.control.PayActionControl;
import com.evmelor.biz.http.HttpBizBase;
import com.evmelor.biz.http.PayHttpBiz;
import com.evmelor.biz.http.UserHttpBiz;
import com.evmelor.core.SDKInstace;
import com.evmelor.entity.BankInfoEntity;
import com.evmelor.entity.PayOrderModel;
import com.switfpass.pay.activity.PayPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.PlatformServer;

/** The pay centre and its five pay types, and the PayHttpBiz calls that no screen makes. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends SdkTestSupport {
	/**
	 * PAID and UNPAID are the exact dialog messages that dialogSays compares for a confirmed order
	 * and an unconfirmed one.
	 */
	private static final String PAID = "支付成功，祝您游戏愉快!";
	private static final String UNPAID = "订单尚未支付成功，请稍后再查询!";
	/**
	 * Stays null until the pay panel reports a success, so several tests assert null to prove that
	 * no payment was reported.
	 */
	private final AtomicReference<PayOrderModel> paid = new AtomicReference<>();

	/** Logs in and opens the pay centre for 10 yuan (10 game coins a yuan, amount editable). */
	private NewPayCenterActivity openPayCenter(int platform) {
		initSdk(platform);
		loginNewUser("secret1");
		return payPanel();
	}

	private NewPayCenterActivity payPanel() {
		// paid::set is the success callback, so a reported order lands in paid; startedBy then
		// returns the pay centre activity that the game launched.
		SDKInstace.PayOperatePanel("G-1", "S1", 10, 100, "元宝", true, 10, paid::set);
		return startedBy(game, NewPayCenterActivity.class);
	}

	/** Picks a pay type, presses "pay now" and waits for PayOrder's order number. */
	private String order(Activity pay, int payTypeId) {
		// The pay type's view id selects it, and 801 is the pay button.
		pay.findViewById(payTypeId).performClick();
		pay.findViewById(801).performClick();
		// The order number arrives asynchronously in the static pEntity, so the looper is idled
		// until it is set; a number left over from an earlier order would end this wait at once,
		// which is why the WeChat test waits for a changed number instead.
		idleUntil(() -> PayActionControl.pEntity.getOrderNo() != null);
		return PayActionControl.pEntity.getOrderNo();
	}

	private static boolean dialogSays(String message) {
		// Only the most recent dialog counts; String.valueOf turns a missing message into "null",
		// so equals never runs on a null message.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && message.equals(String.valueOf(shadowOf(d).getMessage()));
	}

	/**
	 * Walks the view tree depth-first and collects every TextView, including EditText and Button
	 * subclasses, into the given list, which it returns for chaining; a TextView's own children
	 * are not searched.
	 */
	private static List<TextView> texts(View v, List<TextView> into) {
		if (v instanceof TextView) {
			into.add((TextView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), into);
			}
		}
		return into;
	}

	/**
	 * The match is a substring test, so "3个平台币" would also match "13个平台币".
	 */
	private static boolean shows(Activity a, String text) {
		return texts(a.getWindow().getDecorView(), new ArrayList<>()).stream()
				.anyMatch(t -> t.getText().toString().contains(text));
	}

	/** The web page's own client is handed the URL the pay page goes to when it is done. */
	private static boolean leavePage(AliPayActivity page, String url) {
		WebView web = page.payWeb;
		// The boolean is the client's answer to whether it handled the URL itself instead of
		// letting the WebView load it.
		return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	@Test
	public void alipayPaidOrderReachesPaySuccess() {
		// Platform 11 selects the light layout.
		NewPayCenterActivity pay = openPayCenter(11);
		assertTrue(pay.findViewById(1013) != null); // the light layout (platform 11) shows the logo
		// 301 is Alipay; the server records pay type 1 and the game's order "G-1" as its outer
		// order number.
		String no = order(pay, 301);
		PlatformServer.Order o = server.order(no);
		assertEquals(1, o.payType);
		assertEquals("G-1", o.outOrderNo);
		AliPayActivity page = startedBy(game, AliPayActivity.class);
		assertEquals("https://" + HttpBizBase.Basepath + "/Api/AliPay.ashx?OrderNo=" + no + "&SDKVersion=1.3",
				shadowOf(page.payWeb).getLastLoadedUrl());

		// The order is marked paid before the callback URL is handed over, so the status the page
		// then looks up comes back paid and leads to the success report.
		server.markPaid(no);
		leavePage(page, "https://" + HttpBizBase.Basepath + "/AliCallBack?OrderNo=" + no);
		idleUntil(() -> paid.get() != null);
		assertEquals(no, paid.get().getOrderNo());
		assertTrue(page.isFinishing());
		idleUntil(() -> dialogSays(PAID));
	}

	@Test
	public void bankCardPageFollowsLinksAndReportsAnUnpaidOrder() {
		NewPayCenterActivity pay = openPayCenter(0);
		assertNull(pay.findViewById(1013)); // the dark layout has none
		// 501 is the bank card type, which the server records as pay type 2 and which opens
		// YiBaoPayActivity.
		String no = order(pay, 501);
		assertEquals(2, server.order(no).payType);
		YiBaoPayActivity page = startedBy(game, YiBaoPayActivity.class);
		assertTrue(shadowOf(page.payWeb).getLastLoadedUrl().contains("/Api/YeePay.ashx?OrderNo=" + no));

		String link = "https://" + HttpBizBase.Basepath + "/Api/YeePay.ashx?step=2";
		// A link inside the pay flow is loaded in the same WebView, and the page stays open.
		assertTrue(leavePage(page, link));
		assertEquals(link, shadowOf(page.payWeb).getLastLoadedUrl());
		assertFalse(page.isFinishing());

		// On an order the server still has unpaid, the callback URL ends in the UNPAID dialog and
		// paid stays null.
		leavePage(page, "https://" + HttpBizBase.Basepath + "/YeeCallBack?OrderNo=" + no);
		idleUntil(() -> dialogSays(UNPAID));
		assertNull(paid.get());
	}

	/** The plug-in's page that the pay centre started for a result, run, and its answer handed back. */
	private static Intent plugInAnswers(Activity pay) {
		// Every start is logged for a result, the pay centre's own too: wait for the plug-in's page.
		idleUntil(() -> shadowOf(pay).peekNextStartedActivityForResult() != null && PayPlugin.PayPage.class.getName()
				.equals(shadowOf(pay).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
		// Taking the start off the queue means the next call waits for a new start rather than
		// finding this one again.
		Intent page = shadowOf(pay).getNextStartedActivityForResult().intent;
		// Runs the plug-in page to completion so that its result code and intent are set.
		Activity plugIn = Robolectric.buildActivity(PayPlugin.PayPage.class, page).setup().get();
		// Hands the result back the way onActivityResult would receive it.
		shadowOf(pay).receiveResult(page, shadowOf(plugIn).getResultCode(), shadowOf(plugIn).getResultIntent());
		return page;
	}

	@Test
	public void weChatPlugInAnswersUnpaidAndOnlyATestsSuccessOnAPaidOrderIsReported() {
		NewPayCenterActivity pay = openPayCenter(0);
		// The label contains a space and an ampersand, so sending it exercises characters that
		// need escaping.
		shadowOf(pay.getPackageManager()).getInternalMutablePackageInfo(pay.getPackageName())
				.applicationInfo.nonLocalizedLabel = "游戏 & Co"; // sent as mch_app_name
		String first = order(pay, 401);
		// 401 is WeChat, which the server records as pay type 21.
		assertEquals(21, server.order(first).payType);
		Intent page = plugInAnswers(pay);
		// The plug-in is started with the token the server issued for this order.
		assertEquals(server.order(first).token, page.getStringExtra("token_id"));
		assertEquals("未支付", ShadowToast.getTextOfLatestToast());

		// Resetting makes sure the next toast check cannot pass on the earlier toast.
		ShadowToast.reset();
		pay.findViewById(801).performClick();
		// Pressing pay again creates a fresh order, so the wait is for a number different from the
		// first.
		idleUntil(() -> !first.equals(PayActionControl.pEntity.getOrderNo()));
		String second = PayActionControl.pEntity.getOrderNo();
		page = plugInAnswers(pay);
		assertEquals(server.order(second).token, page.getStringExtra("token_id"));
		assertEquals("未支付", ShadowToast.getTextOfLatestToast());
		assertNull(paid.get());
		assertFalse(server.order(first).paid || server.order(second).paid);

		server.markPaid(second);
		// This success answer is reported only because the order was marked paid first; the two
		// unpaid answers before it left paid null.
		shadowOf(pay).receiveResult(page, Activity.RESULT_OK, new Intent().putExtra("resultCode", "success"));
		idleUntil(() -> paid.get() != null);
		assertEquals(second, paid.get().getOrderNo());
		idleUntil(() -> dialogSays(PAID));
	}

	@Test
	public void phoneCardFollowsTheServersRulesAndQueriesTheCardOrder() {
		NewPayCenterActivity pay = openPayCenter(0);
		// 601 picks the phone card type, and 801 opens the card screen.
		pay.findViewById(601).performClick();
		pay.findViewById(801).performClick();
		// Holding the server delays its replies, so the carrier tap happens before the face-value
		// rules arrive; release runs in finally so a failed start does not leave the server held.
		server.hold();
		PhoneCardPayActivity card;
		try {
			card = startedBy(pay, PhoneCardPayActivity.class);
			card.findViewById(302).performClick(); // 联通, before the rules came: they apply to it
		} finally {
			server.release();
		}
		// CardValueArray is set once the rules arrive.
		idleUntil(() -> card.CardValueArray != null);
		assertEquals("UNICOM", PhoneCardPayActivity.FrpID);
		assertEquals(View.INVISIBLE, card.face7.getVisibility()); // 联通 has six faces
		card.findViewById(301).performClick(); // 移动 has seven
		assertEquals(View.VISIBLE, card.face7.getVisibility());
		card.findViewById(303).performClick(); // 电信: faces 10,20,30,50,100,200,300,500
		card.findViewById(402).performClick(); // 20
		// With 20 yuan chosen and a 1.0 yuan fee, 20 − 1.0 = 19.0 yuan is shown as the amount to
		// be credited.
		idleUntil(() -> shows(card, "应到账金额19.0元 -含手续费：1.0元"));
		// 501 moves on to the card input screen.
		card.findViewById(501).performClick();

		PhoneInputUPActivity input = startedBy(card, PhoneInputUPActivity.class);
		assertTrue(shows(input, "电信20元"));
		List<TextView> fields = texts(input.getWindow().getDecorView(), new ArrayList<>());
		// Only the EditTexts are kept, and the first two are the card fields that the test fills.
		fields.removeIf(t -> !(t instanceof EditText));
		fields.get(0).setText("123456789012345678"); // 18 digits; 电信 wants 19
		fields.get(1).setText("123456789012345678");
		input.findViewById(501).performClick();
		assertEquals("卡号必须为19位纯数字！", ShadowToast.getTextOfLatestToast());
		// The last order number is recorded so the test can show that a new order is made only
		// after valid input.
		String before = server.lastOrderNo();

		fields.get(0).setText("1234567890123456789");
		input.findViewById(501).performClick();
		idleUntil(() -> dialogSays(UNPAID));
		PlatformServer.Order o = server.order(server.lastOrderNo());
		assertFalse(o.orderNo.equals(before));
		// The card order is recorded as pay type 6 with the chosen 20 yuan face value.
		assertEquals(6, o.payType);
		assertEquals(20f, o.money, 0);
		assertNull(paid.get());

		// opened again with no rules to be had: 10 yuan on face 1, as drawn, and a face tap changes neither
		server.setUnavailable(true);
		PhoneCardPayActivity again;
		try {
			again = Robolectric.buildActivity(PhoneCardPayActivity.class).setup().get();
			idleUntil(() -> dialogSays("偶出了点小问题，正在自行恢复中，先闭关一会，休息下再玩吧！"));
		} finally {
			server.setUnavailable(false);
		}
		// money is static and keeps its default of 10 because no rules were loaded.
		assertEquals(10, PhoneCardPayActivity.money);
		again.findViewById(404).performClick();
		assertEquals(10, PhoneCardPayActivity.money);
		assertEquals(middle(card.face2), middle(again.face1)); // still the highlight (face 2 was card's)
		assertEquals(middle(card.face1), middle(again.face4));
		again.findViewById(501).performClick(); // no card limits yet to check a card against
		assertFalse(again.isFinishing());
	}

	private static int middle(View face) {
		// The cast needs a BitmapDrawable background; the centre pixel tells which background
		// image two faces carry.
		Bitmap b = ((BitmapDrawable) face.getBackground()).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	@Test
	public void platformCoinNeedsTheBalanceAndPaysFromIt() {
		initSdk(0);
		loginNewUser("secret1");
		long id = SDKInstace.uEntity.getUserID();
		// Money 0 and 3 coins, which is below the 10 yuan order.
		server.setWealth(id, 0, 3);
		NewPayCenterActivity poor = payPanel();
		idleUntil(() -> shows(poor, "3个平台币"));
		String before = server.lastOrderNo();
		// 701 is platform coin; an insufficient balance is refused on the screen with a toast, so
		// no order reaches the server and lastOrderNo stays the same.
		poor.findViewById(701).performClick();
		poor.findViewById(801).performClick();
		assertEquals("亲,您的平台币或余额不足,不能进行此次支付!", ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.lastOrderNo());

		// the server refuses a balance that has gone since the screen read it: no PaySuccess
		server.setWealth(id, 50, 0);
		NewPayCenterActivity stale = payPanel();
		// The wait makes sure the screen has read 50 yuan before the server drops it to zero.
		idleUntil(() -> shows(stale, "50元"));
		server.setWealth(id, 0, 0);
		stale.findViewById(701).performClick();
		stale.findViewById(801).performClick();
		idleUntil(() -> dialogSays("原因：余额不足"));
		assertNull(paid.get());

		// The 10 yuan are paid as 8 coins plus 2 yuan of money: coins fall to 0 and money falls
		// from 5 to 3, as checked below.
		server.setWealth(id, 5, 8);
		NewPayCenterActivity pay = payPanel();
		idleUntil(() -> shows(pay, "8个平台币"));
		pay.findViewById(701).performClick();
		pay.findViewById(801).performClick();
		idleUntil(() -> paid.get() != null);
		PlatformServer.Order o = server.order(paid.get().getOrderNo());
		assertTrue(o.paid);
		assertEquals(7, o.payType);
		assertEquals(0f, server.userById(id).coins, 0);
		assertEquals(3f, server.userById(id).money, 0);
		idleUntil(() -> dialogSays(PAID));
	}

	@Test
	public void amountIsKeptBetween6And100000AndOrderedAsShown() {
		NewPayCenterActivity pay = openPayCenter(0);
		// 5 is raised to the minimum of 6, and 6 × 10 coins a yuan gives 60.
		pay.confirmPayValue.setText("5");
		assertEquals("6", pay.confirmPayValue.getText().toString());
		assertEquals("充值不能小于6", ShadowToast.getTextOfLatestToast());
		assertEquals("60元宝", pay.productValue.getText().toString());
		// 100001 is cut to the maximum of 100000, and 100000 × 10 gives 1000000.
		pay.confirmPayValue.setText("100001");
		assertEquals("100000", pay.confirmPayValue.getText().toString());
		assertEquals("充值不能超过100000", ShadowToast.getTextOfLatestToast());
		assertEquals("1000000元宝", pay.productValue.getText().toString());
		assertEquals(100000f, server.order(order(pay, 301)).money, 0);
	}

	@Test
	public void bankCardAndCardCallsReachTheServerSignedAndHandBackItsReply() {
		initSdk(0);
		loginNewUser("secret1");
		// The order is built by hand with pay type 4 because no screen makes these calls.
		PayOrderModel order = new PayOrderModel();
		order.setOutPayNo("G-2");
		order.setServerNo("S1");
		order.setMoney(10);
		order.setPMoney(100);
		order.setPayType(4);
		BankInfoEntity bank = new BankInfoEntity();
		bank.BankNo = "6222020200112233445";
		bank.CVV2 = "123";
		bank.ValiDate = "1228";
		bank.Phone = "13800138000";
		bank.IDCode = "110101199001011234";
		bank.RealName = "张三 & 李四"; // sent whole, so the signature still holds
		String declined = "-1|银行卡支付暂不可用";
		// Every bank card and card call gets the server's declined reply, in "code|message" form,
		// passed back unchanged.
		assertEquals(declined, call(cb -> PayHttpBiz.GetBankInfo(bank.BankNo, cb)));
		assertEquals(declined, call(cb -> PayHttpBiz.CreditPay(bank, order, cb)));
		assertEquals(declined, call(cb -> PayHttpBiz.DebitPay(bank, order, cb)));
		assertEquals(declined, call(cb -> PayHttpBiz.SendSMSCode("P1", cb)));
		assertEquals(declined, call(cb -> PayHttpBiz.PaySuccess("P1", "123456", cb)));
		assertEquals(declined, call(cb -> PayHttpBiz.KaPay(order, "10", "12345678901234567",
				"123456789012345678", "SZX", cb)));

		// An unknown order number gets the not-found reply.
		assertEquals("-1|订单不存在", call(cb -> PayHttpBiz.GetKaPayResult("NO-SUCH", cb)));
		// The reply is "code|orderNo"; the bar is escaped because split takes a regular
		// expression.
		String no = call(cb -> UserHttpBiz.UserPayAction("G-3", "S1", 4, 10, 100, cb)).split("\\|")[1];
		// A new order that nothing has paid reports code 0, unpaid.
		assertEquals("0|未支付", call(cb -> PayHttpBiz.GetKaPayResult(no, cb)));
	}
}
