/*
 * Static entry points for a game: initialization stores the activity and init callback in shared
 * static fields and starts SDKControl setup once, and the other methods forward login,
 * member-center, payment, level-up and enter-game calls to the control and HTTP classes. sEntity
 * and uEntity are shared state read across the SDK, and InGame writes into uEntity, so a user
 * entity must exist before that call.
 */
package com.evmelor.core;

import android.app.Activity;

import com.evmelor.biz.control.PayActionControl;
import com.evmelor.biz.control.SDKControl;
import com.evmelor.biz.control.UserCenterControl;
import com.evmelor.biz.control.UserRegLoginControl;
import com.evmelor.biz.http.UserHttpBiz;
import com.evmelor.callback.HttpDataCallBack;
import com.evmelor.callback.InitCallBack;
import com.evmelor.callback.MemberCenterCallBack;
import com.evmelor.callback.MemberLoginCallBack;
import com.evmelor.callback.MemberPayCallBack;
import com.evmelor.entity.SDKInfoEntity;
import com.evmelor.entity.UserInfoEntity;
import com.evmelor.view.common.FloatingPanel;
import com.evmelor.view.common.NeedChangeValue;

/**
 * 统一操作类
 */
public class SDKInstace {
	/**
	 * Activity passed at initialization, replaced on every SDKInitialize call.
	 */
	public static Activity Context;
	public static SDKInfoEntity sEntity = null; // SDK配置参数实体类参
	public static UserInfoEntity uEntity = null; // 用户参数实体类参

	public static InitCallBack initCallBack;

	/**
	 * SelectSDK runs on every call, but SDKControl.Init runs only while sEntity is still null, so
	 * a second call just swaps the activity and callback.
	 */
	public static void SDKInitialize(Activity context,int platformNumber, InitCallBack sdkInitCallBack) {
		NeedChangeValue.SelectSDK(platformNumber);
		Context = context;
		initCallBack = sdkInitCallBack;
		if (sEntity == null) SDKControl.Init();
	}
	

	public static void MemberRegLoginPanel(boolean isFastLogin,
			MemberLoginCallBack memberLoginCallBack) {
		UserRegLoginControl.Show(isFastLogin,memberLoginCallBack);
	}

	public static void MemberCenterPanel(
			MemberCenterCallBack memberCenterCallBack) {
		UserCenterControl.Show(memberCenterCallBack);
	}

	public static void MemberLevelUp(String ServerNo, String RoleName, int Level,
			HttpDataCallBack httpDataCallBack) {
		UserHttpBiz.UserUpLevel(ServerNo,RoleName, Level, httpDataCallBack);
	}

	public static void InGame(String ServerNo,String CP_ServerName,String CP_ServerID,String RoleID,
			String RoleName,HttpDataCallBack httpDataCallBack) {
		// uEntity is dereferenced without a check; the four values are stored on the shared entity
		// before the request is sent.
		uEntity.setRoleName(RoleName);
		uEntity.setServerNo(ServerNo);
		uEntity.setCP_ServerName(CP_ServerName);
		uEntity.setCP_ServerID(CP_ServerID);
		UserHttpBiz.EnterGame(ServerNo,CP_ServerName,CP_ServerID,RoleID,RoleName, httpDataCallBack);
	}

	public static void PayOperatePanel(String OutPayNo,String ServerNo, int Money, int PMoney,
			String MoneyName,boolean isInput,int payScale,MemberPayCallBack memberPayCallBack) {	
		PayActionControl.Show(OutPayNo,ServerNo,Money,PMoney,MoneyName,isInput,payScale,memberPayCallBack);
	}

	/**
	 * Closes the floating panel before sending the logout request, which is given no callback.
	 */
	public static void MemberLogout() {
		FloatingPanel.singleton().close();
		UserHttpBiz.UserLogout(null);
	}

}
