/*
 * Builds, entirely in code, a dialog-style panel that asks the user to bind a phone number: a
 * header banner, a three-row grid of numbered benefit items and two buttons. onClick dispatches on
 * view ids: 111 only closes the screen, while 112 starts MobileRegister with "selectRegOrBind" set
 * to 2 and then closes this screen. The panel width follows the screen orientation, and its height
 * is fixed at 249dp.
 */
package com.evmelor.view.login;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmelor.view.base.NewBaseFragmentActivity;

public class BindPhoneSelectActivity extends NewBaseFragmentActivity implements OnClickListener {

	/**
	 * The same eight-value array is passed to getButtonBg for both buttons, so they share one
	 * corner shape.
	 */
	float[] radius = { 5, 5, 5, 5, 5, 5, 5, 5 };
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			RelativeLayout outsideRelativeLayout = new RelativeLayout(this);
			RelativeLayout insideRelativeLayout = new RelativeLayout(this);
			RelativeLayout.LayoutParams insideParams;
			// Portrait uses the full setDefaultDisplay() value; landscape uses 3/5 of it,
			// multiplied before dividing so integer math keeps precision (e.g. 3*1920/5 = 1152).
			if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
				insideParams = new RelativeLayout.LayoutParams(setDefaultDisplay(), dip2px(249));
			}else {
				insideParams = new RelativeLayout.LayoutParams((3*setDefaultDisplay())/5, dip2px(249));
			}
			outsideRelativeLayout.setId(101);
			insideParams.addRule(RelativeLayout.CENTER_IN_PARENT, outsideRelativeLayout.getId());
			insideRelativeLayout.setPadding(dip2px(20), dip2px(5), dip2px(20), dip2px(5));
			RelativeLayout mainLayout = new RelativeLayout(this);
			RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			
			// Alpha 128 of 255 makes the black body roughly half transparent over whatever lies
			// behind the activity.
			mainLayout.setBackgroundColor(Color.parseColor("#000000"));
			mainLayout.getBackground().setAlpha(128);
			// The 18dp top margin plus 30dp top padding add up to the header's 48dp height, so the
			// grid starts just below the banner, which overlaps the body's top edge.
			mainLayoutParams.topMargin=dip2px(18);
			mainLayout.setPadding(dip2px(20), dip2px(30), dip2px(20), dip2px(10));
			
			LinearLayout headLayout = new LinearLayout(this);
			RelativeLayout.LayoutParams headLayoutParams = new RelativeLayout.LayoutParams(dip2px(195),dip2px(48));
			headLayout.setBackgroundDrawable(getLogoDrawable("head.png"));
			headLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, insideRelativeLayout.getId());
			headLayout.setOrientation(LinearLayout.HORIZONTAL);
			headLayout.setGravity(Gravity.CENTER);
			TextView dlTv = new TextView(this);
			LinearLayout.LayoutParams dlTvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			dlTv.setText("绑定手机，享受特权");
			dlTv.setTextSize(18);
			dlTv.setTextColor(Color.parseColor("#e9642f"));
			// 第二个父布局线性布局
			LinearLayout twoLinearLayout = new LinearLayout(this);
			// Id 201 is the anchor for the BELOW rule on the button row; without it the buttons
			// would be drawn over the grid.
			twoLinearLayout.setId(201);
			// The three rows below take 40 + 40 + 30 = 110dp of this 120dp height.
			LinearLayout.LayoutParams twoLinearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(120));
			twoLinearLayoutParams.setMargins(dip2px(0), dip2px(0), dip2px(0), dip2px(0));
			twoLinearLayout.setOrientation(LinearLayout.VERTICAL);

			// 第1行
			LinearLayout contextLayout1 = new LinearLayout(this);
			contextLayout1.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams contextLayoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,dip2px(40));
			// 第一列
			LinearLayout context1 = new LinearLayout(this);
			context1.setOrientation(LinearLayout.HORIZONTAL);
			// Width 0 with weight 1 on both cells of a row splits the row into equal halves,
			// whatever the text length.
			LinearLayout.LayoutParams contextParams1 = new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT);
			context1.setGravity(Gravity.CENTER_VERTICAL);
			contextParams1.weight = 1;
			TextView xuhao1 = new TextView(this);
			xuhao1.setGravity(Gravity.CENTER);
			xuhao1.setTextColor(Color.WHITE);
			xuhao1.setText("1");
			xuhao1.setBackgroundDrawable(getLogoDrawable("xuhao_bg.png"));
			// Each number badge is a fixed 20dp square, so one- and two-digit labels take the same
			// space.
			LinearLayout.LayoutParams xuhaoParams1 = new LinearLayout.LayoutParams(dip2px(20), dip2px(20));
			TextView teXiang1 = new TextView(this);
			teXiang1.setTextSize(13);
			teXiang1.setTextColor(Color.WHITE);
			teXiang1.setText("手机号可以登录游戏");
			teXiang1.setGravity(Gravity.CENTER_VERTICAL);
			// The label fills the rest of its cell after a 5dp gap from the badge, and its text is
			// centered vertically.
			LinearLayout.LayoutParams teXiangParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			teXiangParams1.leftMargin = dip2px(5);
			context1.addView(xuhao1, xuhaoParams1);
			context1.addView(teXiang1, teXiangParams1);
			// 第二列
			LinearLayout context2 = new LinearLayout(this);
			context2.setGravity(Gravity.CENTER_VERTICAL);
			context2.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams contextParams2 = new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT);
			contextParams2.weight = 1;
			TextView xuhao2 = new TextView(this);
			xuhao2.setText("2");
			xuhao2.setTextColor(Color.WHITE);
			xuhao2.setGravity(Gravity.CENTER);
			xuhao2.setBackgroundDrawable(getLogoDrawable("xuhao_bg.png"));
			LinearLayout.LayoutParams xuhaoParams2 = new LinearLayout.LayoutParams(dip2px(20), dip2px(20));
			TextView teXiang2 = new TextView(this);
			teXiang2.setText("手机号可取回密码");
			teXiang2.setTextSize(13);
			teXiang2.setTextColor(Color.WHITE);
			teXiang2.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams teXiangParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			teXiangParams2.leftMargin = dip2px(5);
			context2.addView(xuhao2, xuhaoParams2);
			context2.addView(teXiang2, teXiangParams2);
			// 第2行
			LinearLayout contextLayout2 = new LinearLayout(this);
			contextLayout2.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams contextLayoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,dip2px(40));
			// 第一列
			LinearLayout context3 = new LinearLayout(this);
			context3.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams contextParams3 = new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT);
			context3.setGravity(Gravity.CENTER_VERTICAL);
			contextParams3.weight = 1;
			TextView xuhao3 = new TextView(this);
			xuhao3.setGravity(Gravity.CENTER);
			xuhao3.setTextColor(Color.WHITE);
			xuhao3.setText("3");
			xuhao3.setBackgroundDrawable(getLogoDrawable("xuhao_bg.png"));
			LinearLayout.LayoutParams xuhaoParams3 = new LinearLayout.LayoutParams(dip2px(20), dip2px(20));
			xuhao3.setPadding(0, 0, 0, 0);
			TextView teXiang3 = new TextView(this);
			teXiang3.setTextSize(13);
			teXiang3.setTextColor(Color.WHITE);
			teXiang3.setText("专属游戏礼包");
			teXiang3.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams teXiangParams3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			teXiangParams3.leftMargin = dip2px(5);
			context3.addView(xuhao3, xuhaoParams3);
			context3.addView(teXiang3, teXiangParams3);
			// 第二列
			LinearLayout context4 = new LinearLayout(this);
			context4.setGravity(Gravity.CENTER_VERTICAL);
			context4.setOrientation(LinearLayout.HORIZONTAL);
			// A fixed 40dp height equals the row's 40dp, so this cell lines up with context3 just
			// as a MATCH_PARENT cell would.
			LinearLayout.LayoutParams contextParams4 = new LinearLayout.LayoutParams(0, dip2px(40));
			contextParams4.weight = 1;
			TextView xuhao4 = new TextView(this);
			xuhao4.setText("4");
			xuhao4.setTextColor(Color.WHITE);
			xuhao4.setGravity(Gravity.CENTER);
			xuhao4.setBackgroundDrawable(getLogoDrawable("xuhao_bg.png"));
			LinearLayout.LayoutParams xuhaoParams4 = new LinearLayout.LayoutParams(dip2px(20), dip2px(20));
			TextView teXiang4 = new TextView(this);
			teXiang4.setText("专属游戏活动");
			teXiang4.setTextSize(13);
			teXiang4.setTextColor(Color.WHITE);
			teXiang4.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams teXiangParams4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			teXiangParams4.leftMargin = dip2px(5);
			context4.addView(xuhao4, xuhaoParams4);
			context4.addView(teXiang4, teXiangParams4);
			// 第3行
			LinearLayout contextLayout3 = new LinearLayout(this);
			contextLayout3.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams contextLayoutParams3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,dip2px(30));
			// 第一列
			LinearLayout context5 = new LinearLayout(this);
			context5.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams contextParams5 = new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT);
			context5.setGravity(Gravity.CENTER_VERTICAL);
			contextParams5.weight = 1;
			TextView xuhao5 = new TextView(this);
			xuhao5.setGravity(Gravity.CENTER);
			xuhao5.setTextColor(Color.WHITE);
			xuhao5.setText("5");
			xuhao5.setBackgroundDrawable(getLogoDrawable("xuhao_bg.png"));
			LinearLayout.LayoutParams xuhaoParams5 = new LinearLayout.LayoutParams(dip2px(20), dip2px(20));
			xuhao5.setPadding(0, 0, 0, 0);
			TextView teXiang5 = new TextView(this);
			teXiang5.setTextSize(13);
			teXiang5.setTextColor(Color.WHITE);
			teXiang5.setText("专属MM客服");
			teXiang5.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams teXiangParams5 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			teXiangParams5.leftMargin = dip2px(5);
			context5.addView(xuhao5, xuhaoParams5);
			context5.addView(teXiang5, teXiangParams5);
			// 第二列
			LinearLayout context6 = new LinearLayout(this);
			context6.setGravity(Gravity.CENTER_VERTICAL);
			context6.setOrientation(LinearLayout.HORIZONTAL);
			// 30dp matches the third row's height.
			LinearLayout.LayoutParams contextParams6 = new LinearLayout.LayoutParams(0, dip2px(30));
			// Invisible, not gone, so the empty cell still takes its half of the row.
			// Item 5 therefore stays at half width instead of stretching across.
			context6.setVisibility(View.INVISIBLE);
			contextParams6.weight = 1;
			// Nothing in this hidden cell is ever displayed, so changing its badge or text has no
			// visible effect.
			TextView xuhao6 = new TextView(this);
			xuhao6.setText("2");
			xuhao6.setTextColor(Color.WHITE);
			xuhao6.setGravity(Gravity.CENTER);
			xuhao6.setBackgroundDrawable(getLogoDrawable("xuhao_bg.png"));
			LinearLayout.LayoutParams xuhaoParams6 = new LinearLayout.LayoutParams(dip2px(20), dip2px(20));
			TextView teXiang6 = new TextView(this);
			teXiang6.setText("手机号可以登录游戏");
			teXiang6.setTextSize(13);
			teXiang6.setTextColor(Color.WHITE);
			teXiang6.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams teXiangParams6 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			teXiangParams6.leftMargin = dip2px(5);
			context6.addView(xuhao6, xuhaoParams6);
			context6.addView(teXiang6, teXiangParams6);
			// Cells are added left to right, and rows top to bottom, so the order of these calls
			// fixes the numbering order on screen.
			contextLayout1.addView(context1, contextParams1);
			contextLayout1.addView(context2, contextParams2);
			contextLayout2.addView(context3, contextParams3);
			contextLayout2.addView(context4, contextParams4);
			contextLayout3.addView(context5, contextParams5);
			contextLayout3.addView(context6, contextParams6);
			twoLinearLayout.addView(contextLayout1, contextLayoutParams1);
			twoLinearLayout.addView(contextLayout2, contextLayoutParams2);
			twoLinearLayout.addView(contextLayout3, contextLayoutParams3);
			// 第五个父布局相对布局
			RelativeLayout fiveRelativeLayout = new RelativeLayout(this);
			// The button row is 40dp tall and sits 10dp under the grid through the BELOW rule on
			// id 201.
			RelativeLayout.LayoutParams fiveRelativeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(40));
			fiveRelativeLayoutParams.addRule(RelativeLayout.BELOW, twoLinearLayout.getId());
			fiveRelativeLayoutParams.setMargins(dip2px(0), dip2px(10), dip2px(0), dip2px(5));
			LinearLayout fiveLinearLayout = new LinearLayout(this);
			fiveLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams fiveLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(40));
			
			// Id 111 is the close-only branch in onClick.
			Button laterBindBtn = new Button(this);
			laterBindBtn.setId(111);
			laterBindBtn.setOnClickListener(this);
			laterBindBtn.setText("稍后绑定");
			laterBindBtn.setBackgroundDrawable(getButtonBg("#383838", true, radius));
			// Alpha 100 of 255 dims this button's background, while the bind button keeps full
			// opacity.
			laterBindBtn.getBackground().setAlpha(100);
			laterBindBtn.setTextColor(Color.WHITE);
			laterBindBtn.setTextSize(15);
			// Both buttons use width 0 and weight 1, so they split the row evenly; the bind
			// button's 10dp right margin is the gap between them.
			LinearLayout.LayoutParams laterBindBtnParams = new LinearLayout.LayoutParams(dip2px(0), LayoutParams.MATCH_PARENT);
			laterBindBtnParams.weight = 1;
			laterBindBtn.setPadding(dip2px(0), dip2px(4), dip2px(0), dip2px(4));
			

			// Id 112 is the branch in onClick that opens MobileRegister.
			Button bindNowBtn = new Button(this);
			bindNowBtn.setId(112);
			bindNowBtn.setOnClickListener(this);
			bindNowBtn.setText("立即绑定");
			bindNowBtn.setBackgroundDrawable(getButtonBg("#ff8a2c", true, radius));
			bindNowBtn.setTextColor(Color.WHITE);
			bindNowBtn.setTextSize(15);
			LinearLayout.LayoutParams bindNowBtnParams = new LinearLayout.LayoutParams(dip2px(0), LayoutParams.MATCH_PARENT);
			bindNowBtnParams.rightMargin = dip2px(10);
			bindNowBtnParams.weight = 1;
			bindNowBtn.setPadding(dip2px(0), dip2px(4), dip2px(0), dip2px(4));
			// The bind button is added first, so it sits on the left and the later button on the
			// right.
			fiveLinearLayout.addView(bindNowBtn, bindNowBtnParams);
			fiveLinearLayout.addView(laterBindBtn, laterBindBtnParams);
			fiveRelativeLayout.addView(fiveLinearLayout, fiveLayoutParams);
			// 线性布局添加布局
			headLayout.addView(dlTv, dlTvParams);
			mainLayout.addView(twoLinearLayout, twoLinearLayoutParams);
			mainLayout.addView(fiveRelativeLayout, fiveRelativeLayoutParams);
			// The body is added before the header, so the header is drawn on top where the two
			// overlap.
			insideRelativeLayout.addView(mainLayout, mainLayoutParams);
			insideRelativeLayout.addView(headLayout, headLayoutParams);
			// insideParams carries the orientation-based width and the fixed 249dp height chosen
			// at the start of onCreate.
			setContentView(insideRelativeLayout, insideParams);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 111:
			// Only closes the screen; nothing is started and no result is set.
			finish();
			break;
		case 112:
			Intent intent = new Intent();
			intent.setClass(this, MobileRegister.class);
			// Value 2 for "selectRegOrBind" is what this screen sends to MobileRegister for the
			// bind path.
			intent.putExtra("selectRegOrBind", 2);
			this.startActivity(intent);
			// Finishing after startActivity removes this panel from the back stack, so going back
			// from MobileRegister does not show it again.
			finish();
			break;
		default:
			break;
		}
	}
}
