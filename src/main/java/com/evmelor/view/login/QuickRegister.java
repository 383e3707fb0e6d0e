/*
 * Builds a quick-registration screen entirely in code and submits the typed account and password
 * either as a new registration or as a bind onto an existing user. onCreate reads the UserID
 * extra, builds one of two hand-made layouts chosen by NeedChangeValue.SDK_platformNumber, and
 * keeps the two input fields in accountEdit and pwdEdit. onClick dispatches on the view IDs given
 * to the buttons during that build; the register button validates both fields and calls UserReg.
 * UserReg hashes the password, shows a blocking progress dialog and passes a HttpDataCallBack to
 * UserHttpBiz. The callback parses the reply, stores the user in SDKInstace.uEntity and the local
 * database, notifies UserRegLoginControl.callBack and opens BindPhoneSelectActivity, or shows a
 * failure message.
 */
package com.evmelor.view.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmelor.biz.control.CommonControl;
import com.evmelor.biz.control.UserRegLoginControl;
import com.evmelor.biz.http.UserHttpBiz;
import com.evmelor.callback.HttpDataCallBack;
import com.evmelor.core.CommonUntilImpl;
import com.evmelor.core.DBUtilImpl;
import com.evmelor.core.ParseInt;
import com.evmelor.core.SDKInstace;
import com.evmelor.core.ValidateUtilImpl;
import com.evmelor.entity.UserInfoEntity;
import com.evmelor.view.base.NewBaseFragmentActivity;
import com.evmelor.view.common.FloatingPanel;
import com.evmelor.view.common.NeedChangeValue;

public class QuickRegister extends NewBaseFragmentActivity implements OnClickListener {
	/**
	 * Assigned in whichever layout branch onCreate runs, and read later by onClick when the
	 * register button is pressed, so both branches must create them.
	 */
	private EditText accountEdit, pwdEdit;
	private DBUtilImpl dbUtil;
	/**
	 * Eight corner values shared by every rounded background built below, so changing them
	 * reshapes the panel, the input box and the buttons together.
	 */
	float[] radius = { 5, 5, 5, 5, 5, 5, 5, 5 };

	/**
	 * Taken from the "UserID" intent extra and 0 when the extra is absent. A value below 1 means a
	 * fresh registration; a value above 0 means the typed account is bound to this existing user,
	 * which changes the hint, the back button and the HTTP call made in UserReg.
	 */
	private long UserID;

	/**
	 * Reads the mode from the intent, then builds the whole view tree by hand, with no layout
	 * resource. Both branches produce the same two fields and the same button IDs (113 register,
	 * 111 back) that onClick relies on, and differ only in colours, header style and how the rows
	 * are stacked.
	 */
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		// The database helper is kept for the success callback in UserReg, which checks for and
		// inserts the registered user locally.
		dbUtil = new DBUtilImpl(QuickRegister.this);
		UserID = getIntent().getLongExtra("UserID", 0);
		super.onCreate(savedInstanceState);

		// Platform number 11 gets the light, white-panel layout; every other value falls through
		// to the dark translucent layout in the else branch.
		if (NeedChangeValue.SDK_platformNumber == 11) {
			RelativeLayout insideRelativeLayout = new RelativeLayout(this);
			RelativeLayout.LayoutParams insideParams;
			// In portrait the root takes the full width from setDefaultDisplay(); in landscape it
			// takes three fifths of it.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				insideParams = new RelativeLayout.LayoutParams(
						setDefaultDisplay(),
						dip2px(255));
			} else {
				// The multiplication runs before the integer division, so a width of 1001 gives
				// 3003 / 5 = 600 rather than losing precision first.
				insideParams = new RelativeLayout.LayoutParams(
						setDefaultDisplay() * 3 / 5, dip2px(255));
			}
			insideRelativeLayout.setPadding(dip2px(20), dip2px(5), dip2px(20),
					dip2px(5));

			RelativeLayout mainLayout = new RelativeLayout(this);

			RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			mainLayout.setBackgroundDrawable(getButtonBg("#ffffff", true,
					radius));
			// Alpha 200 of 255 keeps the white panel slightly see-through.
			mainLayout.getBackground().setAlpha(200);
			mainLayoutParams.topMargin = dip2px(15);
			mainLayout.setPadding(dip2px(20), dip2px(10), dip2px(20),
					dip2px(10));

			RelativeLayout headLayout = new RelativeLayout(this);
			// The IDs set on headLayout and later containers exist so the RelativeLayout BELOW and
			// RIGHT_OF rules below can point at them; without an ID those rules have nothing to
			// resolve against.
			headLayout.setId(1011);
			RelativeLayout.LayoutParams headLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, dip2px(61) / 2);

			ImageView logoImageView = new ImageView(this);
			logoImageView.setId(1012);
			logoImageView.setBackgroundDrawable(getLogoDrawable("logo.png"));
			LinearLayout.LayoutParams logoImageViewParams = new LinearLayout.LayoutParams(
					dip2px(209) / 2, LayoutParams.FILL_PARENT);
			logoImageViewParams.rightMargin = dip2px(10);

			View line = new View(this);
			line.setId(1013);
			line.setBackgroundColor(Color.BLACK);
			RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
					dip2px(1), dip2px(20));
			lineParams.addRule(RelativeLayout.RIGHT_OF, logoImageView.getId());
			lineParams.addRule(RelativeLayout.CENTER_VERTICAL, headLayout.getId());
			lineParams.leftMargin = dip2px(10);

			TextView loginText = new TextView(this);
			loginText.setText("一键注册");
			loginText.setTextSize(18);
			loginText.setGravity(Gravity.CENTER_VERTICAL);
			loginText.setTextColor(Color.parseColor("#07A6FF"));
			RelativeLayout.LayoutParams loginTextParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
			loginTextParams.addRule(RelativeLayout.RIGHT_OF, line.getId());
			loginTextParams.leftMargin = dip2px(10);

			// In this branch the input box is a RelativeLayout, so its second row needs an
			// explicit BELOW rule to avoid overlapping the first; the box is 80 dp, two 40 dp
			// rows.
			RelativeLayout twoLinearLayout = new RelativeLayout(this);
			twoLinearLayout.setId(201);
			RelativeLayout.LayoutParams twoLinearLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, dip2px(80));
			twoLinearLayoutParams.setMargins(dip2px(0), dip2px(0), dip2px(0),
					dip2px(0));
			twoLinearLayoutParams.topMargin = dip2px(10);
			twoLinearLayoutParams.addRule(RelativeLayout.BELOW,
					headLayout.getId());
			twoLinearLayout.setBackgroundDrawable(getInputDrawable("#949494",
					"#ffffff", radius));

			RelativeLayout twoRelativeLayout = new RelativeLayout(this);
			twoRelativeLayout.setId(202);
			RelativeLayout.LayoutParams twoLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, dip2px(40));
			twoLinearLayout.addView(twoRelativeLayout, twoLayoutParams);

			ImageView accountImage = new ImageView(this);
			accountImage.setId(203);
			RelativeLayout.LayoutParams userImageParams = new RelativeLayout.LayoutParams(
					dip2px(18), dip2px(18));
			accountImage.setBackgroundDrawable(getLogoDrawable("user_icon.png"));
			userImageParams.leftMargin = dip2px(5);
			userImageParams.addRule(RelativeLayout.CENTER_VERTICAL,
					twoRelativeLayout.getId());

			/*------------用户输入------------*/
			accountEdit = new EditText(this);
			accountEdit.setTextColor(Color.parseColor("#666666"));
			accountEdit.setTextSize(15);
			accountEdit.setHint("请输入账号/手机号");
			accountEdit.setGravity(Gravity.CENTER_VERTICAL);
			accountEdit.setPadding(dip2px(3), dip2px(10), dip2px(0), dip2px(0));
			accountEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					12) });

			// New users get a generated account name; in bind mode the field is left empty with a
			// different hint so the user types the account to attach.
			if (UserID < 1) {
				accountEdit.setHint("请输入账号");
				// The current time in milliseconds is turned into a string and its first four
				// digits dropped, e.g. "1234567890123" becomes "567890123", nine characters, which
				// fits the 12-character filter set above.
				String TimeTick = String.valueOf(System.currentTimeMillis());
				accountEdit.setText(TimeTick.substring(4));
			} else {
				accountEdit.setHint("请输入要绑定的账号");
			}
			accountEdit.setSelection(accountEdit.getText().length());// 设置光标位置到文本更新，否则长度超过编辑文本时不会显示后面的文本
			accountEdit.setHintTextColor(Color.parseColor("#99949494"));
			accountEdit.setSingleLine(true);
			accountEdit.setBackgroundDrawable(null);
			RelativeLayout.LayoutParams accountEditParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			accountEditParams.addRule(RelativeLayout.RIGHT_OF,
					accountImage.getId());
			
			//分割线
			View view = new View(this);
			view.setBackgroundColor(Color.parseColor("#949494"));
			RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, dip2px(1));
			viewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					twoRelativeLayout.getId());
			
			// Repeats the centring rule already added above; the second call just sets the same
			// rule again.
			userImageParams.addRule(RelativeLayout.CENTER_VERTICAL,
					twoRelativeLayout.getId());
			twoRelativeLayout.addView(accountImage, userImageParams);
			twoRelativeLayout.addView(accountEdit, accountEditParams);
			twoRelativeLayout.addView(view, viewParams);

			RelativeLayout threeRelativeLayout = new RelativeLayout(this);
			threeRelativeLayout.setId(302);
			RelativeLayout.LayoutParams threeLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, dip2px(40));
			// Places the password row under the account row inside the RelativeLayout box; the
			// divider view at the account row's bottom then separates the two.
			threeLayoutParams.addRule(RelativeLayout.BELOW,
					twoRelativeLayout.getId());

			ImageView pwdImage = new ImageView(this);
			pwdImage.setId(303);
			// The password icon is disabled so it only decorates the row and does not react as a
			// control.
			pwdImage.setEnabled(false);
			RelativeLayout.LayoutParams pwdImageParams = new RelativeLayout.LayoutParams(
					dip2px(18), dip2px(18));
			pwdImage.setBackgroundDrawable(getLogoDrawable("pass_bg.png"));
			pwdImageParams.leftMargin = dip2px(5);
			pwdImageParams.addRule(RelativeLayout.CENTER_VERTICAL,
					threeRelativeLayout.getId());

			/*--------------userPwd--------------*/
			pwdEdit = new EditText(this);
			pwdEdit.setTextColor(Color.parseColor("#99949494"));
			pwdEdit.setTextSize(15);
			pwdEdit.setHint("请输入密码");
			pwdEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					16) });
			pwdEdit.setHintTextColor(Color.parseColor("#666666"));
			pwdEdit.setPadding(dip2px(3), dip2px(2), dip2px(0), dip2px(0));
			pwdEdit.setSingleLine(true);
			pwdEdit.setGravity(Gravity.CENTER_VERTICAL);
			pwdEdit.setInputType((InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD));// 密码模式
			pwdEdit.setBackgroundDrawable(null);
			RelativeLayout.LayoutParams pwdEditParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			pwdEditParams.addRule(RelativeLayout.CENTER_VERTICAL,
					threeRelativeLayout.getId());
			pwdEditParams.addRule(RelativeLayout.RIGHT_OF, pwdImage.getId());

			threeRelativeLayout.addView(pwdImage, pwdImageParams);
			threeRelativeLayout.addView(pwdEdit, pwdEditParams);

			// The password row joins the same 80 dp box as the account row, giving one bordered
			// block for both fields.
			twoLinearLayout.addView(threeRelativeLayout, threeLayoutParams);

			/*--------------Button1Parent--------------*/
			RelativeLayout fourLinearLayout = new RelativeLayout(this);
			fourLinearLayout.setId(241);
			RelativeLayout.LayoutParams fourLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, dip2px(40));
			fourLayoutParams.setMargins(dip2px(0), dip2px(10), dip2px(0),
					dip2px(10));
			// The button rows chain downward by ID: register sits below the input box (201), and
			// the back row sits below the register row (241).
			fourLayoutParams.addRule(RelativeLayout.BELOW,
					twoLinearLayout.getId());

			Button registerBtn = new Button(this);
			registerBtn.setId(113);
			registerBtn.setOnClickListener(this);
			registerBtn.setText("完成注册");
			registerBtn.setBackgroundDrawable(getButtonBg("#07A6FF", true,
					radius));
			registerBtn.setTextColor(Color.WHITE);
			registerBtn.setTextSize(15);
			LinearLayout.LayoutParams registerBtnParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			registerBtn.setPadding(dip2px(0), dip2px(4), dip2px(0), dip2px(4));

			registerBtnParams.weight = 1;

			fourLinearLayout.addView(registerBtn, registerBtnParams);

			RelativeLayout fiveLinearLayout = new RelativeLayout(this);
			RelativeLayout.LayoutParams fiveLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, dip2px(40));
			fiveLayoutParams.addRule(RelativeLayout.BELOW,
					fourLinearLayout.getId());

			Button backBtn = new Button(this);
			backBtn.setId(111);
			backBtn.setOnClickListener(this);
			backBtn.setText("返回");
			// In the light layout the back button has no background, so it appears as plain black
			// text under the blue register button.
			backBtn.setBackground(null);
			backBtn.setTextColor(Color.BLACK);
			backBtn.setTextSize(15);
			LinearLayout.LayoutParams backBtnParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			backBtnParams.weight = 1;
			backBtn.setPadding(dip2px(0), dip2px(4), dip2px(0),
					dip2px(4));
			fiveLinearLayout.addView(backBtn, backBtnParams);

			// Children are attached only after all their params and rules are set, then the tree
			// is assembled from the header down to the root.
			headLayout.addView(logoImageView, logoImageViewParams);
			headLayout.addView(line, lineParams);
			headLayout.addView(loginText, loginTextParams);
			mainLayout.addView(headLayout, headLayoutParams);
			mainLayout.addView(twoLinearLayout, twoLinearLayoutParams);
			mainLayout.addView(fourLinearLayout, fourLayoutParams);
			mainLayout.addView(fiveLinearLayout, fiveLayoutParams);
			insideRelativeLayout.addView(mainLayout, mainLayoutParams);

			// The explicit params make the content view the computed width and a fixed 255 dp
			// height instead of filling the window.
			setContentView(insideRelativeLayout, insideParams);
		} else {
			// Dark layout for every other platform number: same fields and button IDs, but 249 dp
			// tall, black translucent panel and a header that overlaps the panel's top edge.
			RelativeLayout insideRelativeLayout = new RelativeLayout(this);
			RelativeLayout.LayoutParams insideParams;
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				insideParams = new RelativeLayout.LayoutParams(
						setDefaultDisplay(),
						dip2px(249));
			} else {
				insideParams = new RelativeLayout.LayoutParams(
						setDefaultDisplay() * 3 / 5, dip2px(249));
			}
			insideRelativeLayout.setPadding(dip2px(20), dip2px(5), dip2px(20),
					dip2px(5));

			RelativeLayout mainLayout = new RelativeLayout(this);

			// A black background at alpha 128 is about half transparent, so whatever lies behind
			// shows through the panel.
			mainLayout.setBackgroundDrawable(getButtonBg("#000000", true, radius));
			mainLayout.getBackground().setAlpha(128);
			RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			mainLayoutParams.topMargin = dip2px(15);
			mainLayout.setPadding(dip2px(20), dip2px(30), dip2px(20),
					dip2px(10));

			// The header here is a horizontal LinearLayout, so logo and title sit side by side
			// without relative rules.
			LinearLayout headLayout = new LinearLayout(this);
			headLayout.setOrientation(LinearLayout.HORIZONTAL);
			headLayout.setGravity(Gravity.CENTER);
			headLayout.setBackgroundDrawable(getLogoDrawable("head.png"));
			RelativeLayout.LayoutParams headLayoutParams = new RelativeLayout.LayoutParams(
					dip2px(195), dip2px(48));
			headLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
					insideRelativeLayout.getId());

			ImageView logoImageView = new ImageView(this);
			logoImageView.setBackgroundDrawable(getLogoDrawable("logo.png"));
			LinearLayout.LayoutParams logoImageViewParams = new LinearLayout.LayoutParams(
					dip2px(72), dip2px(22));
			logoImageViewParams.rightMargin = dip2px(5);

			TextView loginText = new TextView(this);
			loginText.setText("一键注册");
			loginText.setTextSize(18);
			loginText.setTextColor(Color.parseColor("#e9642f"));
			LinearLayout.LayoutParams loginTextParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			// Here the input box is a vertical LinearLayout, so the two rows stack in the order
			// they are added and need no BELOW rule.
			LinearLayout twoLinearLayout = new LinearLayout(this);
			twoLinearLayout.setId(201);
			twoLinearLayout.setOrientation(LinearLayout.VERTICAL);
			twoLinearLayout.setBackgroundDrawable(getInputDrawable("#949494",
					"#383838", radius));
			twoLinearLayout.getBackground().setAlpha(120);
			LinearLayout.LayoutParams twoLinearLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, dip2px(80));
			twoLinearLayoutParams.setMargins(dip2px(0), dip2px(0), dip2px(0),
					dip2px(0));

			RelativeLayout twoRelativeLayout = new RelativeLayout(this);
			twoRelativeLayout.setId(202);
			RelativeLayout.LayoutParams twoLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, dip2px(40));
			twoLinearLayout.addView(twoRelativeLayout, twoLayoutParams);

			ImageView accountImage = new ImageView(this);
			accountImage.setId(203);
			accountImage.setBackgroundDrawable(getLogoDrawable("user_icon.png"));
			RelativeLayout.LayoutParams userImageParams = new RelativeLayout.LayoutParams(
					dip2px(18), dip2px(18));
			userImageParams.leftMargin = dip2px(5);
			userImageParams.addRule(RelativeLayout.CENTER_VERTICAL,
					twoRelativeLayout.getId());

			/*------------用户输入------------*/
			accountEdit = new EditText(this);
			accountEdit.setTextColor(Color.parseColor("#99949494"));
			accountEdit.setTextSize(15);
			accountEdit.setHint("请输入账号");
			accountEdit.setGravity(Gravity.CENTER_VERTICAL);
			accountEdit.setPadding(dip2px(3), dip2px(7), dip2px(0), dip2px(0));
			accountEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					12) });

			// Same mode choice as the light layout: a time-derived account name for new users, an
			// empty field with a bind hint when UserID is above 0.
			if (UserID < 1) {
				accountEdit.setHint("请输入账号");
				String TimeTick = String.valueOf(System.currentTimeMillis());
				accountEdit.setText(TimeTick.substring(4));
			} else {
				accountEdit.setHint("请输入要绑定的账号");
			}
			accountEdit.setSelection(accountEdit.getText().length());// 设置光标位置到文本更新，否则长度超过编辑文本时不会显示后面的文本
			accountEdit.setHintTextColor(Color.parseColor("#99949494"));
			accountEdit.setSingleLine(true);
			accountEdit.setBackgroundDrawable(null);
			RelativeLayout.LayoutParams accountEditParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			accountEditParams.addRule(RelativeLayout.RIGHT_OF,
					accountImage.getId());

			View view = new View(this);
			view.setBackgroundColor(Color.parseColor("#66949494"));
			RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, dip2px(1));
			viewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					twoRelativeLayout.getId());

			userImageParams.addRule(RelativeLayout.CENTER_VERTICAL,
					twoRelativeLayout.getId());
			twoRelativeLayout.addView(accountImage, userImageParams);
			twoRelativeLayout.addView(accountEdit, accountEditParams);
			twoRelativeLayout.addView(view, viewParams);

			// The password row is wrapped in its own LinearLayout so it can be added as the second
			// child of the vertical input box.
			LinearLayout threeLinearLayout = new LinearLayout(this);
			threeLinearLayout.setId(301);
			LinearLayout.LayoutParams threeLinearLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, dip2px(40));
			threeLinearLayoutParams.setMargins(dip2px(0), dip2px(0), dip2px(0),
					dip2px(0));

			RelativeLayout threeRelativeLayout = new RelativeLayout(this);
			threeRelativeLayout.setId(302);
			RelativeLayout.LayoutParams threeLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, dip2px(40));
			threeLinearLayout
					.addView(threeRelativeLayout, threeLayoutParams);

			ImageView pwdImage = new ImageView(this);
			pwdImage.setId(303);
			pwdImage.setEnabled(false);
			pwdImage.setBackgroundDrawable(getLogoDrawable("pass_icon.png"));
			RelativeLayout.LayoutParams pwdImageParams = new RelativeLayout.LayoutParams(
					dip2px(18), dip2px(18));
			pwdImageParams.leftMargin = dip2px(5);
			pwdImageParams.addRule(RelativeLayout.CENTER_VERTICAL,
					threeRelativeLayout.getId());

			/*--------------userPwd--------------*/
			pwdEdit = new EditText(this);
			pwdEdit.setTextColor(Color.parseColor("#99949494"));
			pwdEdit.setTextSize(15);
			pwdEdit.setHint("请输入密码");
			pwdEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					16) });
			pwdEdit.setHintTextColor(Color.parseColor("#99949494"));
			pwdEdit.setPadding(dip2px(3), dip2px(2), dip2px(0), dip2px(0));
			pwdEdit.setSingleLine(true);
			pwdEdit.setGravity(Gravity.CENTER_VERTICAL);
			pwdEdit.setInputType((InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD));// 密码模式
			pwdEdit.setBackgroundDrawable(null);
			RelativeLayout.LayoutParams pwdEditParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			pwdEditParams.addRule(RelativeLayout.CENTER_VERTICAL,
					threeRelativeLayout.getId());
			pwdEditParams.addRule(RelativeLayout.RIGHT_OF, pwdImage.getId());

			threeRelativeLayout.addView(pwdImage, pwdImageParams);
			threeRelativeLayout.addView(pwdEdit, pwdEditParams);

			// Adding the password row second puts it beneath the account row, giving the 40 + 40
			// dp rows of the 80 dp box.
			twoLinearLayout.addView(threeLinearLayout, threeLinearLayoutParams);

			/*--------------Button1Parent--------------*/
			RelativeLayout fourLinearLayout = new RelativeLayout(this);
			fourLinearLayout.setId(241);
			RelativeLayout.LayoutParams fourLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, dip2px(40));
			fourLayoutParams.setMargins(dip2px(0), dip2px(10), dip2px(0),
					dip2px(10));
			fourLayoutParams.addRule(RelativeLayout.BELOW,
					twoLinearLayout.getId());

			Button registerBtn = new Button(this);
			registerBtn.setId(113);
			registerBtn.setOnClickListener(this);
			registerBtn.setText("完成注册");
			registerBtn
					.setBackgroundDrawable(getButtonBg("#ff8a2c", true, radius));
			registerBtn.setTextColor(Color.WHITE);
			registerBtn.setTextSize(15);
			LinearLayout.LayoutParams registerBtnParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			registerBtn.setPadding(dip2px(0), dip2px(4), dip2px(0), dip2px(4));
			registerBtnParams.weight = 1;

			fourLinearLayout.addView(registerBtn, registerBtnParams);

			RelativeLayout fiveLinearLayout = new RelativeLayout(this);
			RelativeLayout.LayoutParams fiveLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, dip2px(40));
			fiveLayoutParams.addRule(RelativeLayout.BELOW,
					fourLinearLayout.getId());

			Button backBtn = new Button(this);
			backBtn.setId(111);
			backBtn.setOnClickListener(this);
			backBtn.setText("返回");
			backBtn.setBackgroundDrawable(getButtonBg("#383838", true, radius));
			// Alpha 100 makes the back button dimmer than the register button so the register
			// action stands out.
			backBtn.getBackground().setAlpha(100);
			backBtn.setTextColor(Color.WHITE);
			backBtn.setTextSize(15);
			backBtn.setPadding(dip2px(0), dip2px(4), dip2px(0), dip2px(4));
			LinearLayout.LayoutParams backBtnParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			backBtnParams.weight = 1;
			fiveLinearLayout.addView(backBtn, backBtnParams);

			headLayout.addView(logoImageView, logoImageViewParams);
			headLayout.addView(loginText, loginTextParams);
			// The header is not added to mainLayout here; mainLayout's 15 dp top margin and 30 dp
			// top padding leave the space it overlaps.
			mainLayout.addView(twoLinearLayout, twoLinearLayoutParams);
			mainLayout.addView(fourLinearLayout, fourLayoutParams);
			mainLayout.addView(fiveLinearLayout, fiveLayoutParams);
			insideRelativeLayout.addView(mainLayout, mainLayoutParams);
			// The header is added to the root after mainLayout, so RelativeLayout draws it on top
			// of the panel's upper edge.
			insideRelativeLayout.addView(headLayout, headLayoutParams);

			setContentView(insideRelativeLayout, insideParams);
		}
	}

	/**
	 * Routes clicks by view ID. Only the register path reads the fields, and it stops at the first
	 * failed check with a short toast, so the network call runs only when both account and
	 * password pass validation.
	 */
	public void onClick(View v) {

		switch (v.getId()) {
		// Closes the screen without opening anything else.
		case 501: // 关闭
			finish();
			break;
		// In registration mode the user goes back to MemberLogin and this screen closes; in bind
		// mode (UserID above 0) the tap does nothing.
		case 111:// 返回登录
			if (UserID < 1) {
				Intent intent = new Intent();
				intent.setClass(this, MemberLogin.class);
				startActivity(intent);
				finish();
			}

			break;
		case 113:// 注册按钮
			String account = accountEdit.getText().toString();
			// The toast states the account rule shown to the user: 5 to 12 characters of letters,
			// digits and underscores.
			if (!ValidateUtilImpl.CheckUserName(account)) {
				Toast.makeText(
						this,
						"账号提示：5-12位字符,支持字母、数字及\"_\"组合。",
						Toast.LENGTH_SHORT).show();
				return;
			}

			String pwd = pwdEdit.getText().toString();
			// The toast states the password rule shown to the user: 6 to 16 characters, ideally
			// mixing at least two kinds.
			if (!ValidateUtilImpl.CheckPassword(pwd)) {
				Toast.makeText(
						this,
						"密码提示：6-16位字符，建议由字母、数字和符号两种以上组合。",
						Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// Both inputs are passed raw; hashing of the password happens inside UserReg.
			UserReg(account, pwd);
			break;
		}
	}

	// 注册操作
	private void UserReg(String UserName, String pwd) {

		// The progress dialog is shown before the request starts and is cancelled first thing in
		// both HttpSuccess and HttpFail, so every reply clears it.
		final Dialog progressDialog = ProgressDialog.show(this, "提示",
				"正在与服务器通信...");
		// 对用户密码进行MD5加密
		final String PassWord = CommonUntilImpl.GetMD5Code(pwd);

		// The callback captures the hashed PassWord, the dialog and this activity; its success
		// path decides from the reply's shape whether registration worked.
		HttpDataCallBack callBack = new HttpDataCallBack() {

			@Override
			public void HttpSuccess(String _result) {
				progressDialog.cancel();

				// 合并老账号时游戏尚未打开登录面板，没有登录回调
				if (_result.indexOf('|') > 0) {
					// A timestamp for this login is taken when the reply arrives and stored with
					// the user entity.
					final String loginDate = String.valueOf(System
							.currentTimeMillis());
					// A reply such as "12345|name|value" splits into three parts: a number, the
					// user name and a third field that is stored with the entity and passed to the
					// login callback.
					String[] ReturnInfo = _result.split("\\|");
					// A non-numeric first part becomes -1 and is treated as a failure; a first
					// part of 0 matches neither branch below, so nothing is shown.
					int errNum = ParseInt.ConvertInt(ReturnInfo[0], -1);
					// A positive first part is taken as the user ID, e.g. 12345 from
					// "12345|name|value", and the user is recorded as logged in.
					if (errNum > 0) {
						SDKInstace.uEntity = new UserInfoEntity(
								Long.valueOf(ReturnInfo[0]), ReturnInfo[1],
								PassWord, ReturnInfo[2], loginDate, true);
						// The user is written to the local database only when that name is not
						// stored yet, so repeat registrations do not add duplicate rows.
						if (!dbUtil.CheckUserInfoForName(ReturnInfo[1])) {
							dbUtil.InsertUser(SDKInstace.uEntity);
						}

						// The login callback is optional; when one is registered it receives the
						// new user ID and the third reply field before this screen closes.
						if (UserRegLoginControl.callBack != null) {
							UserRegLoginControl.callBack.Success(
									Long.valueOf(ReturnInfo[0]), ReturnInfo[2]);
						}
						// The registration and login screens close before the floating panel and
						// the phone-binding screen appear.
						UserRegLoginControl.Close();
						QuickRegister.this.finish();
						
						// finish() only schedules teardown, so this activity can still launch
						// BindPhoneSelectActivity right after it.
						FloatingPanel.singleton().createFloatView(SDKInstace.Context);
						startActivity(new Intent(QuickRegister.this, BindPhoneSelectActivity.class));
						
					} else if (errNum < 0) {
						CommonControl.MsgBoxShow("注册失败", ReturnInfo[1],
								QuickRegister.this);
					}

				} else {
					// A reply without a separator is read as a bare number, with -1 for anything
					// that does not parse.
					int SDKResult = ParseInt.ConvertInt(_result, -1);
					// Code 0 reports an existing user name; any other value except -1 reports
					// incomplete information. A literal "-1" lands in the same branch as an
					// unparsable reply.
					if (SDKResult != -1) {
						CommonControl.MsgBoxShow(
								"注册失败",
								(SDKResult == 0 ? "原因：用户名已存在!"
										: "原因：注册信息不完整!!"),
								QuickRegister.this);
					} else {
						// Covers a reply that matches none of the known shapes, shown as a general
						// server error without a code.
						CommonControl
								.ServerTranErrNOErrCode(QuickRegister.this);
					}
				}
			}

			@Override
			public void HttpFail(final int ErrCode) {
				// On transport failure the dialog closes and the error code goes to the shared
				// error handler.
				progressDialog.cancel();
				CommonControl.ServerTranError(ErrCode, QuickRegister.this,
						false);
			}

		};
		// 合并以前账号：把输入的账号密码绑定到该老账号
		if (UserID > 0) {
			// Bind mode sends the existing user ID with the new account and hashed password; both
			// paths share the same callback, so success handling is identical.
			UserHttpBiz.BindUser(UserID, UserName, PassWord, callBack);
		} else {
			// A fresh registration sends two empty strings for the remaining parameters.
			UserHttpBiz.UserReg(UserName, PassWord, "", "", callBack);
		}
	}
}
