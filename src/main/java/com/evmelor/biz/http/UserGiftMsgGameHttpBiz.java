/*
 * Builds the SDK's gift, game-list, service and system-message requests in two forms. The GET
 * methods start from GetParamsTable, add their fields, sign the map into a query string with
 * publicParams, and pass URL plus query to HttpUntilImpl.getStringFromUrl, so results arrive only
 * through the callback. The Post methods send nothing. Each puts an oAction name and its fields in
 * a fresh map, signs it with publicParamsPost, AES-encrypts the string with ApiEnKey_1001 and
 * ApiEnIV_1001, and returns it as body field p next to ApiVersion. No state is kept between calls.
 */
package com.evmelor.biz.http;

import com.lidroid.xutils.http.RequestParams;
import com.evmelor.callback.HttpDataCallBack;
import com.evmelor.core.AESCode;
import com.evmelor.core.HttpUntilImpl;
import com.evmelor.core.SDKInstace;

import java.util.HashMap;

public class UserGiftMsgGameHttpBiz extends UserHttpBizBase {
    
    /**
     * Game_ID is read from SDKInstace.sEntity, so that entity must be set before the call or the
     * dereference throws; Page_Index and Page_Size are sent as decimal strings with no range
     * check.
     */
    public static void GiftList(int Page_Index, int Page_Size, HttpDataCallBack callBack) {
        String URL = BaseUrl + "/Api/Game/GiftList.ashx?";
        HashMap<String, String> parms = GetParamsTable();
        parms.put("Game_ID", String.valueOf(SDKInstace.sEntity.getAppID()));
        parms.put("Page_Index", String.valueOf(Page_Index));
        parms.put("Page_Size", String.valueOf(Page_Size));
        String Params = publicParams(parms);
        HttpUntilImpl.getStringFromUrl(URL + Params, callBack);
    }

    /**
     * This and the other per-user GET calls add FromType=SDK themselves, because publicParams adds
     * only the signature, unlike publicParamsPost.
     */
    public static void ReceiveGift(int ID, long User_ID, String BoxToken, HttpDataCallBack callBack) {
        String URL = BaseUrl + "/Api/Game/ReceiveGift.ashx?";
        HashMap<String, String> parms = GetParamsTable();
        parms.put("ID", String.valueOf(ID));
        parms.put("User_ID", String.valueOf(User_ID));
        parms.put("BoxToken", BoxToken);
        parms.put("FromType", "SDK");
        String Params = publicParams(parms);
        HttpUntilImpl.getStringFromUrl(URL + Params, callBack);
    }

    public static void UserGiftList(long User_ID, String BoxToken, int Page_Index, int Page_Size,
            HttpDataCallBack callBack) {
        String URL = BaseUrl + "/Api/User/UserGiftList.ashx?";
        HashMap<String, String> parms = GetParamsTable();
        parms.put("Page_Index", String.valueOf(Page_Index));
        parms.put("Page_Size", String.valueOf(Page_Size));
        parms.put("User_ID", String.valueOf(User_ID));
        parms.put("BoxToken", BoxToken);
        parms.put("FromType", "SDK");
        String Params = publicParams(parms);
        HttpUntilImpl.getStringFromUrl(URL + Params, callBack);
    }

    /**
     * Sends the fixed filter pair sh_Type=IsRec, sh_Value=1 and, unlike GiftList, no Game_ID.
     */
    public static void GameList(int Page_Index, int Page_Size, HttpDataCallBack callBack) {
        String URL = BaseUrl + "/Api/Game/GameList.ashx?";
        HashMap<String, String> parms = GetParamsTable();
        parms.put("sh_Type", "IsRec");
        parms.put("sh_Value", "1");
        parms.put("Page_Index", String.valueOf(Page_Index));
        parms.put("Page_Size", String.valueOf(Page_Size));
        String Params = publicParams(parms);
        HttpUntilImpl.getStringFromUrl(URL + Params, callBack);
    }

    /**
     * Only the timestamp from GetParamsTable is signed here, so the query comes out as
     * Times=<millis>&Sign=<md5>.
     */
    public static void MyService(HttpDataCallBack callBack) {
        String URL = BaseUrl + "/Api/OtherInfo/MyService.ashx?";
        HashMap<String, String> parms = GetParamsTable();
        String Params = publicParams(parms);
        HttpUntilImpl.getStringFromUrl(URL + Params, callBack);
    }

    public static void SysMsgList(long User_ID, String BoxToken, int Type, int Page_Index, int Page_Size,
            HttpDataCallBack callBack) {
        String URL = BaseUrl + "/Api/User/SysMsgList.ashx?";
        HashMap<String, String> parms = GetParamsTable();
        // A Type of 0 goes out as an empty value (Type=&) instead of "0", and any other value,
        // negatives included, as its decimal form; msgPost has no such case and sends 0 as "0".
        if (Type == 0) {
            parms.put("Type", "");
        } else {
            parms.put("Type", String.valueOf(Type));
        }
        parms.put("Page_Index", String.valueOf(Page_Index));
        parms.put("Page_Size", String.valueOf(Page_Size));
        parms.put("User_ID", String.valueOf(User_ID));
        parms.put("BoxToken", BoxToken);
        parms.put("FromType", "SDK");
        String Params = publicParams(parms);
        HttpUntilImpl.getStringFromUrl(URL + Params, callBack);
    }

    public static void UserSysMsgDetail(long User_ID, String BoxToken, int id, HttpDataCallBack callBack) {
        String URL = BaseUrl + "/Api/User/UserSysMsgDetail.ashx?";
        HashMap<String, String> parms = GetParamsTable();
        parms.put("ID", String.valueOf(id));
        parms.put("User_ID", String.valueOf(User_ID));
        parms.put("BoxToken", BoxToken);
        parms.put("FromType", "SDK");
        String Params = publicParams(parms);
        HttpUntilImpl.getStringFromUrl(URL + Params, callBack);
    }

    /**
     * The map is built without GetParamsTable because publicParamsPost adds Times, BoxVersion and
     * FromType itself; Type is fixed at 2, and Game_ID again needs SDKInstace.sEntity set.
     */
    public static RequestParams GameGift(int Page_Index) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("oAction", "GiftList");
        hashMap.put("Type", String.valueOf(2));
        hashMap.put("Game_ID", String.valueOf(SDKInstace.sEntity.getAppID()));
        hashMap.put("Page_Index", String.valueOf(Page_Index));
        String gameStr = publicParamsPost(hashMap);
        // The whole signed string, Sign included, is encrypted, leaving ApiVersion as the only
        // body field in clear text.
        String p = AESCode.encrypt(gameStr, ApiEnKey_1001, ApiEnIV_1001);
        RequestParams parms = new RequestParams();
        parms.addBodyParameter("ApiVersion", ApiVersion);
        parms.addBodyParameter("p", p);
        return parms;
    }

    /**
     * The gift goes under the key Gift_ID, where the GET ReceiveGift uses ID.
     */
    public static RequestParams ReceiveGiftPost(int gift_ID, long User_ID, String BoxToken) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("oAction", "ReceiveGift");
        hashMap.put("BoxToken", BoxToken);
        hashMap.put("User_ID", String.valueOf(User_ID));
        hashMap.put("Gift_ID", String.valueOf(gift_ID));
        String ReceiveGiftStr = publicParamsPost(hashMap);
        String p = AESCode.encrypt(ReceiveGiftStr, ApiEnKey_1001, ApiEnIV_1001);
        RequestParams parms = new RequestParams();
        parms.addBodyParameter("ApiVersion", ApiVersion);
        parms.addBodyParameter("p", p);
        return parms;
    }

    /**
     * Carries only oAction plus the three fields publicParamsPost adds, then the signature.
     */
    public static RequestParams MyServicePost() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("oAction", "MyService");
        String MyServiceStr = publicParamsPost(hashMap);
        String p = AESCode.encrypt(MyServiceStr, ApiEnKey_1001, ApiEnIV_1001);
        RequestParams parms = new RequestParams();
        parms.addBodyParameter("ApiVersion", ApiVersion);
        parms.addBodyParameter("p", p);
        return parms;
    }

    /**
     * Same shape as GameGift but with oAction GameList and Type fixed at 6; unlike the GET
     * GameList it sends Game_ID and no page size.
     */
    public static RequestParams GameListPost(int Page_Index) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("oAction", "GameList");
        hashMap.put("Type", String.valueOf(6));
        hashMap.put("Game_ID", String.valueOf(SDKInstace.sEntity.getAppID()));
        hashMap.put("Page_Index", String.valueOf(Page_Index));
        String GameListStr = publicParamsPost(hashMap);
        String p = AESCode.encrypt(GameListStr, ApiEnKey_1001, ApiEnIV_1001);
        RequestParams parms = new RequestParams();
        parms.addBodyParameter("ApiVersion", ApiVersion);
        parms.addBodyParameter("p", p);
        return parms;
    }

    /**
     * Shares the oAction name GiftList with GameGift; the two differ only by fields, this one
     * sending User_ID and BoxToken instead of Type and Game_ID.
     */
    public static RequestParams UserGiftListPost(int Page_Index, long User_ID, String BoxToken) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("oAction", "GiftList");
        hashMap.put("Page_Index", String.valueOf(Page_Index));
        hashMap.put("User_ID", String.valueOf(User_ID));
        hashMap.put("BoxToken", BoxToken);
        String UserGiftListStr = publicParamsPost(hashMap);
        String p = AESCode.encrypt(UserGiftListStr, ApiEnKey_1001, ApiEnIV_1001);
        RequestParams parms = new RequestParams();
        parms.addBodyParameter("ApiVersion", ApiVersion);
        parms.addBodyParameter("p", p);
        return parms;
    }

    public static RequestParams msgPost(int Page_Index, long User_ID, String BoxToken,int Type) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("oAction", "SysMsgList");
        hashMap.put("Type", String.valueOf(Type));
        hashMap.put("Page_Index", String.valueOf(Page_Index));
        hashMap.put("User_ID", String.valueOf(User_ID));
        hashMap.put("BoxToken", BoxToken);
        String SysMsgListStr = publicParamsPost(hashMap);
        String p = AESCode.encrypt(SysMsgListStr, ApiEnKey_1001, ApiEnIV_1001);
        RequestParams parms = new RequestParams();
        parms.addBodyParameter("ApiVersion", ApiVersion);
        parms.addBodyParameter("p", p);
        return parms;
    }
    public static RequestParams SysMsgDetailPost(int ID, long User_ID, String BoxToken) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("oAction", "SysMsgDetail");
        hashMap.put("ID", String.valueOf(ID));
        hashMap.put("User_ID", String.valueOf(User_ID));
        hashMap.put("BoxToken", BoxToken);
        String SysMsgDetailStr = publicParamsPost(hashMap);
        String p = AESCode.encrypt(SysMsgDetailStr, ApiEnKey_1001, ApiEnIV_1001);
        RequestParams parms = new RequestParams();
        parms.addBodyParameter("ApiVersion", ApiVersion);
        parms.addBodyParameter("p", p);
        return parms;
    }
}
