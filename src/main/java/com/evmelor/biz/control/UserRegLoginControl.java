/*
 * Opens login and stores its result. Show does nothing while SDKControl.LockLogin is set;
 * otherwise it saves the callback and opens either the quick-login dialog for the last saved user
 * or the full login activity. BindUserLoginInfo turns a pipe-separated login reply into
 * SDKInstace.uEntity and writes it to the local database.
 */
package com.evmelor.biz.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.evmelor.callback.MemberLoginCallBack;
import com.evmelor.core.DBUtilImpl;
import com.evmelor.core.ParseInt;
import com.evmelor.core.SDKInstace;
import com.evmelor.entity.UserInfoEntity;
import com.evmelor.view.login.FastLogin;
import com.evmelor.view.login.MemberLogin;

/**
 * SDK用户注册登陆控制层
 */
public class UserRegLoginControl {
	public  static MemberLoginCallBack callBack;	
	
	/**
	 * Last saved user, read by UserQuickActivity; Show sets it before calling that method.
	 */
	private static UserInfoEntity uEntity = null;	
	/**
	 * SDK用户登陆打开接口
	 */
	public static void Show(boolean isFastLogin,MemberLoginCallBack _callBack){
		
			// While the lock is set, the callback is not even stored, so an earlier one stays in
			// place.
			if(!SDKControl.LockLogin)
			{
				callBack = _callBack;
				if(isFastLogin){
					DBUtilImpl dbUtil = new DBUtilImpl(SDKInstace.Context);			
					// Quick login needs a saved user; when none exists this falls through to the
					// full login screen.
					uEntity = dbUtil.GetLastLoginUser();
					if(uEntity!=null){
						UserQuickActivity();
						return;
					}
				}				 
				UserLoginActivity();
			}			
	}	
	/**
	 * SDK快速登陆窗体
	 */
	private static void UserQuickActivity(){
		FastLogin fastLogin = new FastLogin(SDKInstace.Context, uEntity.getUserName(),uEntity.getPassWord());
		fastLogin.showDialog();
	}
	/**
	 * SDK用户登陆窗体
	 */
	public static void UserLoginActivity(){
		Intent info = new Intent(SDKInstace.Context,MemberLogin.class);	
		SDKInstace.Context.startActivity(info);
	}
	/**
	 * SDK用户登陆信息绑定并保存
	 */
	public static void BindUserLoginInfo(String result,String UserName,String PassWord,Boolean isFastLogin,Activity content)
	{   
		// Limit -1 keeps trailing empty fields, so a reply such as "12|n|t||||||" still has nine
		// fields and indexes 3 to 8 exist.
		String[] ReturnInfo=result.split("\\|",-1);
		int errNum = ParseInt.ConvertInt(ReturnInfo[0], -1);
		// A positive code is also the user ID; the login time is stored as epoch milliseconds in
		// text.
		if(errNum>0){
			String loginDate = String.valueOf(System.currentTimeMillis());						 
			SDKInstace.uEntity = new UserInfoEntity(Long.valueOf(ReturnInfo[0]),UserName,PassWord,ReturnInfo[2],loginDate,true);
			SDKInstace.uEntity.setQQ(ReturnInfo[3]);
			SDKInstace.uEntity.setEmail(ReturnInfo[4]);
			SDKInstace.uEntity.setMobile(ReturnInfo[5]);
			SDKInstace.uEntity.setRealName(ReturnInfo[6]);
			SDKInstace.uEntity.setIDNum(ReturnInfo[7]);
			SDKInstace.uEntity.setQuesType(ReturnInfo[8]);
			DBUtilImpl dbUtil = new DBUtilImpl(SDKInstace.Context);
			// Insert or update by user name keeps one stored row per name.
			if(!dbUtil.CheckUserInfoForName(UserName)){
				dbUtil.InsertUser(SDKInstace.uEntity);
			}else{
				dbUtil.UpdateUser(SDKInstace.uEntity);
			}
		}else{
			System.out.println("========="+errNum);
			CommonControl.ServerTranErr(errNum, ReturnInfo[1], content, false);
		}
	}
	
	/**
	 * SDK提示框
	 */
	public static void MsgBoxShow(String title,String msg, Activity content) {
		// 产生一个Builder对象
		AlertDialog.Builder builder = new AlertDialog.Builder(content);
		// 设置Dialog的标题
		builder.setTitle(title);
		// 设置Dialog的内容
		builder.setMessage(msg);
		// 设置Button的文本
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {

			}
		});
		// 完成Builder对象的操作，建立一个AlertDialog弹出框
		builder.show();
	}
	
	
	/**
	 * SDK关闭接口，待用
	 */
	public static void Close() {
		uEntity=null;
		callBack=null;
	}
}
