/*
 * Decodes the Base64 text in the launching intent's "Content" extra, parses it as JSON and
 * collects the "Info" string of each entry in its "NoticeList" array. The notices are then shown
 * one at a time as HTML in a WebView inside a centered panel. pageNum is the index of the notice
 * on screen: onCreate loads index 0, and each press of the button handled in onClick moves it
 * forward, finishing the activity after the last one. SDKControl.LockLogin is set to false both
 * when there is nothing to show and on every button press.
 */
package com.evmelor.view.common;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evmelor.biz.control.SDKControl;
import com.evmelor.core.CommonUntilImpl;
import com.evmelor.view.base.NewBaseFragmentActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticePanel extends NewBaseFragmentActivity implements OnClickListener {
	private Button btn;
	public WebView webView;
	/**
	 * Holds the decoded JSON text; it is only read inside onCreate.
	 */
	private String  NoticeContent;
	/**
	 * Stays null if the JSON fails to parse or has no "NoticeList". If an entry lacks "Info", the
	 * loop stops and the remaining slots stay null while the array is still non-empty.
	 */
	String[] notices;
	/**
	 * Index of the notice being shown, kept within 0..notices.length-1 by onClick.
	 */
	int pageNum = 0;
	@SuppressWarnings({  "deprecation" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NoticeContent = CommonUntilImpl.DeBase64(getIntent().getStringExtra("Content"));
		JSONObject jsonObject;
		// Expected shape: {"NoticeList":[{"Info":"<html>"}, ...]}; a JSONException is only
		// printed, so control still reaches the empty check below.
		try {
			jsonObject = new JSONObject(NoticeContent);
			JSONArray jsonArr = jsonObject.getJSONArray("NoticeList");
			notices = new String[jsonArr.length()];
			for (int i = 0; i < jsonArr.length(); i++) {
				notices[i]=jsonArr.getJSONObject(i).getString("Info");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Covers both a parse failure (null) and an empty "NoticeList" (length 0), so
		// notices[pageNum] below is never read from an empty array.
		if (notices == null || notices.length == 0) {
			// 没有可显示的公告：如同读完，放开登录并关闭
			SDKControl.LockLogin=false;
			finish();
			return;
		}
			RelativeLayout mainRelativeLayout = new RelativeLayout(this);
			RelativeLayout.LayoutParams mainRelativeParams;
			
			// Panel size comes from integer math on the two display values: portrait takes 9/10
			// and 1/2 (e.g. 1080*9/10 = 972), landscape takes 3/4 and 4/5.
			if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
				mainRelativeParams = new RelativeLayout.LayoutParams(setDefaultDisplay()*9/10, setDefaultDisplay2()/2);
			}else {
				mainRelativeParams = new RelativeLayout.LayoutParams(setDefaultDisplay()*3/4, setDefaultDisplay2()*4/5);
			}
			mainRelativeLayout.setId(101);
			mainRelativeLayout.setGravity(Gravity.CENTER);
			
			RelativeLayout relativeLayout = new RelativeLayout(this);
			RelativeLayout.LayoutParams RelativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			relativeLayout.setId(102);
			relativeLayout.setGravity(Gravity.CENTER);
			RelativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, mainRelativeLayout.getId());
			
			RelativeLayout mainLayout = new RelativeLayout(this);
			RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			
			mainLayout.setBackgroundDrawable(getLogoDrawable("tuijian_bg.png"));
			mainLayoutParams.bottomMargin=dip2px(10);
			mainLayout.setPadding(dip2px(20), dip2px(28), dip2px(20), dip2px(20));
			
			LinearLayout headLayout = new LinearLayout(this);
			RelativeLayout.LayoutParams headLayoutParams = new RelativeLayout.LayoutParams(dip2px(106),dip2px(30));
			headLayout.setBackgroundDrawable(getLogoDrawable("top_notice.png"));
			headLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, relativeLayout.getId());
			headLayout.setOrientation(LinearLayout.HORIZONTAL);
			headLayout.setGravity(Gravity.CENTER);
			
			
			LinearLayout mLinearLayout2=new LinearLayout(this);
			// Content height is 3/4 of setDefaultDisplay2() minus 36dp; e.g. 1920 gives 1440
			// pixels less dip2px(36).
			LinearLayout.LayoutParams layoutParams2=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, setDefaultDisplay2()*3/4-dip2px(36));
			
			webView = new WebView(this);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setSaveFormData(false);
			webView.getSettings().setSavePassword(false);
			webView.getSettings().setUseWideViewPort(false);
			webView.getSettings().setSupportZoom(false);
			webView.clearCache(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBlockNetworkLoads(false);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setDatabaseEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.setBackgroundColor(Color.TRANSPARENT);
			// A null base URL with type text/html and UTF-8 means each "Info" string is rendered
			// as an HTML document of its own.
			webView.loadDataWithBaseURL(null,notices[pageNum], "text/html", "UTF-8", null);
			LinearLayout.LayoutParams editviewParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			editviewParams.setMargins(dip2px(2), dip2px(20),dip2px(2),dip2px(2));
			mLinearLayout2.addView(webView, editviewParams);
		
			RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(dip2px(80),dip2px(25));
			btn = new Button(this);
			btn.setBackgroundDrawable(getLogoDrawable("tuijian_btn.png"));
			// Id 105 is the value onClick matches to advance the notices.
			btn.setId(105);
			btn.setOnClickListener(this);
			btn.setTextSize(15);
			btn.setTextColor(Color.parseColor("#ff8a2c"));
			btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, mainLayout.getId());
			btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL, mainLayout.getId());
			
			// Nesting from inside out: WebView row in mainLayout, then mainLayout and the button
			// in relativeLayout, then relativeLayout in the root.
			mainLayout.addView(mLinearLayout2, layoutParams2);
			relativeLayout.addView(mainLayout, mainLayoutParams);
			relativeLayout.addView(btn, btnParams);
			mainRelativeLayout.addView(relativeLayout, RelativeParams);
					
		setContentView(mainRelativeLayout, mainRelativeParams);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 105:
			// 显示下一条公告，最后一条时关闭
			SDKControl.LockLogin=false;
			// With three notices, the first two presses show indexes 1 and 2, and the third press
			// finishes.
			if (pageNum==notices.length-1) {
				finish();
			}else {
				pageNum++;
				webView.loadDataWithBaseURL(null,notices[pageNum], "text/html", "UTF-8", null);
			}
			break;
		default:
			break;
		}
	}
}
