/*
 * Member-center page showing the bound phone and a button that opens MobileRegister with
 * selectRegOrBind set to 2. onCreateView builds the views; onResume fills the label and button
 * text from SDKInstace.uEntity, so the page shows current data each time it returns to the front,
 * such as after MobileRegister closes.
 */
package com.evmelor.view.membercenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmelor.core.SDKInstace;
import com.evmelor.view.base.BaseFragment;
import com.evmelor.view.login.MobileRegister;

/**
 * 手机绑定：手机号 TextView 331，绑定/更换手机 Button 332
 */
public class BindPhoneFragment extends BaseFragment {
	private TextView phoneText;
	private Button bindBtn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout mainLayout = new LinearLayout(getActivity());
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout phoneLayout = new LinearLayout(getActivity());
		phoneLayout.setBackgroundColor(Color.WHITE);
		phoneLayout.setPadding(dip2px(20), dip2px(15), dip2px(20), dip2px(15));

		TextView phoneLabel = new TextView(getActivity());
		phoneLabel.setText("绑定手机：");
		phoneLabel.setTextSize(14);
		phoneLabel.setTextColor(Color.BLACK);

		phoneText = new TextView(getActivity());
		phoneText.setId(331);
		phoneText.setTextSize(14);
		phoneText.setTextColor(Color.BLACK);

		phoneLayout.addView(phoneLabel);
		phoneLayout.addView(phoneText);

		bindBtn = new Button(getActivity());
		bindBtn.setId(332);
		bindBtn.setTextSize(14);
		bindBtn.setTextColor(Color.WHITE);
		bindBtn.setBackgroundColor(Color.parseColor("#ff8a2c"));
		bindBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts a separate activity; this page's text is refreshed in onResume when it
				// comes back.
				Intent intent = new Intent(getActivity(), MobileRegister.class);
				intent.putExtra("selectRegOrBind", 2);
				startActivity(intent);
			}
		});
		LinearLayout.LayoutParams bindBtnParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		bindBtnParams.setMargins(dip2px(20), dip2px(15), dip2px(20), dip2px(15));

		mainLayout.addView(phoneLayout);
		mainLayout.addView(bindBtn, bindBtnParams);
		return mainLayout;
	}

	/**
	 * onResume runs after onCreateView, so phoneText and bindBtn exist here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// uEntity must not be null here, or this line throws NullPointerException.
		String mobile = SDKInstace.uEntity.getMobile();
		// null and "" both count as not bound.
		if (TextUtils.isEmpty(mobile)) {
			phoneText.setText("未绑定");
			bindBtn.setText("绑定手机");
		} else {
			phoneText.setText(mobile);
			bindBtn.setText("更换手机");
		}
	}
}
