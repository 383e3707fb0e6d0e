/*
 * Sends the SDK start-up and SMS requests through the same signed query path as the pay calls,
 * with results delivered only to the callback.
 */
package com.evmelor.biz.http;

import com.evmelor.callback.HttpDataCallBack;
import com.evmelor.core.HttpUntilImpl;
import com.evmelor.core.SDKInstace;

import java.util.HashMap;
import java.util.Locale;

public class SDKHttpBiz extends HttpBizBase {
	
	/***
	 * @Description 初始化SDK信息
	 */
	public static void InitSDK( HttpDataCallBack callBack) {
		String URL = BaseUrl+"SDKInit.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		// Locale.US keeps a dot as the decimal separator on any device locale, and %.4f pads to
		// four places, so 1.3 is sent as "1.3000".
		parms.put("Version",String.format(Locale.US, "%.4f", SDKInstace.sEntity.getVersion()));
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params,callBack);
	}
	
	public static void SendSMS(String Mobile, String UserName, int sType, HttpDataCallBack callBack){
		String URL = BaseUrl+"SendMsg.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		// UserName must not be null. An empty name leaves PUserName out of both the query and the
		// signature.
		if(UserName.length()>0){
			parms.put("PUserName", UserName);
		}
		parms.put("Mobile", Mobile);
		parms.put("TypeCode", String.valueOf(sType));
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params,callBack);
	}

}
