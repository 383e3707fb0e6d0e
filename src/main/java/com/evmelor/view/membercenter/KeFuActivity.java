/*
 * Shows customer-service contact details: three text lines start with only their labels, then one
 * POST to /Api/OtherInfo.ashx fills them from the reply's QQ, Tel and Info.
 */
package com.evmelor.view.membercenter;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmelor.biz.http.UserGiftMsgGameHttpBiz;
import com.evmelor.view.base.NewBaseFragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客服中心：客服QQ TextView 311，客服电话 TextView 312，说明 TextView 313
 */
public class KeFuActivity extends NewBaseFragmentActivity {
	private TextView qqText;
	private TextView telText;
	private TextView infoText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(1012)).setText("客服中心");
		LinearLayout inLayout = (LinearLayout) findViewById(201);
		inLayout.setPadding(dip2px(20), dip2px(15), dip2px(20), dip2px(15));

		qqText = newText(311, "客服QQ：");
		telText = newText(312, "客服电话：");
		infoText = newText(313, "");
		inLayout.addView(qqText);
		inLayout.addView(telText);
		inLayout.addView(infoText);

		// failText is null, so a network failure shows nothing and the lines keep only their
		// labels.
		BoxPost.send(this, "/Api/OtherInfo.ashx", UserGiftMsgGameHttpBiz.MyServicePost(), null,
				new BoxPost.OnOk() {
					@Override
					public void onOk(JSONObject object) throws JSONException {
						// The fields are set in order and getString throws on a missing key, so a
						// reply without Tel updates the QQ line but leaves the phone and info
						// lines unchanged.
						qqText.setText("客服QQ：" + object.getString("QQ"));
						telText.setText("客服电话：" + object.getString("Tel"));
						infoText.setText(object.getString("Info"));
					}
				});
	}

	private TextView newText(int id, String text) {
		TextView textView = new TextView(this);
		textView.setId(id);
		textView.setText(text);
		textView.setTextSize(15);
		textView.setTextColor(Color.BLACK);
		textView.setPadding(0, dip2px(5), 0, dip2px(5));
		return textView;
	}
}
