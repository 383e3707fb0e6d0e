/*
 * Builds the signed query strings that every request in this package appends to BaseUrl. A caller
 * starts from GetParamsTable, adds its own fields, and passes the map to GetParams or
 * GetEnterGameParams. Those add device and time fields, sign the values with the app key through
 * MD5, and return the encoded query ending in Sign. The IDs, device data and key all come from the
 * shared SDKInstace.sEntity.
 */
package com.evmelor.biz.http;

import com.evmelor.core.CommonUntilImpl;
import com.evmelor.core.SDKInstace;
import com.evmelor.view.common.NeedChangeValue;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpBizBase {
	
	/**
	 * BaseUrl below is built from this value once, when the class initializes, so assigning
	 * Basepath later does not change the URL already derived.
	 */
	public static String Basepath = NeedChangeValue.Basepath;
	
	protected static final String BaseUrl = "https://"+Basepath+"/Api/";
	
	/**
	 * Returns a new map on each call holding the app, user and source IDs from SDKInstace.sEntity,
	 * which must already be set.
	 */
	protected static HashMap<String, String> GetParamsTable() {
		HashMap<String, String> list = new HashMap<String, String>();
		list.put("AppID", String.valueOf(SDKInstace.sEntity.getAppID()));
		list.put("UserID", String.valueOf(SDKInstace.sEntity.getAppUserID()));
		list.put("SourceID", String.valueOf(SDKInstace.sEntity.getAppSourceID()));
		return list;
	}
	
	/**
	 * Adds device, IP, time and version fields to the caller's own map, replacing any same-named
	 * keys, then signs it. The raw values are joined in the map's iteration order, the app key is
	 * appended, and the result is hashed with GetMD5Code. Key names are not part of the signature.
	 * For a map iterated as A=x then B=y with key K, this returns "A=x&B=y&Sign=" followed by the
	 * MD5 of "xyK".
	 */
	protected static String GetParams(HashMap<String, String> parms) {
		String UrlParms = "";
		String Sign = "";
		parms.put("DeviceNo", SDKInstace.sEntity.getDeviceNo());
		parms.put("IMEI", SDKInstace.sEntity.getIMEI());
		parms.put("DeviceModel", SDKInstace.sEntity.getDeviceModel());
		parms.put("Ip", SDKInstace.sEntity.getIp());
		parms.put("Times", CommonUntilImpl.GetNowUnixTime());
		parms.put("SDKVersion", "1.3");
		for (Map.Entry<String, String> entry : parms.entrySet()) {
			String Key = entry.getKey();
			String Value = entry.getValue();
			UrlParms += (Key + "=" + Value + "&");
            Sign += Value;
        }
		Sign += SDKInstace.sEntity.getAppKey();
		Sign = CommonUntilImpl.GetMD5Code(Sign);
		// The second loop walks the same unmodified map, so the encoded query lists the values in
		// the order they were signed.
		UrlParms = "";
		for (Map.Entry<String, String> entry : parms.entrySet()) {
			String Key = entry.getKey();
			String Value = entry.getValue();
			Value = UrlEncode(Value);
			UrlParms += (Key + "=" + Value + "&");
		}
		UrlParms += "Sign="+Sign;
		return UrlParms;
	}
	
	/**
	 * Signs exactly as GetParams does, but adds only DeviceNo, Times and SDKVersion, so these
	 * requests carry no IMEI, DeviceModel or Ip.
	 */
	protected static String GetEnterGameParams(HashMap<String, String> parms) {
		String UrlParms = "";
		String Sign = "";
		parms.put("DeviceNo", SDKInstace.sEntity.getDeviceNo());
		parms.put("Times", CommonUntilImpl.GetNowUnixTime());
		parms.put("SDKVersion", "1.3");
		for (Map.Entry<String, String> entry : parms.entrySet()) {
			String Key = entry.getKey();
			String Value = entry.getValue();
			UrlParms += (Key + "=" + Value + "&");
            Sign += Value;
        }
		Sign += SDKInstace.sEntity.getAppKey();
		Sign = CommonUntilImpl.GetMD5Code(Sign);
		UrlParms = "";
		for (Map.Entry<String, String> entry : parms.entrySet()) {
			String Key = entry.getKey();
			String Value = entry.getValue();
			Value = UrlEncode(Value);
			UrlParms += (Key + "=" + Value + "&");
		}
		UrlParms += "Sign="+Sign;
		return UrlParms;
	}

	/** 参数值按 UTF-8 编码后放入 URL */
	static String UrlEncode(String Value) {
		try {
			// String.valueOf turns a null value into the text "null", which matches how
			// concatenation adds a null to the signature. Every Java runtime supports UTF-8, so
			// the catch branch that returns the raw value is not expected to run.
			return URLEncoder.encode(String.valueOf(Value),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return Value;
		}
	}

}
