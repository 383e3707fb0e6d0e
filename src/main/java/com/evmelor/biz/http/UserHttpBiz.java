/*
 * Sends the account, role, payment and notice requests as GET calls under BaseUrl. Each method
 * fills the map from GetParamsTable with its fields. It turns that map into a query string with
 * GetParams, or with GetEnterGameParams in EnterGame and GetIPUrl, and passes URL plus query to
 * HttpUntilImpl.getStringFromUrl, so results come back only through the callback. Several methods
 * read the logged-in user from the shared SDKInstace.uEntity and need it set first, while
 * UserLogout clears it. BaseUrl and these helpers come from HttpBizBase, not UserHttpBizBase.
 */
package com.evmelor.biz.http;

import com.evmelor.callback.HttpDataCallBack;
import com.evmelor.core.HttpUntilImpl;
import com.evmelor.core.SDKInstace;

import java.util.HashMap;

public class UserHttpBiz extends HttpBizBase {
    public UserHttpBiz() {
    }

    //用户注册
    public static void UserReg(String UserName,String PassWord,String Mobile,String Code,HttpDataCallBack callBack){
        String URL = BaseUrl + "Register.ashx?";
        HashMap<String,String> parms = GetParamsTable();
		parms.put("PUserName", UserName);
        // A non-empty Mobile selects phone registration, sending Mobile and Code and dropping
        // PassWord; an empty Mobile sends PPassword instead. Mobile must not be null since
        // length() is called on it, and the brace-less else covers only the PPassword put.
        if(Mobile.length() > 0) {
            parms.put("Mobile", Mobile);
            parms.put("Code", Code);
        } else
            parms.put("PPassword", PassWord);
        String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL + Params,callBack);
    }
    //用户登陆
    public static void UserLogin(String UserName,String PassWord,HttpDataCallBack callBack){
        String URL = BaseUrl + "SDKLogin.ashx?";
        HashMap<String,String> parms = GetParamsTable();
		parms.put("PUserName", UserName);
		parms.put("PPassword", PassWord);
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL + Params,callBack);
    }
    //进入游戏
    public static void EnterGame(String ServerNo,String CP_ServerName,String CP_ServerID,String RoleID,String RoleName,HttpDataCallBack callBack){
    	String URL = BaseUrl + "EnterGame.ashx?";
		HashMap<String,String> parms = GetParamsTable();
		// User id and name come from SDKInstace.uEntity, so this call needs a logged-in entity;
		// the server and role strings are sent as given.
		parms.put("PUserID", String.valueOf(SDKInstace.uEntity.getUserID()));
		parms.put("PUserName", SDKInstace.uEntity.getUserName());
		parms.put("ServerNo", ServerNo);
		parms.put("CP_ServerName", CP_ServerName);
		parms.put("CP_ServerID", CP_ServerID);
		parms.put("RoleID", RoleID);
		parms.put("RoleName", RoleName);
        // Built with GetEnterGameParams rather than GetParams, the same builder GetIPUrl uses.
        String Params = GetEnterGameParams(parms);
		HttpUntilImpl.getStringFromUrl(URL + Params,callBack);
    }
    
    //绑定账号
    public static void BindUser(long UserID,String PUserName,String PWD,HttpDataCallBack callBack){
    	String URL = BaseUrl + "BindUser.ashx?";
		HashMap<String,String> parms = GetParamsTable();
		// The user id comes from the argument, not SDKInstace.uEntity, so this call does not touch
		// that entity.
		parms.put("PUserID", String.valueOf(UserID));
		parms.put("PUserName", PUserName);
        parms.put("PWD", PWD); 
        String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL + Params,callBack);
    }
    
    //修改用户信息
    public static void UserInfoUpdate(HttpDataCallBack callBack){
    	String URL = BaseUrl + "UpdateInfo.ashx?";
		HashMap<String,String> parms = GetParamsTable();
		parms.put("PUserID", String.valueOf(SDKInstace.uEntity.getUserID()));
		parms.put("PUserName", SDKInstace.uEntity.getUserName());
        // The new values are read from SDKInstace.uEntity, so the caller sets them on that entity
        // first; IDCard is filled from getIDNum.
        parms.put("QQ", SDKInstace.uEntity.getQQ());
        parms.put("Email", SDKInstace.uEntity.getEmail());
        parms.put("RealName", SDKInstace.uEntity.getRealName());
        parms.put("IDCard", SDKInstace.uEntity.getIDNum());
        String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL + Params,callBack);
    }
    
    //修改登录密码
    public static void UserPassUpdate(String OPassWord,String NPassWord,HttpDataCallBack callBack){
    	String URL = BaseUrl + "UpdatePwd.ashx?";
		HashMap<String,String> parms = GetParamsTable();
		parms.put("PUserID", String.valueOf(SDKInstace.uEntity.getUserID()));
		parms.put("PUserName", SDKInstace.uEntity.getUserName());
        // Old and new passwords go to UpdatePwd.ashx as OPWD and PWD; SMSPassUpdate uses the same
        // endpoint with Mobile and Code and without PUserID or OPWD.
        parms.put("OPWD", OPassWord);
        parms.put("PWD", NPassWord);
        String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL + Params,callBack);
    }
    
    //修改手机号
    public static void UserMobileUpdate(String Mobile,String Code,HttpDataCallBack callBack){
    	String URL = BaseUrl + "UpdatePhone.ashx?";
		HashMap<String,String> parms = GetParamsTable();
		parms.put("PUserID", String.valueOf(SDKInstace.uEntity.getUserID()));
		parms.put("PUserName", SDKInstace.uEntity.getUserName());
        parms.put("Mobile", Mobile);
        parms.put("Code", Code);
        String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL + Params,callBack);
    }
    
    //登出
    public static void UserLogout(HttpDataCallBack callBack){
    	// Returns without any request and without calling callBack when there is no usable user:
    	// null entity, user id 0, or null or empty name.
    	if(SDKInstace.uEntity == null)
			return;
			else if(SDKInstace.uEntity.getUserID() == 0)
			return;
			else if(SDKInstace.uEntity.getUserName() == null)
			return;
			else if(SDKInstace.uEntity.getUserName().length() == 0)
			return;
		
		String URL = BaseUrl + "Logout.ashx?";
		HashMap<String,String> parms = GetParamsTable();
		parms.put("PUserID", String.valueOf(SDKInstace.uEntity.getUserID()));
		parms.put("PUserName", SDKInstace.uEntity.getUserName());
        String Params = GetParams(parms);
		// The entity is cleared only after its id and name are copied into parms, and before the
		// request starts, so the local session ends even if the request fails and the callback
		// sees uEntity as null.
		SDKInstace.uEntity = null;
		HttpUntilImpl.getStringFromUrl(URL + Params,callBack);
    }
    
    //等级刷新
    public static void UserUpLevel(String ServerNo,String RoleName,int Level,HttpDataCallBack callBack){
    	String URL = BaseUrl + "LevelUp.ashx?";
		HashMap<String,String> parms = GetParamsTable();
		parms.put("PUserID", String.valueOf(SDKInstace.uEntity.getUserID()));
		parms.put("PUserName", SDKInstace.uEntity.getUserName());
        parms.put("ServerNo", ServerNo);
        parms.put("RoleName", RoleName);
        // Level is sent as its decimal string; ServerNo and RoleName go out as given.
        parms.put("Level", String.valueOf(Level));
        String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL + Params,callBack);
    }
    
    //安全问题
    public static void UserQuesBind(String QuesType, String Answer,HttpDataCallBack callBack){
    	String URL = BaseUrl + "BindSecret.ashx?";
		HashMap<String,String> parms = GetParamsTable();
		// Only PUserID is taken from the entity; unlike the other logged-in calls, no PUserName is
		// sent.
		parms.put("PUserID", String.valueOf(SDKInstace.uEntity.getUserID()));
        parms.put("QuestionID", QuesType); 
        parms.put("Answer", Answer);
        String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL + Params,callBack);
    }
    
    //游戏内支付
    public static void UserPayAction(String OutPayNo,String ServerNo,int PayType,int Money,int PMoney,HttpDataCallBack callBack){
    	String URL = BaseUrl + "PayOrder.ashx?";
		HashMap<String,String> parms = GetParamsTable();
		parms.put("PUserID", String.valueOf(SDKInstace.uEntity.getUserID()));
		parms.put("PUserName", SDKInstace.uEntity.getUserName());
		// OutPayNo is sent under the key OutOrderNo; PayType, Money and PMoney go out as decimal
		// strings with no range check.
		parms.put("OutOrderNo", OutPayNo);
        parms.put("ServerNo", ServerNo);
        parms.put("PayType", String.valueOf(PayType));
        parms.put("Money", String.valueOf(Money));
        parms.put("PMoney", String.valueOf(PMoney));
        String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL + Params,callBack);
    }
    
    //通过安全问题修改密码
    public static void QuesPassUpdate(String UserName,String QuesType,String Answer,String PassWord,HttpDataCallBack callBack){
    	String URL = BaseUrl + "UpdatePwdBySecret.ashx?";
		HashMap<String,String> parms = GetParamsTable();
		// Needs no logged-in entity, as the account is named only by UserName.
		parms.put("PUserName", UserName);
        parms.put("QuestionID", QuesType); 
        parms.put("Answer", Answer);
        parms.put("PWD", PassWord);
        String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL + Params,callBack);
    }
    
    //通过短信修改密码
    public static void SMSPassUpdate(String UserName,String Mobile,String Code,String PWD,HttpDataCallBack callBack){
    	String URL = BaseUrl + "UpdatePwd.ashx?";
		HashMap<String,String> parms = GetParamsTable();
		parms.put("PUserName", UserName);
        parms.put("Mobile", Mobile);
        parms.put("Code", Code);
        parms.put("PWD", PWD);
        String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL + Params,callBack);
    }
    
    //获取IPUrl
    public static void GetIPUrl(HttpDataCallBack callBack) {
        String URL = BaseUrl + "GetIpUrl.ashx?";
        HashMap<String, String> parms = GetParamsTable();
        // Sends only what GetParamsTable supplies, through the same GetEnterGameParams builder as
        // EnterGame.
        String Params = GetEnterGameParams(parms);
        HttpUntilImpl.getStringFromUrl(URL + Params, callBack);
    }

    //获取IP
    public static void GetIP(HttpDataCallBack callBack, String IPUrl) {
        // IPUrl is requested exactly as passed, with no timestamp, parameters or signature
        // appended.
        HttpUntilImpl.getStringFromUrl(IPUrl, callBack);
    }

    //获取公告
    public static void GetNotice(HttpDataCallBack callBack) {
        String URL = BaseUrl + "SDKNotice.ashx?";
        HashMap<String, String> parms = GetParamsTable();
        // Sends only what GetParamsTable supplies, encoded with GetParams.
        String Params = GetParams(parms);
        HttpUntilImpl.getStringFromUrl(URL + Params, callBack);
    }
}
