/*
 * Shows a welcome-back prompt for a remembered account and logs that account in. The login starts
 * after a short countdown, or sooner if the user taps the login button. The constructor starts a
 * Timer that ticks once a second; each tick is posted to a Handler, and the tick carrying 0
 * cancels the timer and sends the login request. showDialog builds one of two layouts in code,
 * chosen by the platform number, and shows it in an AlertDialog held in a static field, which
 * dismiss and the login callbacks later close. Choosing to switch accounts cancels the timer, sets
 * isSwitch and hands off to UserRegLoginControl, so a login reply that arrives afterwards binds
 * its data but skips the success steps.
 */
package com.evmelor.view.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmelor.biz.control.CommonControl;
import com.evmelor.biz.control.UserRegLoginControl;
import com.evmelor.biz.http.UserHttpBiz;
import com.evmelor.callback.HttpDataCallBack;
import com.evmelor.core.SDKInstace;
import com.evmelor.view.common.FloatingPanel;
import com.evmelor.view.common.NeedChangeValue;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class FastLogin {
	private String UserName;
	private String PassWord;
	Activity activity;
	/**
	 * Countdown value sent as the message code on each tick. It starts at 3 and drops after each
	 * send, so the ticks carry 3, 2, 1, 0, and the fourth tick, about three seconds after
	 * construction, starts the login.
	 */
	private int seconds;
	public Timer timer;
	/**
	 * Static, so it holds only the dialog from the latest showDialog call on any instance; dismiss
	 * reads it, so showDialog must have run first.
	 */
	public static AlertDialog dialog;
	int platformNumber;
	/**
	 * Set when the user picks another account; a login reply arriving after that skips the success
	 * callback, the close and the floating panel.
	 */
	public Boolean isSwitch=false;
	/**
	 * Eight values, one x/y radius pair for each of the four corners, so every rounded background
	 * made with it gets 5-pixel corners.
	 */
	float[] radius = { 5, 5, 5, 5, 5, 5, 5, 5 };
	/**
	 * Built with the no-argument constructor, so it handles messages on the Looper of the thread
	 * that constructs FastLogin. That moves each tick off the Timer's background thread before any
	 * dialog or UI work is done.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only the 0 tick acts; the 3, 2 and 1 ticks fall through and are ignored.
			if (msg.what == 0) {
				// Cancelling first stops further ticks, so the countdown starts the login only
				// once.
				timer.cancel();
				UserQuickLogin();
			}
		}
	};

	/**
	 * The countdown starts here rather than in showDialog, so the three seconds run from
	 * construction whether or not the dialog is shown yet.
	 */
	public FastLogin(Activity activity, String userName, String Password) {
		this.activity = activity;
		UserName = userName;
		PassWord = Password;
		seconds = 3;
		platformNumber = NeedChangeValue.SDK_platformNumber;
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Post-decrement sends the current value, then lowers it for the next tick.
				handler.sendEmptyMessage(seconds--);
			}
		}, 0, 1000);
	}

	/**
	 * Platform number 11 gets a white rounded card with the login button in a bottom bar. Every
	 * other number gets a translucent black card with a header image overlapping its top edge and
	 * the button beside the logo.
	 */
	public void showDialog() {
		if (platformNumber == 11) {
			final RelativeLayout MainLayout = new RelativeLayout(activity);
			MainLayout.setId(1423);
			RelativeLayout.LayoutParams MainParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);

			final RelativeLayout mainLayout = new RelativeLayout(activity);
			RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
					dip2px(300), dip2px(130));
			mainLayout.setBackgroundDrawable(getButtonBg("#FFFFFF",true,radius));
			// Alpha 200 out of 255 leaves the white card slightly see-through.
			mainLayout.getBackground().setAlpha(200);
			// CENTER_HORIZONTAL only checks for a nonzero value, so passing the parent id acts as
			// true.
			mainLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
					MainLayout.getId());
			mainLayout.setPadding(dip2px(0), dip2px(10), dip2px(0), dip2px(0));

			LinearLayout contextLayout = new LinearLayout(activity);
			contextLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams contextLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, dip2px(90));
			contextLayout.setGravity(Gravity.CENTER_HORIZONTAL);

			ImageView logo = new ImageView(activity);
			logo.setImageDrawable(getLogoDrawable("logo.png"));
			// Half of 209 by 61 dp, keeping that width-to-height ratio.
			LinearLayout.LayoutParams logoLayoutParams = new LinearLayout.LayoutParams(
					dip2px(209) / 2, dip2px(61) / 2);

			LinearLayout accoutLayout = new LinearLayout(activity);
			accoutLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams accoutLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, dip2px(50));
			accoutLayout.setGravity(Gravity.CENTER_VERTICAL);
			accoutLayoutParams.leftMargin = dip2px(15);

			TextView acount1 = new TextView(activity);
			acount1.setId(1404);
			acount1.setText("欢迎");
			acount1.setTextColor(Color.BLACK);
			RelativeLayout.LayoutParams accountParams1 = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			acount1.setPadding(dip2px(0), dip2px(10), dip2px(0), dip2px(5));

			TextView acount2 = new TextView(activity);
			acount2.setId(1404);
			acount2.setText(UserName);
			acount2.setTextColor(Color.parseColor("#07A6FF"));
			RelativeLayout.LayoutParams accountParams2 = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			acount2.setPadding(dip2px(0), dip2px(10), dip2px(0), dip2px(5));

			TextView acount3 = new TextView(activity);
			acount3.setId(1404);
			acount3.setText("回来！");
			acount3.setTextColor(Color.BLACK);
			RelativeLayout.LayoutParams accountParams3 = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			acount3.setPadding(dip2px(0), dip2px(10), dip2px(0), dip2px(5));

			accoutLayout.addView(acount1, accountParams1);
			accoutLayout.addView(acount2, accountParams2);
			accoutLayout.addView(acount3, accountParams3);

			contextLayout.addView(logo, logoLayoutParams);
			contextLayout.addView(accoutLayout, accoutLayoutParams);

			final RelativeLayout changeLoginLayout = new RelativeLayout(
					activity);
			changeLoginLayout.setId(201);
			RelativeLayout.LayoutParams changeLoginLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(40));
			// mainLayout has no id set, so getId() returns View.NO_ID (-1), the same value as
			// RelativeLayout.TRUE, which pins the bar to the bottom.
			changeLoginLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					mainLayout.getId());

			View line = new View(activity);
			line.setBackgroundColor(Color.BLACK);
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, dip2px(0.5f));

			Button loginBtn = new Button(activity);
			loginBtn.setText("立即登录");
			loginBtn.setTextSize(10);
			RelativeLayout.LayoutParams loginBtnParams = new RelativeLayout.LayoutParams(
					dip2px(74), dip2px(25));
			loginBtnParams.addRule(RelativeLayout.CENTER_IN_PARENT,
					changeLoginLayout.getId());
			// Cancelling the timer before logging in keeps a later countdown tick from sending a
			// second request.
			loginBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					timer.cancel();
					UserQuickLogin();
				}
			});
			loginBtn.setBackgroundDrawable(getButtonBg("#07A6FF",true,radius));
			loginBtn.setTextColor(Color.WHITE);
			loginBtn.setPadding(dip2px(5), dip2px(4), dip2px(5), dip2px(4));
			// 切换账号
			TextView chageAcount = new TextView(activity);
			chageAcount.setId(1408);
			chageAcount.setText("切换其他账号");
			chageAcount.setTextSize(13);
			chageAcount.setTextColor(Color.parseColor("#949494"));
			RelativeLayout.LayoutParams chageAcountParams = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			chageAcountParams.rightMargin = dip2px(10);
			chageAcountParams.bottomMargin = dip2px(5);
			chageAcountParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					changeLoginLayout.getId());
			chageAcountParams.addRule(RelativeLayout.CENTER_VERTICAL,
					changeLoginLayout.getId());
			// Stops the countdown, marks the switch so a pending login reply is ignored, closes
			// the dialog, then hands off to UserRegLoginControl.UserLoginActivity().
			chageAcount.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					timer.cancel();
					isSwitch=true;
					dismiss();
					UserRegLoginControl.UserLoginActivity();
				}
			});

			changeLoginLayout.addView(line, lineParams);
			changeLoginLayout.addView(loginBtn, loginBtnParams);
			changeLoginLayout.addView(chageAcount, chageAcountParams);

			mainLayout.addView(contextLayout, contextLayoutParams);
			mainLayout.addView(changeLoginLayout, changeLoginLayoutParams);
			MainLayout.addView(mainLayout, mainLayoutParams);

			// show() comes before setContentView because AlertDialog installs its own content when
			// it is first shown, which would replace a view set earlier.
			dialog = new AlertDialog.Builder(activity).create();
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(MainLayout, MainParams);
			// Full width, with the height fitted to the content and the window centred.
			window.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);
		} else {// 其余所有
			final RelativeLayout MainLayout = new RelativeLayout(activity);
			MainLayout.setId(1423);
			RelativeLayout.LayoutParams MainParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);

			final RelativeLayout mainLayout = new RelativeLayout(activity);
			RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
					dip2px(300), dip2px(130));
			mainLayout.setBackgroundColor(Color.parseColor("#000000"));
			mainLayout.getBackground().setAlpha(128);
			// The 15 dp top margin lets the 32 dp header, which is added to the same parent
			// afterwards and so drawn on top, overlap the card's upper edge.
			mainLayoutParams.topMargin = dip2px(15);
			mainLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
					MainLayout.getId());
			mainLayout.setPadding(dip2px(0), dip2px(22), dip2px(0), dip2px(0));

			LinearLayout headLayout = new LinearLayout(activity);

			RelativeLayout.LayoutParams headLayoutParams = new RelativeLayout.LayoutParams(
					dip2px(130), dip2px(32));
			headLayout.setBackgroundDrawable(getLogoDrawable("head.png"));
			headLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
					MainLayout.getId());
			headLayout.setOrientation(LinearLayout.HORIZONTAL);
			headLayout.setGravity(Gravity.CENTER);

			TextView loginText = new TextView(activity);

			LinearLayout.LayoutParams loginTextParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			loginText.setText("Hi,欢迎小伙伴回来");
			loginText.setTextSize(12);
			loginText.setTextColor(Color.parseColor("#e9642f"));

			headLayout.addView(loginText, loginTextParams);

			LinearLayout contextLayout = new LinearLayout(activity);
			contextLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams contextLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, dip2px(60));
			contextLayout.setGravity(Gravity.CENTER);

			ImageView logo = new ImageView(activity);
			logo.setImageDrawable(getLogoDrawable("logo_icon.png"));
			LinearLayout.LayoutParams logoLayoutParams = new LinearLayout.LayoutParams(
					dip2px(55), dip2px(55));

			LinearLayout accoutLayout = new LinearLayout(activity);
			accoutLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams accoutLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			accoutLayout.setGravity(Gravity.CENTER_VERTICAL);
			accoutLayoutParams.leftMargin = dip2px(15);

			TextView acount = new TextView(activity);
			acount.setId(1404);
			// Here the greeting and name form one white string, while the platform-11 layout
			// splits them across three TextViews to colour the name.
			acount.setText("欢迎" + UserName + "回来！");
			acount.setTextColor(Color.WHITE);
			RelativeLayout.LayoutParams accountParams = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			acount.setPadding(dip2px(0), dip2px(0), dip2px(0), dip2px(5));

			Button loginBtn = new Button(activity);
			loginBtn.setText("立即登录");
			loginBtn.setTextSize(10);
			LinearLayout.LayoutParams loginBtnParams = new LinearLayout.LayoutParams(
					dip2px(74), dip2px(25));
			loginBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					timer.cancel();
					UserQuickLogin();
				}
			});
			loginBtn.setBackgroundDrawable(getButtonBg("#ff8a2c",true,radius));
			loginBtn.setTextColor(Color.WHITE);
			loginBtn.setPadding(dip2px(0), dip2px(4), dip2px(0), dip2px(4));

			accoutLayout.addView(acount, accountParams);
			accoutLayout.addView(loginBtn, loginBtnParams);

			contextLayout.addView(logo, logoLayoutParams);
			contextLayout.addView(accoutLayout, accoutLayoutParams);

			final LinearLayout changeLoginLayout = new LinearLayout(activity);
			changeLoginLayout.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout.LayoutParams changeLoginLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(40));
			changeLoginLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					mainLayout.getId());

			View line = new View(activity);
			line.setBackgroundColor(Color.WHITE);
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, dip2px(0.5f));

			// 切换账号
			TextView chageAcount = new TextView(activity);
			chageAcount.setId(1408);
			chageAcount.setText("切换其他账号");
			chageAcount.setTextColor(Color.parseColor("#949494"));
			chageAcount.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams chageAcountParams = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			chageAcount.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					timer.cancel();
					isSwitch=true;
					dismiss();
					UserRegLoginControl.UserLoginActivity();
				}
			});

			changeLoginLayout.addView(line, lineParams);
			changeLoginLayout.addView(chageAcount, chageAcountParams);

			mainLayout.addView(contextLayout, contextLayoutParams);
			mainLayout.addView(changeLoginLayout, changeLoginLayoutParams);

			MainLayout.addView(mainLayout, mainLayoutParams);
			MainLayout.addView(headLayout, headLayoutParams);

			dialog = new AlertDialog.Builder(activity).create();
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(MainLayout, MainParams);
			window.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * Dismisses whatever dialog the static field currently holds.
	 */
	public void dismiss() {
		dialog.dismiss();
	}

	// 快捷登陆
	private void UserQuickLogin() {
		// Sends the stored name and password through UserHttpBiz.UserLogin behind a modal progress
		// dialog; both callbacks cancel that progress dialog first.
		final ProgressDialog progressDialog = ProgressDialog.show(activity,
				"提示", "正在与服务器通信...");
		UserHttpBiz.UserLogin(UserName, PassWord, new HttpDataCallBack() {

			@Override
			public void HttpSuccess(String result) {
				progressDialog.cancel();
				// The reply counts as success only when '|' appears after the first character. A
				// reply starting with '|' has index 0 and goes to the failure branch, where the
				// whole text is read as an integer code.
				if (result.indexOf('|') > 0) {
					// 刷新本地数据
					UserRegLoginControl.BindUserLoginInfo(result, UserName,
							PassWord, true, activity);
					// The login data is bound in either case. The success callback, the close and
					// the floating panel follow only when the user has not switched accounts in
					// the meantime.
					if (!isSwitch) {
						// User id and token are read from SDKInstace.uEntity after
						// BindUserLoginInfo has run with this reply.
						UserRegLoginControl.callBack.Success(
								SDKInstace.uEntity.getUserID(),
								SDKInstace.uEntity.getToken());
						UserRegLoginControl.Close();
						dismiss();
						FloatingPanel.singleton().createFloatView(
								SDKInstace.Context);
					}
				} else {
					// Code -1 gives the message that the registration does not exist; any other
					// integer gives the message that the password is wrong.
					UserRegLoginControl.MsgBoxShow(
							"失败",
							Integer.valueOf(result) == -1 ? "原因：注册信息不存在!"
									: "原因：用户密码错误!", activity);
					dismiss();
				}
			}

			@Override
			public void HttpFail(int ErrCode) {
				progressDialog.cancel();
				dismiss();
				// Network failure: both dialogs are closed and the error code goes to
				// CommonControl with false.
				CommonControl.ServerTranError(ErrCode, activity, false);
			}
		});
	}

	// DP转换成PX
	private int dip2px(float dipValue) {
		float scale = activity.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 0.5 dp at density 2.0 gives
		// 1.5 and then 1, and 300 dp at density 1.5 gives 450.5 and then 450.
		return (int) (dipValue * scale + 0.5f);
	}

	// 加载图片
	protected BitmapDrawable getLogoDrawable(String FileName) {
		AssetManager am = activity.getAssets();
		InputStream is = null;
		Bitmap icon = null;
		try {
			is = am.open("WuYouSDK/Images/" + FileName);
			icon = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally whether decoding succeeded or not.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		BitmapDrawable drawable = new BitmapDrawable(icon);
		return drawable;
	}
	
	/**
	 * Builds a solid-colour shape, using the corner array only when isRadius is true.
	 * Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a known colour name and throws
	 * IllegalArgumentException for anything else.
	 */
	protected GradientDrawable getButtonBg(String bgColor,boolean isRadius,float[] radius) {
		GradientDrawable gd; 
		if(isRadius){
			int fillColor = Color.parseColor(bgColor);
			gd = new GradientDrawable();
			gd.setColor(fillColor); 
			gd.setCornerRadii(radius); 
		}else{
			int fillColor = Color.parseColor(bgColor);
			gd = new GradientDrawable();
			gd.setColor(fillColor); 
		}
		return gd;
	}
}
