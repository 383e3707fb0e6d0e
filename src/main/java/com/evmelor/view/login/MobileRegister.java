/*
 * Shows a phone screen that either registers a new account or binds a phone number to the current
 * one, depending on the selectRegOrBind intent extra. onCreate builds the whole view tree in code,
 * picks one of two visual styles from NeedChangeValue.SDK_platformNumber, and routes the send,
 * submit and back views to onClick through their numeric ids. After a successful SMS request, two
 * java.util.Timer tasks tick once a second on background threads and post messages to the handler,
 * which updates the send label on the UI thread and stops each timer at zero. Submit checks the
 * input again, rejects a code whose validity countdown has run out, and calls register or bind;
 * their callbacks parse the server's pipe-separated replies. onDestroy cancels both timers.
 */
package com.evmelor.view.login;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmelor.biz.control.CommonControl;
import com.evmelor.biz.control.UserRegLoginControl;
import com.evmelor.biz.http.SDKHttpBiz;
import com.evmelor.biz.http.UserHttpBiz;
import com.evmelor.callback.HttpDataCallBack;
import com.evmelor.core.DBUtilImpl;
import com.evmelor.core.ParseInt;
import com.evmelor.core.SDKInstace;
import com.evmelor.core.ValidateUtilImpl;
import com.evmelor.entity.UserInfoEntity;
import com.evmelor.view.base.NewBaseFragmentActivity;
import com.evmelor.view.common.FloatingPanel;
import com.evmelor.view.common.NeedChangeValue;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as both the click listener for its own buttons and the owner of the countdown state; the
 * views are built in onCreate rather than inflated, so every id used in onClick (106, 111, 113) is
 * assigned there by hand.
 */
public class MobileRegister extends NewBaseFragmentActivity implements
		OnClickListener {
	/**
	 * Created in onCreate in both layout branches; onClick reads it for both sending the SMS and
	 * submitting.
	 */
	private EditText phoneEdit;
	/**
	 * Holds the SMS code typed by the user; it uses a password input type, so the code is masked
	 * while typed.
	 */
	private EditText codeEdit;
	/**
	 * A TextView used as the send button: it is disabled during the resend countdown, and the
	 * handler rewrites its text each second.
	 */
	private TextView sendBtn;
	/**
	 * Drives the resend countdown; it is replaced each time an SMS is sent successfully and
	 * cancelled by the handler when seconds reaches 0.
	 */
	private Timer timer;
	/**
	 * Drives the code-validity countdown; it is cancelled before each new SMS so that only one
	 * validity clock runs at a time.
	 */
	private Timer timer2;
	/**
	 * Remaining seconds before the code can be requested again; it is reset to 60 on each
	 * successful send and decremented on the timer thread.
	 */
	private int seconds = 60;
	/**
	 * Remaining validity of the last code, in seconds; submit refuses the code once this reaches 0
	 * or below. It starts at 300 even before any SMS is sent, so this check alone does not require
	 * a send first.
	 */
	private int overSeconds = 300;
	/**
	 * 1 means registration mode; any other value means bind mode and changes the titles, the
	 * button labels, the SMS type and the submit call.
	 */
	private int selectRegOrBind;
	private DBUtilImpl dbUtil;
	private Intent intent;
	/**
	 * Eight corner values, all 5, passed to the background helpers for the panel, the input box
	 * and the buttons.
	 */
	float[] radius = { 5, 5, 5, 5, 5, 5, 5, 5 };
	/**
	 * Constructed as a field initializer, so it is bound to the thread that creates the activity,
	 * normally the UI thread; the timer tasks run on background threads and must go through it to
	 * touch sendBtn.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 1 carries the resend countdown and what 2 carries the validity countdown; arg1
			// is the value after that tick's decrement.
			switch (msg.what) {
			case 1:
				// The first tick fires with no delay, so the label shows 59 at once and reaches 0
				// after about 60 seconds, when the button is re-enabled and the resend timer
				// stops.
				if (msg.arg1 == 0) {
					sendBtn.setEnabled(true);
					sendBtn.setText("重新获取");
					if (timer != null) {
						timer.cancel();
					}
				} else {
					sendBtn.setText(msg.arg1 + "秒后再次获取");
				}
				break;
			case 2:
				// The validity timer only needs stopping at 0; overSeconds itself is what onClick
				// checks.
				if (msg.arg1 == 0) {
					if (timer2 != null) {
						timer2.cancel();
					}
				}
				break;
			}
		}
	};

	/**
	 * Builds one of two layouts, each with the phone row, the code row, a submit button and a back
	 * button, then installs it with setContentView. The title and button labels depend on
	 * selectRegOrBind.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbUtil = new DBUtilImpl(this);
		intent = this.getIntent();
		// A missing extra defaults to 1, so the screen opens in registration mode.
		selectRegOrBind = intent.getIntExtra("selectRegOrBind", 1);
		int SDK_platformNumber = NeedChangeValue.SDK_platformNumber;
		// Platform number 11 gets a white rounded panel with a logo, a divider and a title in a
		// header row; every other value gets a dark translucent panel with an image header
		// overlapping its top edge.
		if (SDK_platformNumber == 11) {
			RelativeLayout outsideRelativeLayout = new RelativeLayout(this);
			outsideRelativeLayout.setId(101);
			RelativeLayout insideRelativeLayout = new RelativeLayout(this);
			RelativeLayout.LayoutParams insideParams;
			// Portrait uses the full value returned by setDefaultDisplay as the width; landscape
			// uses three fifths of it, so a value of 1000 gives 600. The height is fixed at 255dp
			// in both orientations.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				insideParams = new RelativeLayout.LayoutParams(
						this.setDefaultDisplay(), this.dip2px(255));
			} else {
				insideParams = new RelativeLayout.LayoutParams(
						this.setDefaultDisplay() * 3 / 5, this.dip2px(255));
			}
			insideParams.addRule(RelativeLayout.CENTER_IN_PARENT,
					outsideRelativeLayout.getId());
			insideRelativeLayout.setPadding(this.dip2px(20), this.dip2px(5),
					this.dip2px(20), this.dip2px(5));
			RelativeLayout mainLayout = new RelativeLayout(this);
			RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			// The background alpha of 200 out of 255 leaves the white panel slightly translucent.
			mainLayout.setBackgroundDrawable(this.getButtonBg("#ffffff", true,
					radius));
			mainLayout.getBackground().setAlpha(200);
			mainLayoutParams.topMargin = this.dip2px(15);
			mainLayout.setPadding(this.dip2px(20), this.dip2px(10),
					this.dip2px(20), this.dip2px(10));
			// 下面是头部布局
			RelativeLayout headLayout = new RelativeLayout(this);
			// The id is needed because the line's CENTER_VERTICAL rule and the input panel's BELOW
			// rule refer to this header.
			headLayout.setId(1011);
			RelativeLayout.LayoutParams headLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					this.dip2px(61) / 2);
			ImageView logoImageView = new ImageView(this);
			logoImageView.setId(1012);
			logoImageView.setBackgroundDrawable(this
					.getLogoDrawable("logo.png"));
			LinearLayout.LayoutParams logoImageViewParams = new LinearLayout.LayoutParams(
					this.dip2px(209) / 2,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			logoImageViewParams.rightMargin = this.dip2px(10);
			View line = new View(this);
			line.setId(1013);
			line.setBackgroundColor(Color.BLACK);
			RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
					this.dip2px(1), this.dip2px(20));
			// RIGHT_OF needs the logo's id 1012; without the id the rule has nothing to anchor to,
			// and the divider would sit over the logo.
			lineParams.addRule(RelativeLayout.RIGHT_OF, logoImageView.getId());
			lineParams.addRule(RelativeLayout.CENTER_VERTICAL,
					headLayout.getId());
			lineParams.leftMargin = this.dip2px(10);
			TextView loginText = new TextView(this);
			RelativeLayout.LayoutParams loginTextParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			if (selectRegOrBind == 1) {
				loginText.setText("手机注册");
			} else {
				loginText.setText("手机绑定");
			}
			loginText.setTextSize(18);
			loginText.setGravity(Gravity.CENTER_VERTICAL);
			loginText.setTextColor(Color.parseColor("#07A6FF"));
			loginTextParams.addRule(RelativeLayout.RIGHT_OF, line.getId());
			loginTextParams.leftMargin = this.dip2px(10);
			// 下面是面板布局
			RelativeLayout twoLinearLayout = new RelativeLayout(this);
			twoLinearLayout.setId(201);
			RelativeLayout.LayoutParams twoLinearLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					this.dip2px(80));
			twoLinearLayoutParams.setMargins(this.dip2px(0), this.dip2px(0),
					this.dip2px(0), this.dip2px(0));
			twoLinearLayoutParams.topMargin = this.dip2px(10);
			twoLinearLayout.setBackgroundDrawable(this.getInputDrawable(
					"#949494", "#ffffff", radius));
			twoLinearLayoutParams.addRule(RelativeLayout.BELOW,
					headLayout.getId());
			RelativeLayout twoRelativeLayout = new RelativeLayout(this);
			twoRelativeLayout.setId(202);
			RelativeLayout.LayoutParams twoLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					this.dip2px(40));
			twoLinearLayout.addView(twoRelativeLayout, twoLayoutParams);

			ImageView accountImage = new ImageView(this);
			accountImage.setId(203);
			RelativeLayout.LayoutParams userImageParams = new RelativeLayout.LayoutParams(
					this.dip2px(18), this.dip2px(18));
			accountImage.setBackgroundDrawable(this
					.getLogoDrawable("user_icon.png"));
			userImageParams.leftMargin = this.dip2px(5);
			userImageParams.addRule(RelativeLayout.CENTER_VERTICAL,
					twoRelativeLayout.getId());
			phoneEdit = new EditText(this);
			phoneEdit.setTextColor(Color.parseColor("#666666"));
			phoneEdit.setTextSize(15);
			phoneEdit.setHint("请输入手机号");
			phoneEdit.setGravity(Gravity.CENTER_VERTICAL);
			phoneEdit.setPadding(this.dip2px(3), this.dip2px(10),
					this.dip2px(0), this.dip2px(0));
			// Limits input to 12 characters before matchPhone ever sees it.
			phoneEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					12) });
			phoneEdit.setSelection(phoneEdit.getText().length());
			phoneEdit.setHintTextColor(Color.parseColor("#99949494"));
			phoneEdit.setSingleLine(true);
			phoneEdit.setBackgroundDrawable(null);
			RelativeLayout.LayoutParams phoneEditParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			phoneEditParams.addRule(RelativeLayout.RIGHT_OF,
					accountImage.getId());
			userImageParams.addRule(RelativeLayout.CENTER_VERTICAL,
					twoRelativeLayout.getId());
			// Id 106 is the case in onClick that sends the SMS.
			sendBtn = new TextView(this);
			sendBtn.setId(106);
			sendBtn.setText("发送验证码");
			sendBtn.setGravity(Gravity.CENTER_VERTICAL);
			sendBtn.setTextColor(Color.parseColor("#666666"));
			sendBtn.setTextSize(12);
			sendBtn.setOnClickListener(this);
			RelativeLayout.LayoutParams sendBtnParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			sendBtn.setPadding(this.dip2px(8), this.dip2px(2), this.dip2px(8),
					this.dip2px(2));
			sendBtnParams.addRule(RelativeLayout.CENTER_VERTICAL,
					twoRelativeLayout.getId());
			// Pinned to the right edge, so it shares the row with the phone field, which also
			// fills to MATCH_PARENT.
			sendBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					twoRelativeLayout.getId());
			View view = new View(this);
			view.setBackgroundColor(Color.parseColor("#949494"));
			RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, this.dip2px(1));
			// A 1dp rule across the bottom of the phone row separates it from the code row.
			viewParams
					.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, twoRelativeLayout.getId());
			twoRelativeLayout.addView(accountImage, userImageParams);
			twoRelativeLayout.addView(phoneEdit, phoneEditParams);
			twoRelativeLayout.addView(sendBtn, sendBtnParams);
			twoRelativeLayout.addView(view, viewParams);
			// 用户面板布局完毕
			RelativeLayout threeRelativeLayout = new RelativeLayout(this);
			threeRelativeLayout.setId(302);
			RelativeLayout.LayoutParams threeLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					this.dip2px(40));
			// Places the code row under the phone row (id 202); without it both rows would overlap
			// at the top of the 80dp panel.
			threeLayoutParams.addRule(RelativeLayout.BELOW,
					twoRelativeLayout.getId());

			ImageView pwdImage = new ImageView(this);
			pwdImage.setId(303);
			pwdImage.setEnabled(false);
			RelativeLayout.LayoutParams pwdImageParams = new RelativeLayout.LayoutParams(
					this.dip2px(18), this.dip2px(18));
			pwdImage.setBackgroundDrawable(this
					.getLogoDrawable("pass_bg.png"));
			pwdImageParams.leftMargin = this.dip2px(5);
			pwdImageParams.addRule(RelativeLayout.CENTER_VERTICAL,
					threeRelativeLayout.getId());

			codeEdit = new EditText(this);
			codeEdit.setTextColor(Color.parseColor("#666666"));
			codeEdit.setTextSize(15);
			codeEdit.setHint("请输入验证码");
			// Accepts up to 16 characters; the length of real codes is checked only by the server.
			codeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					16) });
			codeEdit.setHintTextColor(Color.parseColor("#949494"));
			codeEdit.setPadding(this.dip2px(3), this.dip2px(2), this.dip2px(0),
					this.dip2px(0));
			codeEdit.setSingleLine(true);
			codeEdit.setGravity(Gravity.CENTER_VERTICAL);
			codeEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			codeEdit.setBackgroundDrawable(null);
			RelativeLayout.LayoutParams codeEditParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			codeEditParams.addRule(RelativeLayout.CENTER_VERTICAL,
					threeRelativeLayout.getId());
			codeEditParams.addRule(RelativeLayout.RIGHT_OF, pwdImage.getId());
			threeRelativeLayout.addView(pwdImage, pwdImageParams);
			threeRelativeLayout.addView(codeEdit, codeEditParams);
			twoLinearLayout.addView(threeRelativeLayout, threeLayoutParams);
			// 下面是登录组件
			RelativeLayout fourLinearLayout = new RelativeLayout(this);
			fourLinearLayout.setId(241);
			RelativeLayout.LayoutParams fourLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					this.dip2px(40));
			fourLayoutParams.setMargins(this.dip2px(0), this.dip2px(10),
					this.dip2px(0), this.dip2px(10));
			Button submitBtn = new Button(this);
			// Id 113 is the submit case in onClick, which dispatches to register or bind.
			submitBtn.setId(113);
			submitBtn.setOnClickListener(this);
			if (selectRegOrBind == 1) {
				submitBtn.setText("完成注册");
			} else {
				submitBtn.setText("完成绑定");
			}
			submitBtn.setBackgroundDrawable(this.getButtonBg("#07A6FF",
					true, radius));
			submitBtn.setTextColor(Color.WHITE);
			submitBtn.setTextSize(15);
			LinearLayout.LayoutParams submitBtnParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			submitBtn.setPadding(this.dip2px(0), this.dip2px(4),
					this.dip2px(0), this.dip2px(4));
			fourLinearLayout.addView(submitBtn, submitBtnParams);
			// Stacks the submit row below the input panel (id 201); the back row is then placed
			// below this row by its id 241.
			fourLayoutParams.addRule(RelativeLayout.BELOW,
					twoLinearLayout.getId());
			// 下面是面板布局
			RelativeLayout fiveLinearLayout = new RelativeLayout(this);
			RelativeLayout.LayoutParams fiveLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					this.dip2px(40));
			Button backBtn = new Button(this);
			// Id 111 is the back case in onClick; its label reads either back or bind later.
			backBtn.setId(111);
			backBtn.setOnClickListener(this);
			if (selectRegOrBind == 1) {
				backBtn.setText("返回");
			} else {
				backBtn.setText("稍后绑定");
			}
			// setBackground needs API 16, which is the reason for the NewApi suppression on
			// onCreate.
			backBtn.setBackground(null);
			backBtn.setTextColor(Color.BLACK);
			backBtn.setTextSize(15);
			LinearLayout.LayoutParams backBtnParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			fiveLayoutParams.addRule(RelativeLayout.BELOW,
					fourLinearLayout.getId());			
			backBtn.setPadding(this.dip2px(0), this.dip2px(4),
					this.dip2px(0), this.dip2px(4));
			fiveLinearLayout.addView(backBtn, backBtnParams);

			headLayout.addView(logoImageView, logoImageViewParams);
			headLayout.addView(line, lineParams);
			headLayout.addView(loginText, loginTextParams);
			// The header is added inside the white panel, so it takes part in the panel's padding
			// and rules.
			mainLayout.addView(headLayout, headLayoutParams);
			mainLayout.addView(twoLinearLayout, twoLinearLayoutParams);
			mainLayout.addView(fourLinearLayout, fourLayoutParams);
			mainLayout.addView(fiveLinearLayout, fiveLayoutParams);
			insideRelativeLayout.addView(mainLayout, mainLayoutParams);
			// The content root is the inner layout with the computed width and 255dp height.
			setContentView(insideRelativeLayout, insideParams);
		} else {
			RelativeLayout outsideRelativeLayout = new RelativeLayout(this);
			outsideRelativeLayout.setId(101);
			RelativeLayout insideRelativeLayout = new RelativeLayout(this);
			RelativeLayout.LayoutParams insideParams;
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				insideParams = new RelativeLayout.LayoutParams(
						this.setDefaultDisplay(), this.dip2px(255));
			} else {
				insideParams = new RelativeLayout.LayoutParams(
						this.setDefaultDisplay() * 3 / 5, this.dip2px(255));
			}
			insideRelativeLayout.setPadding(this.dip2px(20), this.dip2px(5),
					this.dip2px(20), this.dip2px(5));
			RelativeLayout mainLayout = new RelativeLayout(this);
			RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			// A black background at alpha 128 gives a half-transparent dark panel.
			mainLayout.setBackgroundColor(Color.parseColor("#000000"));
			mainLayout.getBackground().setAlpha(128);
			// The 15dp top margin together with the 30dp top padding leaves room for the 48dp
			// header image, which is laid over the top edge of the panel.
			mainLayoutParams.topMargin = this.dip2px(15);
			mainLayout.setPadding(this.dip2px(20), this.dip2px(30),
					this.dip2px(20), this.dip2px(10));
			// 下面是登录界面顶部Logo
			LinearLayout headLayout = new LinearLayout(this);
			RelativeLayout.LayoutParams headLayoutParams = new RelativeLayout.LayoutParams(
					this.dip2px(195), this.dip2px(48));
			headLayout.setBackgroundDrawable(this.getLogoDrawable("head.png"));
			// Centers the header horizontally in its parent.
			headLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
					outsideRelativeLayout.getId());
			headLayout.setOrientation(LinearLayout.HORIZONTAL);
			headLayout.setGravity(Gravity.CENTER_VERTICAL
					| Gravity.CENTER_HORIZONTAL);
			ImageView logoImageView = new ImageView(this);
			LinearLayout.LayoutParams logoImageViewParams = new LinearLayout.LayoutParams(
					this.dip2px(72), this.dip2px(22));
			logoImageViewParams.rightMargin = this.dip2px(5);
			logoImageView.setBackgroundDrawable(this
					.getLogoDrawable("logo.png"));
			TextView loginText = new TextView(this);
			LinearLayout.LayoutParams loginTextParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (selectRegOrBind == 1) {
				loginText.setText("手机注册");
			} else {
				loginText.setText("手机绑定");
			}
			loginText.setTextSize(18);
			loginText.setTextColor(Color.parseColor("#e9642f"));
			// A vertical LinearLayout, so the phone row and the code row stack without rules.
			// twoLinearLayoutParams carries no BELOW rule, so the panel sits at the top of
			// mainLayout's padded area.
			LinearLayout twoLinearLayout = new LinearLayout(this);
			twoLinearLayout.setId(201);
			LinearLayout.LayoutParams twoLinearLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					this.dip2px(80));
			twoLinearLayoutParams.setMargins(this.dip2px(0), this.dip2px(0),
					this.dip2px(0), this.dip2px(0));
			twoLinearLayout.setOrientation(LinearLayout.VERTICAL);
			twoLinearLayout.setBackgroundDrawable(this.getInputDrawable(
					"#949494", "#383838", radius));
			// Alpha 120 lets the panel background show through the dark main panel.
			twoLinearLayout.getBackground().setAlpha(120);

			RelativeLayout twoRelativeLayout = new RelativeLayout(this);
			twoRelativeLayout.setId(202);
			RelativeLayout.LayoutParams twoLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					this.dip2px(40));
			twoLinearLayout.addView(twoRelativeLayout, twoLayoutParams);

			ImageView accountImage = new ImageView(this);
			accountImage.setId(203);
			RelativeLayout.LayoutParams userImageParams = new RelativeLayout.LayoutParams(
					this.dip2px(18), this.dip2px(18));
			accountImage.setBackgroundDrawable(this
					.getLogoDrawable("user_icon.png"));
			userImageParams.leftMargin = this.dip2px(5);
			userImageParams.addRule(RelativeLayout.CENTER_VERTICAL,
					twoRelativeLayout.getId());
			phoneEdit = new EditText(this);
			phoneEdit.setTextColor(Color.parseColor("#99949494"));
			phoneEdit.setTextSize(15);
			phoneEdit.setHint("请输入手机号");
			phoneEdit.setGravity(Gravity.CENTER_VERTICAL);
			phoneEdit.setPadding(this.dip2px(3), this.dip2px(7),
					this.dip2px(0), this.dip2px(0));
			phoneEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					12) });
			phoneEdit.setSelection(phoneEdit.getText().length());
			phoneEdit.setHintTextColor(Color.parseColor("#99949494"));
			phoneEdit.setSingleLine(true);
			phoneEdit.setBackgroundDrawable(null);
			RelativeLayout.LayoutParams phoneEditParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			phoneEditParams.addRule(RelativeLayout.RIGHT_OF,
					accountImage.getId());
			userImageParams.addRule(RelativeLayout.CENTER_VERTICAL,
					twoRelativeLayout.getId());
			sendBtn = new TextView(this);
			sendBtn.setId(106);
			sendBtn.setText("发送验证码");
			sendBtn.setGravity(Gravity.CENTER_VERTICAL);
			sendBtn.setTextColor(Color.WHITE);
			sendBtn.setTextSize(12);
			sendBtn.setOnClickListener(this);
			RelativeLayout.LayoutParams sendBtnParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			sendBtn.setPadding(this.dip2px(8), this.dip2px(2), this.dip2px(8),
					this.dip2px(2));
			sendBtnParams.addRule(RelativeLayout.CENTER_VERTICAL,
					twoRelativeLayout.getId());
			sendBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					twoRelativeLayout.getId());
			View view = new View(this);
			view.setBackgroundColor(Color.parseColor("#66949494"));
			RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, this.dip2px(1));
			viewParams
					.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, twoRelativeLayout.getId());
			twoRelativeLayout.addView(accountImage, userImageParams);
			twoRelativeLayout.addView(phoneEdit, phoneEditParams);
			twoRelativeLayout.addView(sendBtn, sendBtnParams);
			twoRelativeLayout.addView(view, viewParams);
			// 用户面板布局完毕
			LinearLayout threeLinearLayout = new LinearLayout(this);
			threeLinearLayout.setId(301);
			LinearLayout.LayoutParams threeLinearLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					this.dip2px(40));
			threeLinearLayoutParams.setMargins(this.dip2px(0),
					this.dip2px(0), this.dip2px(0), this.dip2px(0));
			RelativeLayout threeRelativeLayout = new RelativeLayout(this);
			threeRelativeLayout.setId(302);
			RelativeLayout.LayoutParams threeLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					this.dip2px(40));
			// The code row is wrapped in its own LinearLayout so that it takes the second 40dp
			// slot of the vertical panel.
			threeLinearLayout.addView(threeRelativeLayout, threeLayoutParams);

			ImageView pwdImage = new ImageView(this);
			pwdImage.setId(303);
			pwdImage.setEnabled(false);
			RelativeLayout.LayoutParams pwdImageParams = new RelativeLayout.LayoutParams(
					this.dip2px(18), this.dip2px(18));
			pwdImage.setBackgroundDrawable(this
					.getLogoDrawable("pass_icon.png"));
			pwdImageParams.leftMargin = this.dip2px(5);
			pwdImageParams.addRule(RelativeLayout.CENTER_VERTICAL,
					threeRelativeLayout.getId());

			codeEdit = new EditText(this);
			codeEdit.setTextColor(Color.parseColor("#99949494"));
			codeEdit.setTextSize(15);
			codeEdit.setHint("请输入验证码");
			codeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					16) });
			codeEdit.setHintTextColor(Color.parseColor("#99949494"));
			codeEdit.setPadding(this.dip2px(3), this.dip2px(2), this.dip2px(0),
					this.dip2px(0));
			codeEdit.setSingleLine(true);
			codeEdit.setGravity(Gravity.CENTER_VERTICAL);
			codeEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			codeEdit.setBackgroundDrawable(null);
			RelativeLayout.LayoutParams codeEditParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			codeEditParams.addRule(RelativeLayout.CENTER_VERTICAL,
					threeRelativeLayout.getId());
			codeEditParams.addRule(RelativeLayout.RIGHT_OF, pwdImage.getId());
			threeRelativeLayout.addView(pwdImage, pwdImageParams);
			threeRelativeLayout.addView(codeEdit, codeEditParams);
			twoLinearLayout.addView(threeLinearLayout, threeLinearLayoutParams);
			// 下面是登录组件
			RelativeLayout fourLinearLayout = new RelativeLayout(this);
			fourLinearLayout.setId(241);
			RelativeLayout.LayoutParams fourLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					this.dip2px(40));
			fourLayoutParams.setMargins(this.dip2px(0), this.dip2px(10),
					this.dip2px(0), this.dip2px(10));
			Button submitBtn = new Button(this);
			submitBtn.setId(113);
			submitBtn.setOnClickListener(this);
			if (selectRegOrBind == 1) {
				submitBtn.setText("完成注册");
			} else {
				submitBtn.setText("完成绑定");
			}
			submitBtn.setBackgroundDrawable(this.getButtonBg("#ff8a2c",
					true, radius));
			submitBtn.setTextColor(Color.WHITE);
			submitBtn.setTextSize(15);
			LinearLayout.LayoutParams submitBtnParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			submitBtn.setPadding(this.dip2px(0), this.dip2px(4),
					this.dip2px(0), this.dip2px(4));
			fourLinearLayout.addView(submitBtn, submitBtnParams);
			fourLayoutParams.addRule(RelativeLayout.BELOW,
					twoLinearLayout.getId());
			// 下面是面板布局
			RelativeLayout fiveLinearLayout = new RelativeLayout(this);
			RelativeLayout.LayoutParams fiveLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					this.dip2px(40));
			Button backBtn = new Button(this);
			backBtn.setId(111);
			backBtn.setOnClickListener(this);
			if (selectRegOrBind == 1) {
				backBtn.setText("返回");
			} else {
				// In this style bind mode labels the back button close; onClick handles it the
				// same way in both styles.
				backBtn.setText("关闭");
			}
			// This style uses a dark, partly transparent button instead of the plain background of
			// the other branch.
			backBtn.setBackgroundDrawable(this.getButtonBg("#383838",
					true, radius));
			backBtn.getBackground().setAlpha(100);
			backBtn.setTextColor(Color.WHITE);
			backBtn.setTextSize(15);
			LinearLayout.LayoutParams backBtnParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			fiveLayoutParams.addRule(RelativeLayout.BELOW,
					fourLinearLayout.getId());			
			backBtn.setPadding(this.dip2px(0), this.dip2px(4),
					this.dip2px(0), this.dip2px(4));
			fiveLinearLayout.addView(backBtn, backBtnParams);

			headLayout.addView(logoImageView, logoImageViewParams);
			headLayout.addView(loginText, loginTextParams);
			mainLayout.addView(twoLinearLayout, twoLinearLayoutParams);
			mainLayout.addView(fourLinearLayout, fourLayoutParams);
			mainLayout.addView(fiveLinearLayout, fiveLayoutParams);
			insideRelativeLayout.addView(mainLayout, mainLayoutParams);
			// Added after mainLayout so the header is drawn on top of the panel's top edge.
			insideRelativeLayout.addView(headLayout, headLayoutParams);
			setContentView(insideRelativeLayout, insideParams);
		}
	}

	/**
	 * Cancels both timers so their background threads stop posting ticks to the handler once the
	 * activity is gone; super.onDestroy runs last.
	 */
	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		if (timer2 != null) {
			timer2.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Cases match the ids given in onCreate: 106 sends the SMS, 111 goes back, and 113
		// submits.
		switch (v.getId()) {
		case 106:
			String phone = phoneEdit.getText().toString();
			// Each check shows a toast and stops, so no request goes out for an empty or malformed
			// number.
			if (ValidateUtilImpl.isEmpty(phone)) {
				Toast.makeText(this, "请填写手机号码!", Toast.LENGTH_SHORT).show();
			} else if (!(ValidateUtilImpl.matchPhone(phone))) {
				Toast.makeText(this, "请填写正确的手机号码!", Toast.LENGTH_SHORT).show();
			} else {
				final ProgressDialog progressDialog = ProgressDialog.show(this,
						"提示", "验证码发送中..");
				int stype;
				// SMS type 1 requests a registration code and 2 a bind code, following
				// selectRegOrBind.
				if (selectRegOrBind == 1) {
					stype = 1;
				} else {
					stype = 2;
				}
				// The progress dialog is cancelled first in both callbacks, so it never stays open
				// after a reply or a failure.
				SDKHttpBiz.SendSMS(phone, "", stype, new HttpDataCallBack() {
					@Override
					public void HttpSuccess(String _result) {
						progressDialog.cancel();
						// A reply is treated as structured only when it contains a pipe after
						// position 0; for example "1|ok" splits into "1" and "ok", so errNum is 1
						// and the countdowns start.
						if (_result.indexOf('|') > 0) {
							// 1:成功
							String[] ReturnInfo = _result.split("\\|");
							int errNum = ParseInt.ConvertInt(ReturnInfo[0], -1);
							if (errNum == 1) {
								// Disabled until the resend countdown reaches 0 in the handler, so
								// no second send can start while this timer runs.
								sendBtn.setEnabled(false);
								// restart both countdowns for the new code
								seconds = 60;
								overSeconds = 300;
								if (timer2 != null) {
									timer2.cancel();
								}
								// validity countdown of the SMS code
								timer2 = new Timer();
								// Each tick decrements overSeconds on the timer thread and posts
								// the new value with what 2; with no initial delay, 300 reaches 0
								// after about 300 seconds.
								final TimerTask task2 = new TimerTask() {
									public void run() {
										overSeconds--;
										Message msg = handler.obtainMessage();
										msg.what = 2;
										msg.arg1 = overSeconds;
										handler.sendMessage(msg);
									}
								};
								// Period 1000ms and delay 0 make the first decrement happen
								// immediately.
								timer2.schedule(task2, 0, 1000);
								// resend button countdown
								timer = new Timer();
								// Same tick scheme as the validity task, but with what 1, so the
								// handler updates the label and re-enables sending at 0.
								final TimerTask task = new TimerTask() {
									public void run() {
										seconds--;
										Message msg = handler.obtainMessage();
										msg.what = 1;
										msg.arg1 = seconds;
										handler.sendMessage(msg);
									}
								};
								timer.schedule(task, 0, 1000);
							}else{
								// Any first field other than 1 counts as failure, and the second
								// field is shown as the reason, so "0|busy" shows busy.
								CommonControl.MsgBoxShow("发送失败", "原因：" + ReturnInfo[1],
										MobileRegister.this); 
							}
						} else {
							// A reply without a pipe cannot be parsed, so a generic server error
							// is shown.
							CommonControl.ServerTranErrNOErrCode(MobileRegister.this);
						}
					}
					@Override
					public void HttpFail(int ErrCode) {
						progressDialog.cancel();
						CommonControl.ServerTranError(ErrCode,
								MobileRegister.this, false);
						// Beyond the error dialog, a send failure is also reported to the
						// registered login callback with code 9999, if one is set.
						if (UserRegLoginControl.callBack != null) {
							UserRegLoginControl.callBack.Fail("9999");
						}
					}
				});
			}
			break;
		case 111:
			// In registration mode back opens MemberLogin before finishing; in bind mode it only
			// finishes.
			if (selectRegOrBind == 1) {
				Intent intent = new Intent();
				intent.setClass(this, MemberLogin.class);
				startActivity(intent);
				finish();
			} else {
				finish();
			}
			break;
		case 501:
			finish();
			break;
		case 113:
			// Validation runs in order: phone empty, phone format, code empty, code expired. The
			// first failing check shows a toast and ends the click.
			String mobileStr = phoneEdit.getText().toString();
			if (ValidateUtilImpl.isEmpty(mobileStr)) {
				Toast.makeText(this, "请填写手机号码!", Toast.LENGTH_SHORT).show();
			} else if (!(ValidateUtilImpl.matchPhone(mobileStr))) {
				Toast.makeText(this, "请填写正确的手机号码!", Toast.LENGTH_SHORT).show();
			} else {
				String code = codeEdit.getText().toString();
				if (ValidateUtilImpl.isEmpty(code)) {
					Toast.makeText(this, "请填验证码!", Toast.LENGTH_SHORT).show();
				} else if (overSeconds <= 0) {
					Toast.makeText(this, "验证码已超时,请重新发送!", Toast.LENGTH_SHORT).show();
				} else {
					// 验证码随注册或绑定请求发往服务器校验
					if (selectRegOrBind == 1) {
						register(mobileStr, code);
					} else {
						bind(mobileStr, code);
					}
				}
			}
			break;
		}
	}

	/**
	 * Registers with the phone number passed twice to UserReg and with the typed code. On a parsed
	 * success it stores the user globally and locally, notifies the login callback, closes the
	 * login flow and shows the floating panel.
	 */
	private void register(final String phone, String code) {
		final ProgressDialog progressDialog = ProgressDialog.show(this, "提示",
				"正在与服务器通信...");
		UserHttpBiz.UserReg(phone, "", phone, code, new HttpDataCallBack() {
			@Override
			public void HttpSuccess(String _result) {
				progressDialog.cancel();
				// The pipe branch is taken only when a login callback exists; otherwise even a
				// pipe reply falls through to the single-number handling below.
				if (_result.indexOf('|') > 0
						&& UserRegLoginControl.callBack != null) {
					// The current time in milliseconds, as a string, is stored as the login time
					// of the new entity.
					String loginDate = String.valueOf(System
							.currentTimeMillis());
					// Field 0 is the numeric user id, field 1 is used both as the name and as the
					// mobile, field 2 goes to the callback, and field 3 is also passed to the
					// entity; "42|a|b|c" gives id 42.
					String[] ReturnInfo = _result.split("\\|");
					int errNum = ParseInt.ConvertInt(ReturnInfo[0], -1);
					// A positive first field is a new user id; a negative one is an error whose
					// message is in field 1. A zero shows nothing.
					if (errNum > 0) {
						SDKInstace.uEntity = new UserInfoEntity(
								Long.valueOf(ReturnInfo[0]), ReturnInfo[1],
								ReturnInfo[3], ReturnInfo[2], loginDate, true);
						SDKInstace.uEntity.setMobile(ReturnInfo[1]);
						// Inserts the user into the local database only when no record with that
						// name exists, so repeated registrations do not add duplicates.
						if (!(dbUtil.CheckUserInfoForName(ReturnInfo[1]))) {
							dbUtil.InsertUser(SDKInstace.uEntity);
						}
						UserRegLoginControl.callBack.Success(
								Long.valueOf(ReturnInfo[0]), ReturnInfo[2]);
						// The login flow is closed and this activity finished before the floating
						// panel is created with SDKInstace.Context rather than with this finishing
						// activity.
						UserRegLoginControl.Close();
						finish();
						FloatingPanel.singleton().createFloatView(
								SDKInstace.Context);
					} else if (errNum < 0) {
						CommonControl.MsgBoxShow("注册失败", ReturnInfo[1],
								MobileRegister.this);
					}
				} else {
					// A bare number is read as a status code: 0 means the user name already
					// exists, any other value except -1 means incomplete data, and -1, the
					// fallback passed in, gives a generic server error.
					int SDKResult = ParseInt.ConvertInt(_result, -1);
					if (SDKResult != -1) {
						CommonControl.MsgBoxShow("注册失败",
								(SDKResult == 0 ? "原因：用户名已存在!"
										: "原因：注册信息不完整!!"), MobileRegister.this);
					} else {
						CommonControl
								.ServerTranErrNOErrCode(MobileRegister.this);
					}
				}
			}

			@Override
			public void HttpFail(int ErrCode) {
				progressDialog.cancel();
				CommonControl.ServerTranError(ErrCode, MobileRegister.this,
						false);
			}
		});
	}

	/**
	 * Binds the phone to the user already held in SDKInstace.uEntity; the code is sent to
	 * UserMobileUpdate for server-side checking.
	 */
	private void bind(final String phone, String code) {
		final ProgressDialog progressDialog = ProgressDialog.show(this, "提示",
				"正在与服务器通信...");
		UserHttpBiz.UserMobileUpdate(phone, code, new HttpDataCallBack() {
			@Override
			public void HttpSuccess(String _result) {
				progressDialog.cancel();
				// Here success is a bare non-negative number instead of a pipe reply, so "0"
				// counts as success while "-1|msg" shows msg.
				int result = ParseInt.ConvertInt(_result, -1);
				if (result >= 0) {
					// Only the in-memory entity gets the new mobile; this method does not touch
					// the local database.
					SDKInstace.uEntity.setMobile(phone);
					CommonControl.MsgBoxShowFinish("成功", "恭喜您,绑定手机操作成功!",
							MobileRegister.this);
				} else {
					if (_result.indexOf("|") > 0) {
						String[] ReturnInfo = _result.split("\\|");
						CommonControl.MsgBoxShow("操作失败", ReturnInfo[1],
								MobileRegister.this);
					} else {
						// A negative or unparsable reply without a pipe gives the generic server
						// error.
						CommonControl.ServerTranErrNOErrCode(MobileRegister.this);
					}
				}
			}

			@Override
			public void HttpFail(int ErrCode) {
				progressDialog.cancel();
				CommonControl.ServerTranError(ErrCode, MobileRegister.this,
						false);
			}
		});
	}
}
