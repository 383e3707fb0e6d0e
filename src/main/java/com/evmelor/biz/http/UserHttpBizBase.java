/*
 * Holds the endpoint root, API version and keys, plus the two query builders the gift and message
 * requests sign with. Both URL-encode values into key=value& pairs and append Sign, an MD5 of the
 * raw values joined in HashMap iteration order plus a key; publicParams signs with ApiKey_1000,
 * while publicParamsPost signs with ApiKey_1001 and first writes BoxVersion, Times and FromType
 * into the caller's map.
 */
package com.evmelor.biz.http;

import com.evmelor.core.CommonUntilImpl;
import com.evmelor.view.common.NeedChangeValue;

import java.util.HashMap;
import java.util.Map;

public class UserHttpBizBase {
    public static String Basepath;
    public static String ApiVersion = NeedChangeValue.ApiVersion;
    public static String BoxVersion = NeedChangeValue.BoxVersion;
    public static String ApiKey_1000 = "YOUR_API_KEY_1000";
    public static String ApiKey_1001 = NeedChangeValue.ApiKey_1001;
    public static String ApiEnKey_1001 = NeedChangeValue.ApiEnKey_1001;
    public static String ApiEnIV_1001 = NeedChangeValue.ApiEnIV_1001;
    /**
     * Computed once when the class loads, through getHttp, which also sets Basepath; later changes
     * to NeedChangeValue.BoxBasepath do not reach it.
     */
    public final static String BaseUrl = "https://" + getHttp();


    public static String getHttp() {
        Basepath = NeedChangeValue.BoxBasepath;
        return Basepath;
    }

    protected static HashMap<String, String> GetParamsTable() {
        HashMap<String, String> list = new HashMap<String, String>();
        list.put("Times", GetNowUnixTime());
        return list;
    }

    protected static String publicParamsPost(HashMap<String, String> parms) {
        parms.put("BoxVersion", BoxVersion);
        parms.put("Times", GetNowUnixTime());
        parms.put("FromType", "SDK");
        String UrlParms = "";
        String Key;
        String Value;
        String Sign = "";
        for (Map.Entry<String, String> entry : parms.entrySet()) {
            Key = entry.getKey();
            Value = entry.getValue();
            // Values are joined before encoding and without their keys: for entries x=a and y=b
            // the query is x=a&y=b&Sign=MD5("ab"+ApiKey_1001).
            Sign += Value;
            Value = HttpBizBase.UrlEncode(Value);
            UrlParms += Key + "=" + Value + "&";
        }
        Sign = CommonUntilImpl.GetMD5Code(Sign + ApiKey_1001);
        return UrlParms + "Sign=" + Sign;
    }

    protected static String publicParams(HashMap<String, String> parms) {
        String UrlParms = "";
        String Key;
        String Value;
        String Sign = "";
        for (Map.Entry<String, String> entry : parms.entrySet()) {
            Key = entry.getKey();
            Value = entry.getValue();
            Sign += Value;
            Value = HttpBizBase.UrlEncode(Value);
            UrlParms += Key + "=" + Value + "&";
        }
        Sign = CommonUntilImpl.GetMD5Code(Sign + ApiKey_1000);
        return UrlParms + "Sign=" + Sign;
    }

    /**
     * @description 获得当前时间戳（毫秒）
     */
    public static String GetNowUnixTime() {
        String s = "0";
        try {
            long time = System.currentTimeMillis();
            s = String.valueOf(time);
        } catch (Exception e) {
        }
        return s;
    }
}
