/*
 * Keeps the caller's member-center callback in a static field and opens UserCenterActivity from
 * SDKInstace.Context; Close sets the callback back to null.
 */
package com.evmelor.biz.control;

import android.content.Intent;

import com.evmelor.callback.MemberCenterCallBack;
import com.evmelor.core.SDKInstace;
import com.evmelor.view.membercenter.UserCenterActivity;

/**
 * SDK用户中心控制层
 */
public class UserCenterControl {
	public  static MemberCenterCallBack callBack;	
	/**
	 * SDK用户中心打开接口
	 */
	public static void Show(MemberCenterCallBack _callBack){
		// The callback is stored before the activity starts and stays set until Show runs again or
		// Close runs.
		callBack = _callBack;
		UserCenterActivity();
	}	
	/**
	 * SDK用户中心打开方法
	 */
	private static void UserCenterActivity(){
		Intent info = new Intent(SDKInstace.Context,UserCenterActivity.class);	
		SDKInstace.Context.startActivity(info);
	}	
	
	/**
	 * SDK关闭接口，待用
	 */
	public static void Close() {
		callBack = null;
	}
	
}
