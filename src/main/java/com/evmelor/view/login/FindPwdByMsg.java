/*
 * Builds, in code, a password-reset form that works by SMS code: account, phone number, code, new
 * password and confirmation fields, plus a send button and a submit button. The send button first
 * validates the account and phone and stores both. It then calls SDKHttpBiz.SendSMS, and when the
 * reply's first field is 1 it starts two one-second timers that post ticks to the handler. One
 * timer counts the 60 seconds the send button stays disabled; the other counts the 300-second
 * window that submit checks. Submit runs a fixed chain of checks, requires the stored account and
 * phone to be unchanged, then sends the code and hashed password to UserHttpBiz.SMSPassUpdate.
 */
package com.evmelor.view.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmelor.biz.control.CommonControl;
import com.evmelor.biz.http.SDKHttpBiz;
import com.evmelor.biz.http.UserHttpBiz;
import com.evmelor.callback.HttpDataCallBack;
import com.evmelor.core.CommonUntilImpl;
import com.evmelor.core.ParseInt;
import com.evmelor.core.SDKInstace;
import com.evmelor.view.base.BaseFragment;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The whole view tree is built in onCreateView; the edit fields and send button are kept in fields
 * because the click listeners and the handler read them after the method returns.
 */
public class FindPwdByMsg extends BaseFragment {
	
	private EditText gameAccountEdit;
	private EditText phoneNumberEdit;
	private EditText validatedCodeEdit;
	private EditText newPwdEdit;
	private EditText confirmPasswordEdit;
	private Button sendValidatedCodeBtn;
	/**
	 * Account captured each time a send passes validation, before the request goes out; submit
	 * requires the account field to still equal it.
	 */
	private String UserName;
	/**
	 * Code text read afresh on every submit click and passed to the server unchanged.
	 */
	private String CodeNum;
	/**
	 * Phone number captured together with UserName at send time; submit requires the phone field
	 * to still equal it.
	 */
	private String Mobile;
	/**
	 * Seconds left before the send button unlocks; decremented on the timer thread and reset to 60
	 * by each successful send.
	 */
	private int seconds = 60;
	/**
	 * Seconds left in the code's validity window; submit refuses once it is 0 or below. It starts
	 * at 300, so before any send this check passes and the account/phone match is what rejects.
	 */
	private int overSeconds = 300;
	/**
	 * Drives the seconds countdown; the handler cancels it when the count reaches 0.
	 */
	private Timer timer;
	/**
	 * Drives the overSeconds countdown; cancelled before being replaced on a new send and by the
	 * handler at 0.
	 */
	private Timer timer2;
	
	// what 1: countdown until the code may be requested again; what 2: validity countdown of the sent code
	private Handler handler = new Handler() {
		// Runs on the thread whose Looper the handler was bound to when the fragment was
		// constructed; the timer threads only post messages, so the button is touched only here.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Worked example: the first tick runs at once, so seconds goes from 60 to 59 at 0
				// ms and reaches 0 at about 59000 ms. The button is then re-enabled, relabelled
				// and its timer cancelled.
				if(msg.arg1 == 0){
					sendValidatedCodeBtn.setEnabled(true);
					sendValidatedCodeBtn.setText("重新获取");
					if(timer!=null) timer.cancel();
				}else{
					// Every other tick only shows the remaining seconds on the still-disabled
					// button.
					sendValidatedCodeBtn.setText(msg.arg1+"秒后再次获取");
				}
				break;
			case 2:
				// Only stops the validity timer; no UI changes, and overSeconds stays at 0, which
				// submit reads as expired.
				if(msg.arg1 == 0){
					timer2.cancel();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * NewApi silences the lint warning for setBackground, which needs API level 16.
	 */
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		RelativeLayout findPwdLayout = new RelativeLayout(getActivity());
		// Ids are given so RelativeLayout rules can name sibling or parent views; the rows use ids
		// from 400 upward.
		findPwdLayout.setId(400);
		
		LinearLayout findPasswordByMessageMainLayout = new LinearLayout(getActivity());
		findPasswordByMessageMainLayout.setId(401);
		findPasswordByMessageMainLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams findPasswordByMessageMainParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		
		RelativeLayout gameAccountFrameLayout = new RelativeLayout(getActivity());
		gameAccountFrameLayout.setId(403);
		gameAccountFrameLayout.setBackgroundColor(Color.WHITE);
		LayoutParams gameAccountFrameLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,dip2px(50));
		
		TextView gameAccountText = new TextView(getActivity());
		gameAccountText.setId(405);
		gameAccountText.setText("游戏账号：");
		gameAccountText.setTextSize(14);
		gameAccountText.setTextColor(Color.BLACK);
		gameAccountText.setPadding(dip2px(20), dip2px(10), dip2px(0), dip2px(10));
		LayoutParams gameAccountTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		
		gameAccountEdit = new EditText(getActivity());
		gameAccountEdit.setId(404);
		gameAccountEdit.setSingleLine(true);
		gameAccountEdit.setHint("请填写用户账号/手机号注册用户填写手机号");
		gameAccountEdit.setTextSize(14);
		
		// Prefills the account only when a current SDK user exists with a non-empty name;
		// otherwise the hint is shown.
		if(SDKInstace.uEntity!=null&&SDKInstace.uEntity.getUserName()!=null&&SDKInstace.uEntity.getUserName().length()!=0){
		gameAccountEdit.setText(SDKInstace.uEntity.getUserName()+"");
		}
		gameAccountEdit.setTextColor(Color.BLACK);
		gameAccountEdit.setBackground(null);
		gameAccountEdit.setHintTextColor(Color.parseColor("#d1d1d1"));
		gameAccountEdit.setPadding(dip2px(10), dip2px(10), dip2px(0), dip2px(10));
		RelativeLayout.LayoutParams gameAccountEditParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// RIGHT_OF depends on the label's id set above; without a positive id the rule would not
		// anchor and the edit would sit over the label.
		gameAccountEditParams.addRule(RelativeLayout.RIGHT_OF,gameAccountText.getId());
		
		View line = new View(getActivity());
		line.setBackgroundColor(Color.parseColor("#CDCDCD"));
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,dip2px(1));
		// ALIGN_PARENT_BOTTOM is an on/off rule, so the non-zero parent id passed here just
		// switches it on and pins the divider to the row's bottom edge.
		lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,gameAccountFrameLayout.getId());
		
		gameAccountFrameLayout.addView(gameAccountText,gameAccountTextParams);
		gameAccountFrameLayout.addView(gameAccountEdit,gameAccountEditParams);
		gameAccountFrameLayout.addView(line,lineParams);
		
		RelativeLayout phoneNumberFrameLayout = new RelativeLayout(getActivity());
		phoneNumberFrameLayout.setBackgroundColor(Color.WHITE);
		phoneNumberFrameLayout.setId(406);
		LayoutParams phoneNumberFrameLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,dip2px(50));
		
		TextView phoneNumberText = new TextView(getActivity());
		phoneNumberText.setId(408);
		phoneNumberText.setText("手  机  号：");
		phoneNumberText.setTextSize(14);
		phoneNumberText.setTextColor(Color.BLACK);
		phoneNumberText.setPadding(dip2px(20), dip2px(10), dip2px(0), dip2px(10));
		RelativeLayout.LayoutParams phoneNumberTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		
		phoneNumberEdit = new EditText(getActivity());
		phoneNumberEdit.setId(407);
		phoneNumberEdit.setSingleLine(true);
		phoneNumberEdit.setTextSize(14);
		phoneNumberEdit.setPadding(dip2px(10), dip2px(10), 0, dip2px(10));
		// Numeric keyboard only; the format itself is checked by checkString on both buttons.
		phoneNumberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		phoneNumberEdit.setHint("请输入手机号码");
		phoneNumberEdit.setTextColor(Color.BLACK);
		phoneNumberEdit.setHintTextColor(Color.parseColor("#d1d1d1"));
		phoneNumberEdit.setBackgroundDrawable(null);
		RelativeLayout.LayoutParams phoneNumberEditParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		phoneNumberEditParams.addRule(RelativeLayout.RIGHT_OF,phoneNumberText.getId());
		
		sendValidatedCodeBtn = new Button(getActivity());
		sendValidatedCodeBtn.setId(419);
		sendValidatedCodeBtn.setText("发送验证码");
		sendValidatedCodeBtn.setPadding(dip2px(5), dip2px(5), dip2px(5), dip2px(5));
		sendValidatedCodeBtn.setTextSize(14);
		sendValidatedCodeBtn.setTextColor(Color.WHITE);
		sendValidatedCodeBtn.setBackgroundColor(Color.parseColor("#ff8a2c"));
		RelativeLayout.LayoutParams sendValidatedCodeBtnParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Same on/off use of the parent id: the button is pinned to the row's right edge. It is
		// added after the phone edit, so it is drawn on top of it.
		sendValidatedCodeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,phoneNumberFrameLayout.getId());
		
		View line2 = new View(getActivity());
		line2.setBackgroundColor(Color.parseColor("#CDCDCD"));
		RelativeLayout.LayoutParams lineParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,dip2px(1));
		lineParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,phoneNumberFrameLayout.getId());
		
		phoneNumberFrameLayout.addView(phoneNumberText,phoneNumberTextParams);
		phoneNumberFrameLayout.addView(phoneNumberEdit,phoneNumberEditParams);
		phoneNumberFrameLayout.addView(sendValidatedCodeBtn, sendValidatedCodeBtnParams);
		phoneNumberFrameLayout.addView(line2,lineParams2);
		

		RelativeLayout validatedCodeFrameLayout = new RelativeLayout(getActivity());
		validatedCodeFrameLayout.setBackgroundColor(Color.WHITE);
		validatedCodeFrameLayout.setId(409);
		LayoutParams validatedCodeFrameLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,dip2px(50));
		
		TextView validatedCodeText = new TextView(getActivity());
		validatedCodeText.setId(411);
		validatedCodeText.setText("验  证  码：");
		validatedCodeText.setTextSize(14);
		validatedCodeText.setTextColor(Color.BLACK);
		validatedCodeText.setPadding(dip2px(20), dip2px(10), dip2px(0), dip2px(0));
		LayoutParams validatedCodeTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		
		validatedCodeEdit = new EditText(getActivity());
		validatedCodeEdit.setId(410);
		validatedCodeEdit.setSingleLine(true);
		validatedCodeEdit.setTextSize(14);
		// Numeric input; submit further requires checkValidate to accept the text.
		validatedCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		validatedCodeEdit.setHint("请输入收到的短信验证码");
		validatedCodeEdit.setHintTextColor(Color.parseColor("#d1d1d1"));
		validatedCodeEdit.setTextColor(Color.BLACK);
		validatedCodeEdit.setPadding(dip2px(10), dip2px(10), dip2px(0), dip2px(10));
		validatedCodeEdit.setBackgroundDrawable(null);
		RelativeLayout.LayoutParams validatedCodeEditParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		validatedCodeEditParams.addRule(RelativeLayout.RIGHT_OF,validatedCodeText.getId());
		
		View line3 = new View(getActivity());
		line3.setBackgroundColor(Color.parseColor("#CDCDCD"));
		RelativeLayout.LayoutParams lineParams3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,dip2px(1));
		lineParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,validatedCodeFrameLayout.getId());
		
		validatedCodeFrameLayout.addView(validatedCodeText,validatedCodeTextParams);
		validatedCodeFrameLayout.addView(validatedCodeEdit,validatedCodeEditParams);
		validatedCodeFrameLayout.addView(line3,lineParams3);
		
		
		RelativeLayout newPwdFrameLayout = new RelativeLayout(getActivity());
		newPwdFrameLayout.setId(412);
		newPwdFrameLayout.setBackgroundColor(Color.WHITE);
		LayoutParams newlayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,dip2px(50));
		
		TextView newPwdText = new TextView(getActivity());
		newPwdText.setId(414);
		newPwdText.setText("新  密  码：");
		newPwdText.setTextSize(14);
		newPwdText.setTextColor(Color.BLACK);
		newPwdText.setPadding(dip2px(20), dip2px(10), dip2px(0), dip2px(10));
		LayoutParams newPwdTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		
		newPwdEdit = new EditText(getActivity());
		newPwdEdit.setId(413);
		newPwdEdit.setSingleLine(true);
		newPwdEdit.setTextSize(14);
		newPwdEdit.setHint("请输入新密码");
		// Masks the typed characters; the confirmation field uses the same input type.
		newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPwdEdit.setTextColor(Color.BLACK);
		newPwdEdit.setHintTextColor(Color.parseColor("#d1d1d1"));
		newPwdEdit.setPadding(dip2px(10), dip2px(10), dip2px(0), dip2px(10));
		newPwdEdit.setBackgroundDrawable(null);
		RelativeLayout.LayoutParams newPwdEditParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		newPwdEditParams.addRule(RelativeLayout.RIGHT_OF,newPwdText.getId());
		
		View line4 = new View(getActivity());
		line4.setBackgroundColor(Color.parseColor("#CDCDCD"));
		RelativeLayout.LayoutParams lineParams4 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,dip2px(1));
		lineParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,newPwdFrameLayout.getId());
		
		newPwdFrameLayout.addView(newPwdText,newPwdTextParams);
		newPwdFrameLayout.addView(newPwdEdit,newPwdEditParams);
		newPwdFrameLayout.addView(line4,lineParams4);
		

		RelativeLayout confirmPasswordFrameLayout = new RelativeLayout(getActivity());
		confirmPasswordFrameLayout.setBackgroundColor(Color.WHITE);
		confirmPasswordFrameLayout.setId(415);
		LayoutParams confirmPasswordFrameLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,dip2px(50));
	
		TextView confirmPasswordText = new TextView(getActivity());
		confirmPasswordText.setId(417);
		confirmPasswordText.setText("确认密码：");
		confirmPasswordText.setTextSize(14);
		confirmPasswordText.setTextColor(Color.BLACK);
		confirmPasswordText.setPadding(dip2px(20), dip2px(10), dip2px(0), dip2px(10));
		LayoutParams confirmPasswordTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		
		confirmPasswordEdit = new EditText(getActivity());	
		confirmPasswordEdit.setId(416);
		confirmPasswordEdit.setSingleLine(true);
		confirmPasswordEdit.setTextSize(14);
		confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPasswordEdit.setHint("请再次输入密码，与新密码一致");
		confirmPasswordEdit.setTextColor(Color.BLACK);
		confirmPasswordEdit.setHintTextColor(Color.parseColor("#d1d1d1"));
		confirmPasswordEdit.setPadding(dip2px(10), dip2px(10), dip2px(0), dip2px(10));
		confirmPasswordEdit.setBackgroundDrawable(null);
		RelativeLayout.LayoutParams confirmPasswordEditParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		confirmPasswordEditParams.addRule(RelativeLayout.RIGHT_OF,confirmPasswordText.getId());
		
		View line5 = new View(getActivity());
		line5.setBackgroundColor(Color.parseColor("#CDCDCD"));
		RelativeLayout.LayoutParams lineParams5 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,dip2px(1));
		lineParams5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,confirmPasswordFrameLayout.getId());
		
		confirmPasswordFrameLayout.addView(confirmPasswordText,confirmPasswordTextParams);
		confirmPasswordFrameLayout.addView(confirmPasswordEdit,confirmPasswordEditParams);
		confirmPasswordFrameLayout.addView(line5,lineParams5);
		
		Button submit = new Button(getActivity());
		submit.setId(418);
		submit.setBackgroundColor(Color.WHITE);
		submit.setText("确认提交");
		submit.setTextSize(14);
		submit.setTextColor(Color.BLACK);
		LayoutParams submitParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		submitParams.setMargins(0, dip2px(10), 0, dip2px(10));
		
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// All values are read when the button is clicked, so edits made after sending a
				// code are seen here.
				final String newpwd = newPwdEdit.getText().toString();
				final String checkPwd = confirmPasswordEdit.getText()
						.toString();
				CodeNum=validatedCodeEdit.getText().toString();
				// The checks run in a fixed order: account, phone present, phone format, code
				// present, code format, password present, password rules, confirmation present,
				// passwords equal, not expired, account and phone unchanged. The first failure
				// shows a toast and ends the click, and nothing is sent unless all pass.
				if(gameAccountEdit.getText().toString() == null || gameAccountEdit.getText().toString().equals("")){
					Toast.makeText(getActivity(), "游戏账号不能为空！", Toast.LENGTH_SHORT).show();
				}else{
					if(phoneNumberEdit.getText().toString() == null || phoneNumberEdit.getText().toString().equals("")){
						Toast.makeText(getActivity(), "手机号码不能为空！", Toast.LENGTH_SHORT).show();
					}else{
						if(!checkString(phoneNumberEdit.getText().toString())){
							Toast.makeText(getActivity(), "手机号码不正确！",
									Toast.LENGTH_SHORT).show();
						}else{
							if (CodeNum == null ||CodeNum.equals("")) {
								Toast.makeText(getActivity(), "验证码不能为空！", Toast.LENGTH_SHORT)
										.show();
							} else {
								if(!checkValidate(validatedCodeEdit.getText().toString())){
									Toast.makeText(getActivity(), "验证码只能为6为数字！", Toast.LENGTH_SHORT)
									.show();
								}else{
									if (newpwd == null || newpwd.equals("")) {
										Toast.makeText(getActivity(), "新密码不能为空！", Toast.LENGTH_SHORT)
												.show();
									} else {
										if (!checkPassword(newpwd)) {
											Toast.makeText(getActivity(), "新密码长度为6-18位，不能用特殊字符哦！",
													Toast.LENGTH_SHORT)
													.show();
										} else {
											if (checkPwd == null
													|| checkPwd.equals("")) {
												Toast.makeText(getActivity(), "确认密码不能为空！",
														Toast.LENGTH_SHORT).show();
											} else {
												if (!newpwd.equals(checkPwd)) {
													Toast.makeText(getActivity(), "两次密码不一致！",
															Toast.LENGTH_SHORT).show();
												} else {
													// Uses <= so any count at or below zero counts as
													// expired; a new send resets the window to 300.
													if(overSeconds<=0){
														Toast.makeText(getActivity(), "验证码已超时,请重新发送!", Toast.LENGTH_SHORT).show();
													}else{
														// the code is only valid for the account and number it was requested with
														if(phoneNumberEdit.getText().toString().equals(Mobile)&&gameAccountEdit.getText().toString().equals(UserName)){	
															// 验证码由服务器校验
															final String PassWord = CommonUntilImpl.GetMD5Code(newpwd);
															// Only the output of GetMD5Code for the new password
															// goes to the server. The progress dialog opened
															// here is cancelled in both callbacks.
															final Dialog progressDialog = ProgressDialog.show(getActivity(), "提示","验证码发送中..");
															UserHttpBiz.SMSPassUpdate(gameAccountEdit.getText().toString(), phoneNumberEdit.getText().toString() ,CodeNum, PassWord ,new HttpDataCallBack() {
																
																@Override
																public void HttpSuccess(String _result) {
																	progressDialog.cancel();
																	// The reply is parsed as an integer with -1 as the
																	// fallback; any value of 0 or more is treated as
																	// success.
																	int SDKResult = ParseInt.ConvertInt(_result, -1);
																	if(SDKResult >= 0){
																		CommonControl.MsgBoxShowFinish("成功", "恭喜您,找回密码操作成功!", getActivity());
																	} else if(SDKResult < 0){
																		// A reply with a '|' after its first character shows
																		// the text after the first '|' as the reason. For
																		// example, "x|reason" shows "reason".
																		if(_result.indexOf("|") > 0){
																			CommonControl.MsgBoxShow("操作失败", _result.split("\\|")[1], getActivity());
																		} else {
																			// No usable separator, so only a generic server
																			// error is shown.
																			CommonControl.ServerTranErrNOErrCode(getActivity());
																		}
																	} 
																}
																
																@Override
																public void HttpFail(int ErrCode) {
																	 progressDialog.cancel();
																	 // Transport failures hand the error code to
																	 // CommonControl.ServerTranError.
																	 CommonControl.ServerTranError(ErrCode, getActivity(), false);
																}
															});
														}else{
															// Also reached when no code has been sent yet:
															// Mobile and UserName are still null, and
															// equals(null) returns false.
															Toast.makeText(getActivity(), "账号或者手机号已修改，请重新点击发送短信", Toast.LENGTH_SHORT).show();
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		});
		
		
		sendValidatedCodeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Runs the first three submit checks with the same messages, so a code is only
				// requested for a non-empty account and a phone number that checkString accepts.
				if(gameAccountEdit.getText().toString() == null || gameAccountEdit.getText().toString().equals("")){
					Toast.makeText(getActivity(), "游戏账号不能为空！", Toast.LENGTH_SHORT).show();
				}else{
					if(phoneNumberEdit.getText().toString() == null || phoneNumberEdit.getText().toString().equals("")){
						Toast.makeText(getActivity(), "手机号码不能为空！", Toast.LENGTH_SHORT).show();
					}else{
						if(!checkString(phoneNumberEdit.getText().toString())){
							Toast.makeText(getActivity(), "手机号码不正确！", Toast.LENGTH_SHORT).show();
						}else{
							final Dialog progressDialog = ProgressDialog.show(getActivity(), "提示","验证码发送中..");
							// Captured before the request, so the values are stored even if
							// sending then fails; a later successful send overwrites them.
							UserName = gameAccountEdit.getText().toString();
							Mobile = phoneNumberEdit.getText().toString();
							// Passes Mobile first, then UserName, then the constant 3; the
							// callback closes the progress dialog on every path.
							SDKHttpBiz.SendSMS(Mobile, UserName, 3, new HttpDataCallBack() {
								
								@Override
								public void HttpSuccess(String _result) {
				                                   progressDialog.cancel();
				                                   // The reply must contain '|' after position 0; its
				                                   // first field is parsed with -1 as the fallback. A 1
				                                   // starts the countdowns, a negative value shows the
				                                   // second field, and any other value, such as "0|..."
				                                   // or "2|...", only closes the dialog.
				                                   if(_result.indexOf('|') > 0){
				                                		   String[] ReturnInfo = _result.split("\\|");
				                                		   int errNum = ParseInt.ConvertInt(ReturnInfo[0],-1 );
				                                		   if(errNum == 1){
				                                			   // Disabling the button first blocks a second send
				                                			   // while these countdowns run; only the handler
				                                			   // re-enables it, once seconds reaches 0.
				                                			   sendValidatedCodeBtn.setEnabled(false);
				                                			   // restart both countdowns for the newly sent code
				                                			   seconds = 60;
				                                			   overSeconds = 300;
				                                			   // Cancelling any running validity timer stops two
				                                			   // timers from decrementing overSeconds at once.
				                                			   if(timer2!=null) timer2.cancel();
				                                			   timer2 = new Timer();
				                                			   // A delay of 0 and a period of 1000 ms make the
				                                			   // first tick run at once. The count goes from 300 to
				                                			   // 299 immediately and reaches 0 after about 299
				                                			   // seconds.
				                                			   timer2.schedule(new TimerTask() {
				                                					
				                                					@Override
				                                					public void run() {
				                                						// The counter changes on the timer's own thread, and
				                                						// the message carries the new value in arg1 for the
				                                						// handler.
				                                						overSeconds--;
				                                						Message msg = handler.obtainMessage();
				                                						msg.what = 2;
				                                						msg.arg1 = overSeconds;
				                                						handler.sendMessage(msg);
				                                					}
				                                				},0,1000);
				                                			   // The previous timer needs no cancel here: the
				                                			   // button stays disabled until the handler has
				                                			   // already cancelled that timer at 0.
				                                			   timer = new Timer();
				                                			   timer.schedule(new TimerTask() {
																
																@Override
																public void run() {
																	seconds--;
																	Message msg = handler.obtainMessage();
																	msg.what = 1;
																	msg.arg1 = seconds;
																	handler.sendMessage(msg);
																}
															},0,1000);
				                                		   }else if(errNum < 0){
				                                			   // Shows the text after the first '|' as the reason
				                                			   // for the failed send.
				                                			   CommonControl.MsgBoxShow("发送失败", "原因："+ReturnInfo[1], getActivity());
				                                		   }
				                                   }else{
				                                	   // A reply with no '|' or one at position 0 gets only
				                                	   // a generic server error.
				                                	   CommonControl.ServerTranErrNOErrCode(getActivity());
				                                   }
								}
								
								@Override
								public void HttpFail(int ErrCode) {
									// The dialog is closed before the error is shown, as on the
									// success path.
									progressDialog.cancel();
									CommonControl.ServerTranError(ErrCode, getActivity(), false);
								}
							});
						}
					}
				}
			}
		});

		
		// Rows are stacked top to bottom in this order; the submit button has a margin of
		// dip2px(10) above and below.
		findPasswordByMessageMainLayout.addView(gameAccountFrameLayout,gameAccountFrameLayoutParams);
		findPasswordByMessageMainLayout.addView(phoneNumberFrameLayout,phoneNumberFrameLayoutParams);
		findPasswordByMessageMainLayout.addView(validatedCodeFrameLayout,validatedCodeFrameLayoutParams);
		findPasswordByMessageMainLayout.addView(newPwdFrameLayout,newlayoutParams);
		findPasswordByMessageMainLayout.addView(confirmPasswordFrameLayout,confirmPasswordFrameLayoutParams);
		findPasswordByMessageMainLayout.addView(submit,submitParams);
		
		// The vertical column fills the outer RelativeLayout, which becomes the fragment's root
		// view.
		findPwdLayout.addView(findPasswordByMessageMainLayout,findPasswordByMessageMainParams);
		
		return findPwdLayout;
	}
	
	@Override
	public void onDestroy() {
		// Stops further timer ticks once the fragment is destroyed; the null checks cover the case
		// where no code was ever sent.
		if(timer!=null) timer.cancel();
		if(timer2!=null) timer2.cancel();
		super.onDestroy();
	}
}
