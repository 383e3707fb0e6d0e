/*
 * Issues the payment, card recharge, order-status and balance requests. Each public method picks
 * an endpoint under BaseUrl and fills a map that starts from GetParamsTable. It turns that map
 * into a signed query with GetParams or GetEnterGameParams and hands the URL and callback to
 * HttpUntilImpl.getStringFromUrl. Nothing is returned directly, so results arrive only through the
 * callback. WeiXinPay is the exception: it builds its own map and signs it with publicParam.
 * GetPayResult routes a status query by pay type.
 */
package com.evmelor.biz.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.evmelor.callback.HttpDataCallBack;
import com.evmelor.core.CommonUntilImpl;
import com.evmelor.core.HttpUntilImpl;
import com.evmelor.core.SDKInstace;
import com.evmelor.entity.BankInfoEntity;
import com.evmelor.entity.PayOrderModel;

import java.util.HashMap;
import java.util.Map;

public class PayHttpBiz extends HttpBizBase {
	
	public static void GetBankInfo(String BankNo, HttpDataCallBack callBack) {
		String URL = BaseUrl + "BankInfo.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("CardNo", BankNo);
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params,callBack);
	}
	
	public static void CreditPay(BankInfoEntity entity, PayOrderModel pentity, HttpDataCallBack callBack) {
		String URL = BaseUrl+"CreditPay.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		// PUserID and PUserName are read from SDKInstace.uEntity, so a user entity must be present
		// before any call that uses them.
		parms.put("PUserID", String.valueOf(SDKInstace.uEntity.getUserID()));
		parms.put("PUserName", SDKInstace.uEntity.getUserName());
		// When the order has no number, the key is left out entirely. It is then absent from both
		// the query and the signature, rather than being sent as "null".
		if (pentity.getOrderNo() != null) {
			parms.put("OrderNo", pentity.getOrderNo());
		}
		parms.put("OutOrderNo", pentity.getOutPayNo());
		parms.put("ServerNo", pentity.getServerNo());
		// PayType is fixed at "4" here and "5" in DebitPay, while CHMoneyPay, KaPay and
		// CardPayToAccount take it from the order.
		parms.put("PayType", "4");
		parms.put("Money", String.valueOf(pentity.getMoney()));
		parms.put("PMoney", String.valueOf(pentity.getPMoney()));
		parms.put("CardNo", entity.BankNo);
		parms.put("Cvv2", entity.CVV2);
		parms.put("Validthru", entity.ValiDate);
		parms.put("Phone", entity.Phone);
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params,callBack);
	}
	
	public static void DebitPay(BankInfoEntity entity, PayOrderModel pentity, HttpDataCallBack callBack) {
		String URL = BaseUrl+"DebitPay.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PUserID", String.valueOf(SDKInstace.uEntity.getUserID()));
		parms.put("PUserName", SDKInstace.uEntity.getUserName());
		if (pentity.getOrderNo() != null) {
			parms.put("OrderNo",String.valueOf(pentity.getOrderNo()));
		}
		parms.put("OutOrderNo", pentity.getOutPayNo());
		parms.put("ServerNo", pentity.getServerNo());
		parms.put("PayType", "5");
		parms.put("Money", String.valueOf(pentity.getMoney()));
		parms.put("PMoney", String.valueOf(pentity.getPMoney()));
		parms.put("CardNo", entity.BankNo);
		parms.put("Phone", entity.Phone);
		parms.put("idcard", entity.IDCode);
		parms.put("owner", entity.RealName);
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params,callBack);
	}
	
	public static void SendSMSCode(String OrderNo, HttpDataCallBack callBack) {
		String URL = BaseUrl+"SendCode.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("OrderNo", OrderNo);
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params,callBack);
	}
	
	public static void PaySuccess(String OrderNo, String ValiCode, HttpDataCallBack callBack) {
		String URL = BaseUrl+"PaySuccess.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("OrderNo", OrderNo);
		parms.put("MessageCode", ValiCode);
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params,callBack);
	}
	
	public static void CHMoneyPay(PayOrderModel entity, HttpDataCallBack callBack) {
		String URL = BaseUrl+"PayByAYLB.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PUserID", String.valueOf(SDKInstace.uEntity.getUserID()));
		parms.put("PUserName", SDKInstace.uEntity.getUserName());
		parms.put("OutOrderNo", entity.getOutPayNo());
		parms.put("ServerNo", entity.getServerNo());
		parms.put("PayType", String.valueOf(entity.getPayType()));
		parms.put("Money", String.valueOf(entity.getMoney()));
		parms.put("PMoney", String.valueOf(entity.getPMoney()));
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params, callBack);
	}
	
	public static void KaPay(PayOrderModel entity, String Amt, String CardNo, String CardPwd, String FrpID, HttpDataCallBack callBack) {
		String URL = BaseUrl+"CardPay.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PUserID", String.valueOf(SDKInstace.uEntity.getUserID()));
		parms.put("PUserName", SDKInstace.uEntity.getUserName());
		parms.put("OutOrderNo", entity.getOutPayNo());
		parms.put("ServerNo", entity.getServerNo());
		parms.put("PayType", String.valueOf(entity.getPayType()));
		parms.put("Money", String.valueOf(entity.getMoney()));
		parms.put("PMoney", String.valueOf(entity.getPMoney()));
		// The card's face amount travels as CardAmt, separate from the order's Money and PMoney.
		parms.put("CardAmt", Amt);
		parms.put("CardNo", CardNo);
		parms.put("CardPWD", CardPwd);
		parms.put("FrpID", FrpID);
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params, callBack);
	}
	
	/**
	 * 微信支付 
	 */
	public static void WeiXinPay(Context context, String OrderNo, int Money ,HttpDataCallBack callBack) {
		// Unlike the other calls, this map has no user or source ID, and publicParam adds no
		// device or time fields. Money is multiplied by 100 before sending, so 6 is sent as "600".
		String URL = BaseUrl+"PayByWX.ashx?";
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("AppID", String.valueOf(SDKInstace.sEntity.getAppID()));
		parms.put("SDKVersion", "1.3");
		parms.put("WFTVersion", "1.1");
		parms.put("OrderNo", OrderNo);
		parms.put("Money", String.valueOf(Money*100));
		parms.put("IP", SDKInstace.sEntity.getIp());
		// mch_app_name is the label the package manager reports for this app, and mch_app_id is
		// its package name.
		parms.put("mch_app_name",getApplicationName(context));
		parms.put("mch_app_id",context.getPackageName());
		String pa=publicParam(parms);
		HttpUntilImpl.getStringFromUrl(URL+pa, callBack);
	}
	
	/**
	 * Signs and encodes in one pass. Each raw value is added to the signature before it is encoded
	 * for the query. Because nothing is added to the map, the signature covers exactly the
	 * caller's fields plus the app key.
	 */
	private static String publicParam(HashMap<String, String> parms){
		String UrlParms = "";
		String Sign = "";
		for (Map.Entry<String, String> entry : parms.entrySet()) {
			String Key = entry.getKey();
			String Value = entry.getValue();
            Sign += Value;
			Value = UrlEncode(Value);
			UrlParms += (Key + "=" + Value + "&");
        }
		Sign += SDKInstace.sEntity.getAppKey();
		Sign = CommonUntilImpl.GetMD5Code(Sign);
		UrlParms += "Sign="+Sign;
		return UrlParms;
	}
	/**
	 * Looks up this package's ApplicationInfo through the PackageManager and returns its label
	 * cast to a String.
	 */
	public static String getApplicationName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }
	
	/***
	 * @Description 获取充值折扣信息
	 */
	public static void GetPayDisCount(int PayType, HttpDataCallBack callBack) {
		String URL = BaseUrl+"GetPayDisCount.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PayType", PayType + "");
		// Signed with GetEnterGameParams, like CardPayToAccount, CardQueryOrderToAccount and
		// GetUserMoney, so no IMEI, DeviceModel or Ip is sent.
		String Params = GetEnterGameParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params,callBack);
	}
	
	/***
	 * @Description 获取充值卡验证规则
	 */
	public static void CardVerifyRule(HttpDataCallBack callBack) {
		String URL = BaseUrl+"CardVerifyRule.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		// Sends only the base IDs plus the fields GetParams adds.
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params,callBack);
	}
	
	/***
	 * @Description 充值卡提交
	 */
	public static void CardPayToAccount(PayOrderModel entity, String PayMoney, String CardNo, String Amt, String CardPwd, String FrpID, HttpDataCallBack callBack){
		String URL = BaseUrl+"CardPayToAccount.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PayType", String.valueOf(entity.getPayType()));
		parms.put("PUserID", String.valueOf(SDKInstace.uEntity.getUserID()));
		// Appending "" turns a null PayMoney into "null", so the field is always present in the
		// query and the signature.
		parms.put("PayMoney", PayMoney + "");
		parms.put("CardAmt", Amt);
		parms.put("CardNo", CardNo);
		parms.put("CardPWD", CardPwd);
		parms.put("FrpID", FrpID);
		String Params = GetEnterGameParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params,callBack);
	}
	
	/***
	 * @Description 查询充值卡订单状态
	 */
	public static void CardQueryOrderToAccount(String OrderNo, HttpDataCallBack callBack){
		String URL = BaseUrl+"CardQueryOrderToAccount.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("OrderNo", OrderNo);
		String Params = GetEnterGameParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params,callBack);
	}
	
	/**
	 * Picks the query endpoint from the pay type. 1 goes to Alipay and 2 to Yee. Values 4 through
	 * 18 go to CardQueryOrderToAccount, and 21 goes to WeChat. Any other value, for example 3, 19
	 * or 20, sends no request, and the callback is never called.
	 */
	public static void GetPayResult(String OrderNo, int PayType, HttpDataCallBack callBack) {
		if (PayType == 1) {
			GetAliPayResult(OrderNo, callBack);
		}else if (PayType == 2) {
			GetYeePayResult(OrderNo, callBack);
		}else if(PayType >3 && PayType < 19){
			CardQueryOrderToAccount(OrderNo, callBack);
		}else if (PayType == 21){//微信支付
			GetWXPayResult(OrderNo,callBack);
		}
	}
	
	private static void GetAliPayResult(String OrderNo, HttpDataCallBack callBack) {
		String URL = BaseUrl+"AliQueryOrder.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("OrderNo", OrderNo);
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params,callBack);
	}
	
	private static void GetYeePayResult(String OrderNo, HttpDataCallBack callBack) {
		String URL = BaseUrl+"YeeQueryOrder.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("OrderNo", OrderNo);
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params,callBack);
	}
	
	/**
	 * GetPayResult does not call this method; it sends card types to CardQueryOrderToAccount
	 * instead. This one queries CardQueryOrder.ashx with the full GetParams field set.
	 */
	public static void GetKaPayResult(String OrderNo, HttpDataCallBack callBack) {
		String URL = BaseUrl+"CardQueryOrder.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("OrderNo", OrderNo);
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params,callBack);
	}
	public static void GetWXPayResult(String OrderNo, HttpDataCallBack callBack) {
		String URL = BaseUrl+"WXQueryOrder.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("OrderNo", OrderNo);
		// Sends the same WFTVersion value that WeiXinPay uses when it creates the order.
		parms.put("WFTVersion", "1.1");
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params,callBack);
	}
	
	public static void GetUserMoney(HttpDataCallBack callBack) {
		String URL = BaseUrl+"GetUserWealth.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PUserID", String.valueOf(SDKInstace.uEntity.getUserID()));
		String Params = GetEnterGameParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params,callBack);
	}

}
