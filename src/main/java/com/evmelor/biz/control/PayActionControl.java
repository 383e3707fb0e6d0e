/*
 * Keeps one payment in progress in static fields. Show builds the order from its arguments and the
 * current user, stamps the local time, starts the payment screen and then stores the callback.
 * Close clears the order, the bank info and the callback.
 */
package com.evmelor.biz.control;

import android.content.Intent;

import com.evmelor.callback.MemberPayCallBack;
import com.evmelor.core.SDKInstace;
import com.evmelor.entity.BankInfoEntity;
import com.evmelor.entity.PayOrderModel;
import com.evmelor.view.payment.NewPayCenterActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PayActionControl {
	/**
	 * 支付处理实体&&银行卡实体
	 */
	public static PayOrderModel pEntity=null;
	public static BankInfoEntity bEntity=null;
	public static MemberPayCallBack callBack;
	
	
	public static void Show(String OutPayNo,String ServerNo,int Money,int PMoney,String MoneyName,boolean isInput,int payScale,MemberPayCallBack callBack){
		
		pEntity=new PayOrderModel();
		pEntity.setOutPayNo(OutPayNo);
		// SDKInstace.uEntity must be non-null here or this line throws.
		pEntity.setUserID(SDKInstace.uEntity.getUserID());
		pEntity.setServerNo(ServerNo);
		pEntity.setMoney(Money);
		pEntity.setPMoney(PMoney);
		pEntity.setMName(MoneyName);
		pEntity.setInput(isInput);
		pEntity.setPayScale(payScale);
		
		// The pay time is local device time as text, from year down to seconds.
		SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		pEntity.setPayTime(sDateFormat.format(new Date()));
		
		PayActivity();
		PayActionControl.callBack=callBack;
	}
	private static void PayActivity(){
		Intent info = new Intent(SDKInstace.Context, NewPayCenterActivity.class);
		SDKInstace.Context.startActivity(info);
	}
	public static void Close(){
		// Clearing all three fields means the next Show starts without the previous order's data.
		pEntity=null;
		bEntity=null;
		callBack=null;
	}
}
