/*
 * Shows the SDK's error and notice dialogs and opens member-center screens. Each error constant
 * holds a title and a message joined by a bar. The error methods split that text into two parts
 * and pass them to one of the dialog builders. The chosen builder decides whether tapping OK only
 * closes the dialog or also finishes the given Activity, in one case then opening another screen.
 * Screen launches go through the shared SDKInstace.Context, which must be non-null when they run.
 */
package com.evmelor.biz.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.evmelor.core.SDKInstace;
import com.evmelor.view.membercenter.GameRecommendActivity;
import com.evmelor.view.membercenter.GiftBoxActivity;
import com.evmelor.view.membercenter.GiftCenterActivity;
import com.evmelor.view.membercenter.KeFuActivity;
import com.evmelor.view.membercenter.MessageCenterActivity;
import com.evmelor.view.membercenter.UserCenterActivity;

import java.util.ArrayList;

public class CommonControl {

	/**
	 * Each constant has the form "title|message"; splitting on the escaped bar gives index 0 as
	 * the dialog title and index 1 as the body.
	 */
	private static final String ErrException = "异常|偶出了点小问题，正在自行恢复中，先闭关一会，休息下再玩吧！";
	private static final String ErrTishiManage = "错误提示|亲，解析出现点小问题,休息下再玩吧！";
	private static final String ErrBusy = "拥挤|挤疼偶啦，游戏玩家太多，休息下再玩吧！";
	private static final String ErrManage = "维护|亲，服务器维护啦，休息下再玩吧！";
	
	/***
	 * 传输出错
	 */
	public static void ServerTranErr(int ErrCode,String message,Activity content,Boolean isClose){
		// Code -1 shows the caller's message in a plain dialog when it has text; otherwise the
		// built-in text is shown and OK finishes the Activity. The literal string "null" counts as
		// empty, like "". The title always comes from ErrException.
		if(ErrCode==-1){
			if(!message.equals("null")&&!message.equals("")){
				String[] Msg=ErrException.split("\\|");
				MsgBoxShow(Msg[0],message, content);
			}
			else
			{
				String[] Msg=ErrException.split("\\|");
				MsgBoxCloseGame(Msg[0],Msg[1], content);
			}
		}
		else
		{
			// For any other code, isClose picks between finishing the Activity on OK and a plain
			// dialog that leaves it open.
			if(isClose){
				if(!message.equals("null")&&!message.equals("")){
					String[] Msg=ErrException.split("\\|");
					MsgBoxCloseGame(Msg[0],message, content);
				}
				else
				{
					String[] Msg=ErrException.split("\\|");
					MsgBoxCloseGame(Msg[0],Msg[1], content);
				}
			}
			else
			{
				// The message is shown as given here, even when it is empty.
				String[] Msg=ErrException.split("\\|");
				MsgBoxShow(Msg[0],message, content);
			}
		}
	}
	/***
	 * 服务器错误响应错误
	 */
	public static void ServerTranErrNOErrCode(Activity content){
		// The Activity is finished once the user confirms.
		String[] Msg=ErrTishiManage.split("\\|");
		CommonControl.MsgBoxShowFinish(Msg[0],Msg[1],content);
	}
	
	/***
	 * 传输出错
	 */
	public static void ServerTranError(int ErrCode,Activity content,Boolean isClose){
		String[] Msg=null;
		// Picks the text by code: 404 gives ErrManage, -1 ErrTishiManage, -404 ErrBusy, anything
		// else ErrException; for example ServerTranError(-404, a, false) shows the ErrBusy title
		// and body.
		switch(ErrCode){
			case 404:
				Msg=ErrManage.split("\\|");
				break;
			case -1:
				Msg=ErrTishiManage.split("\\|");
				break;
			case -404:
				Msg=ErrBusy.split("\\|");
				break;
			default:
				Msg=ErrException.split("\\|");
				break;
			}
		// When isClose is true the chosen text is replaced by ErrException, so every closing call
		// shows the same title and message whatever the code.
		if(isClose){
			Msg=ErrException.split("\\|");
			CommonControl.MsgBoxShowFinish(Msg[0],Msg[1],content);
		}
		else
			CommonControl.MsgBoxShow(Msg[0],Msg[1],content);
	}
	/**
	 * OK has no listener, so tapping it only dismisses the dialog and the Activity stays open.
	 */
	public static void MsgBoxShow(String title,String msg,Activity content){
		AlertDialog.Builder builder = new AlertDialog.Builder(content);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", null);
		builder.show();	
	}
	/**
	 * The anonymous listener captures the Activity passed in, and OK dismisses the dialog before
	 * finishing that Activity.
	 */
	public static void MsgBoxShowFinish(String title,String msg,Activity content){
		AlertDialog.Builder builder = new AlertDialog.Builder(content);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				content.finish();
			}
		});
		builder.show();	
	}
	public static void MsgBoxShowOpen(String title,String msg,Activity content,Class<?> OpenContent){
		AlertDialog.Builder builder = new AlertDialog.Builder(content);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				content.finish();
				// With a null class OK only finishes the Activity; otherwise the new screen is
				// started from SDKInstace.Context rather than from the finishing Activity.
				if(OpenContent!=null){
					Intent info = new Intent(SDKInstace.Context, OpenContent);
					SDKInstace.Context.startActivity(info);
				}
			}
		});
		builder.show();	
	}
	public static void MsgBoxCloseGame(String title,String msg,Activity content){
		AlertDialog.Builder builder = new AlertDialog.Builder(content);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				content.finish();
			}
		});
		builder.show();
	}
	
	public static void UserCenterActivity(int position){
		Intent info = new Intent();
		// Positions 0 to 5 start the user center, message center, gift center, gift box, KeFu and
		// game recommend screens in that order; any other position starts nothing.
		switch(position){
		case 0:
			info.setClass(SDKInstace.Context, UserCenterActivity.class);
			SDKInstace.Context.startActivity(info);
			break;
		case 1:
			info.setClass(SDKInstace.Context, MessageCenterActivity.class);
			SDKInstace.Context.startActivity(info);
			break;
		case 2:
			info.setClass(SDKInstace.Context, GiftCenterActivity.class);
			SDKInstace.Context.startActivity(info);
			break;
		case 3:
			info.setClass(SDKInstace.Context, GiftBoxActivity.class);
			SDKInstace.Context.startActivity(info);
			break;
		case 4:
			info.setClass(SDKInstace.Context, KeFuActivity.class);
			SDKInstace.Context.startActivity(info);
			break;
		case 5:
			info.setClass(SDKInstace.Context, GameRecommendActivity.class);
			SDKInstace.Context.startActivity(info);
			break;
		}
	}
	/**
	 * 获取问题列表
	 */
	public static ArrayList<String> GetQuesList(){
		// A new list of five fixed questions is built on each call, so a caller can change it
		// without affecting later calls.
		ArrayList<String> list=new ArrayList<String>();
		list.add("我的生日是？");
		list.add("我的高中班主任是？");
		list.add("我的妈妈叫？");
		list.add("我的名字叫？");
		list.add("我的初中班级？");
		return list;
	}
}
