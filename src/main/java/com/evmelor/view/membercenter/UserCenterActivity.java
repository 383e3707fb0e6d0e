/*
 * Shows the current account and its bound phone, with buttons to open SetAccountSafeActivity and
 * to log out. The name is set once in onCreate from SDKInstace.uEntity. The phone line is
 * refreshed in every onResume, so a number bound on the safety screen appears on return. Logout
 * signs out through SDKInstace, tells the registered UserCenterControl callback if there is one,
 * and closes this screen.
 */
package com.evmelor.view.membercenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmelor.biz.control.UserCenterControl;
import com.evmelor.core.SDKInstace;
import com.evmelor.view.base.NewBaseFragmentActivity;

/**
 * 用户中心：账号 TextView 321，绑定手机 TextView 322，账号安全 Button 323，退出登录 Button 324
 */
public class UserCenterActivity extends NewBaseFragmentActivity {
	private TextView phoneText;
	/**
	 * Corner radii handed to getButtonBg for both buttons.
	 */
	float[] radius = { 5, 5, 5, 5, 5, 5, 5, 5 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(1012)).setText("用户中心");
		LinearLayout inLayout = (LinearLayout) findViewById(201);

		TextView nameText = new TextView(this);
		nameText.setId(321);
		nameText.setText(SDKInstace.uEntity.getUserName());
		phoneText = new TextView(this);
		phoneText.setId(322);

		inLayout.addView(newRow("账号：", nameText));
		inLayout.addView(newRow("绑定手机：", phoneText));

		Button safeBtn = new Button(this);
		safeBtn.setId(323);
		safeBtn.setText("账号安全");
		safeBtn.setTextSize(15);
		safeBtn.setTextColor(Color.WHITE);
		safeBtn.setBackgroundDrawable(getButtonBg("#ff8a2c", true, radius));
		safeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(UserCenterActivity.this, SetAccountSafeActivity.class));
			}
		});
		LinearLayout.LayoutParams safeBtnParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(45));
		safeBtnParams.setMargins(dip2px(20), dip2px(20), dip2px(20), 0);
		inLayout.addView(safeBtn, safeBtnParams);

		// 退出登录：登出并告知游戏（MemberCenterPanel 的回调）
		Button logoutBtn = new Button(this);
		logoutBtn.setId(324);
		logoutBtn.setText("退出登录");
		logoutBtn.setTextSize(15);
		logoutBtn.setTextColor(Color.WHITE);
		logoutBtn.setBackgroundDrawable(getButtonBg("#383838", true, radius));
		logoutBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id is read before MemberLogout, so the value handed to Logout does not
				// depend on what logging out does to uEntity.
				long userID = SDKInstace.uEntity.getUserID();
				SDKInstace.MemberLogout();
				// Without a registered callback the logout still happens and the screen still
				// closes; only the game is not told.
				if (UserCenterControl.callBack != null) {
					UserCenterControl.callBack.Logout(userID);
				}
				finish();
			}
		});
		LinearLayout.LayoutParams logoutBtnParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(45));
		logoutBtnParams.setMargins(dip2px(20), dip2px(20), dip2px(20), 0);
		inLayout.addView(logoutBtn, logoutBtnParams);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String mobile = SDKInstace.uEntity.getMobile();
		// TextUtils.isEmpty covers both null and "", and either one is shown as unbound.
		phoneText.setText(TextUtils.isEmpty(mobile) ? "未绑定" : mobile);
	}

	/**
	 * Applies the shared size and colour to the passed value view, so callers only create it and
	 * set its id and text. The row keeps LinearLayout's default horizontal orientation, which puts
	 * the label and value side by side.
	 */
	private LinearLayout newRow(String label, TextView valueText) {
		LinearLayout row = new LinearLayout(this);
		row.setBackgroundColor(Color.WHITE);
		row.setPadding(dip2px(20), dip2px(15), dip2px(20), dip2px(15));

		TextView labelText = new TextView(this);
		labelText.setText(label);
		labelText.setTextSize(15);
		labelText.setTextColor(Color.BLACK);

		valueText.setTextSize(15);
		valueText.setTextColor(Color.BLACK);

		row.addView(labelText);
		row.addView(valueText);
		return row;
	}
}
