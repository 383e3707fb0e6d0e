/*
 * Shows a phone-card payment dialog and sends the card to the server. onCreate builds the whole
 * layout in code and reads its settings from static fields of PhoneCardPayActivity: the
 * denomination label comes from PayType and money. The shared click listener checks the card
 * number and then the password against the type and length rules in those same fields. Only when
 * both pass does it send them through PayHttpBiz.CardPayToAccount. A "code|value" reply stores the
 * order number and calls GetPayOrderResult(2). The is_close flag lets the success callback and the
 * back key share one progress dialog without both closing it.
 */
package com.evmelor.view.payment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmelor.biz.control.CommonControl;
import com.evmelor.biz.control.PayActionControl;
import com.evmelor.biz.http.HttpBizBase;
import com.evmelor.biz.http.PayHttpBiz;
import com.evmelor.callback.HttpDataCallBack;
import com.evmelor.core.ParseInt;
import com.evmelor.view.base.NewPayBaseActivity;
import com.evmelor.view.common.NeedChangeValue;

public class PhoneInputUPActivity extends NewPayBaseActivity{
	
	float[] radius_bg = new float[] {5, 5, 5, 5, 5, 5, 5, 5};
	float[] radius_btn_bg = new float[] {0, 0, 0, 0, 5, 5, 5, 5};
	private TextView needValue;
	private EditText userEditText,PwdEditText;
	Dialog progressDialog;
	float[] radius = new float[] {5, 5, 5, 5, 5, 5, 5, 5};
	
	public int titleTextSize = 18;
	public int contentTextSize = 13;
	/**
	 * Reset to false before each submission. It becomes true once either the success callback or
	 * the back key has closed the progress dialog, so the other path skips closing it again.
	 */
	private boolean is_close = false;//false 为能关闭且cancel，true为不能cancel
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		
		RelativeLayout mainRelativeLayout = new RelativeLayout(this);
		// Landscape phones get the default of 3/5 of both values from setDefaultDisplay() and
		// setDefaultDisplay2(). Integer division truncates: in portrait with a width value of
		// 1080, 1080*96/100 gives 1036.
		RelativeLayout.LayoutParams mainRelativeParams = new RelativeLayout.LayoutParams(setDefaultDisplay()*3/5,setDefaultDisplay2()*3/5);
		
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			mainRelativeParams = new RelativeLayout.LayoutParams(setDefaultDisplay()*96/100,setDefaultDisplay2()*2/5);
		}
		else if(isTablet(this)){//如果是平板并且是横屏的时候
			titleTextSize = 20;
			contentTextSize = 18;
			// In landscape on a tablet, a height value above 1000 uses half the height (1200 gives
			// 600). Smaller values keep 3/5.
			if(setDefaultDisplay2()>1000)  mainRelativeParams = new RelativeLayout.LayoutParams(setDefaultDisplay()*3/5,setDefaultDisplay2()/2);
			else  mainRelativeParams = new RelativeLayout.LayoutParams(setDefaultDisplay()*3/5,setDefaultDisplay2()*3/5);
		}
		
		// These fixed ids are used as RelativeLayout rule anchors. Ids 103 and 501 also select the
		// branch in the click listener.
		mainRelativeLayout.setId(101);
		mainRelativeLayout.setGravity(Gravity.CENTER);
		
		RelativeLayout relativeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams RelativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		relativeLayout.setId(102);
		relativeLayout.setGravity(Gravity.CENTER);
		// CENTER_IN_PARENT, CENTER_HORIZONTAL and ALIGN_PARENT_LEFT are parent-relative rules, and
		// RelativeLayout turns them on for any non-zero value, so passing a view id here acts as
		// true.
		RelativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, mainRelativeLayout.getId());
		
		LinearLayout headLayout = new LinearLayout(this);
		RelativeLayout.LayoutParams headLayoutParams = new RelativeLayout.LayoutParams(dip2px(195), dip2px(48));
		headLayout.setBackgroundDrawable(getLogoDrawable("head.png"));
		headLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, relativeLayout.getId());
		headLayout.setOrientation(LinearLayout.HORIZONTAL);
		headLayout.setGravity(Gravity.CENTER);
		
		TextView textView = new TextView(this);
		textView.setText(NeedChangeValue.Title);
		textView.setTextColor(Color.parseColor("#e9642f"));
		textView.setTextSize(titleTextSize);
		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dip2px(25));
		headLayout.addView(textView, textViewParams);
		
		//取消
		ImageView closeImg = new ImageView(this);
		closeImg.setId(103);
		// The back image and the pay button share one listener, which tells them apart by id; 103
		// just finishes the activity.
		closeImg.setOnClickListener(listener);
		closeImg.setBackgroundDrawable(getLogoDrawable("pay_back.png"));
		RelativeLayout.LayoutParams closeImgParams = new RelativeLayout.LayoutParams(dip2px(40), dip2px(40));
		closeImgParams.topMargin=dip2px(20);
		closeImgParams.leftMargin=dip2px(10);
		closeImgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, relativeLayout.getId());

		RelativeLayout mainLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainLayout.setBackgroundDrawable(getButtonBg("#000000", true, radius_bg));
		// An alpha of 128 out of 255 makes the black rounded panel about half transparent.
		mainLayout.getBackground().setAlpha(128);//设置背景透明度
		// The banner is 48dp tall and is added after this panel, so it is drawn on top. Starting
		// the panel 18dp down makes the banner overlap the panel's top edge.
		mainLayoutParams.topMargin = dip2px(18);
		
		LinearLayout bodyLayout = new LinearLayout(this);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams bodyLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		LinearLayout oneLayout = new LinearLayout(this);
		oneLayout.setGravity(Gravity.CENTER);
		oneLayout.setOrientation(LinearLayout.HORIZONTAL);
		// A height of 0 with weights 1, 3 and 1 splits the panel's height between the amount row,
		// the two input rows and the pay button in a 1:3:1 ratio.
		LinearLayout.LayoutParams oneLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		oneLayoutParams.setMargins(dip2px(20), dip2px(22), dip2px(20), dip2px(0));
		oneLayoutParams.weight = 1;
		TextView needText = new TextView(this);
		needText.setTextSize(contentTextSize);
		needText.setTextColor(Color.WHITE);
		needText.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams needTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		needText.setText("您当前使用的面额：");
		needValue = new TextView(this);
		needValue.setTextSize(contentTextSize);
		needValue.setTextColor(Color.parseColor("#ffa234"));
		needValue.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams needValueParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// PayType 4, 5 and 6 pick the carrier label. Any other value leaves needValue empty.
		if(PhoneCardPayActivity.PayType == 4){//移动
			needValue.setText("移动"+PhoneCardPayActivity.money+"元");
		}
		else if(PhoneCardPayActivity.PayType == 5){//联通
			needValue.setText("联通"+PhoneCardPayActivity.money+"元");
		}
		else if(PhoneCardPayActivity.PayType == 6){//电信
			needValue.setText("电信"+PhoneCardPayActivity.money+"元");
		}
		needValueParams.leftMargin = dip2px(5);
		oneLayout.addView(needText, needTextParams);
		oneLayout.addView(needValue, needValueParams);
		
		//中间输入框
		LinearLayout twoLayout = new LinearLayout(this);
		twoLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams twoLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		twoLayoutParams.setMargins(dip2px(20), dip2px(0), dip2px(20), dip2px(0));
		twoLayoutParams.weight = 3;
		
		LinearLayout twoUserLayout = new LinearLayout(this);
		twoUserLayout.setBackgroundDrawable(getInputDrawable("#949494", "#383838", radius));
		twoUserLayout.setOrientation(LinearLayout.HORIZONTAL);
		twoUserLayout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams twoUserLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		twoUserLayoutParams.weight=1;
		twoUserLayoutParams.setMargins(dip2px(0), dip2px(8), dip2px(0), dip2px(8));
		ImageView userImg = new ImageView(this);
		userImg.setImageDrawable(getLogoDrawable("user_img.png"));
		LinearLayout.LayoutParams userImgParams = new LinearLayout.LayoutParams(dip2px(20), dip2px(18));
		userImgParams.setMargins(dip2px(10), dip2px(0), dip2px(0), dip2px(0));
		userEditText = new EditText(this);
		userEditText.setTextSize(contentTextSize);
		userEditText.setBackground(null);
		userEditText.setHint("请输入卡号");
		userEditText.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams userEditTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		twoUserLayout.addView(userImg, userImgParams);
		twoUserLayout.addView(userEditText, userEditTextParams);
		
		LinearLayout twoPwdLayout = new LinearLayout(this);
		twoPwdLayout.setBackgroundDrawable(getInputDrawable("#949494", "#383838", radius));
		twoPwdLayout.setOrientation(LinearLayout.HORIZONTAL);
		twoPwdLayout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams twoPwdLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		twoPwdLayoutParams.weight=1;
		twoPwdLayoutParams.setMargins(dip2px(0), dip2px(8), dip2px(0), dip2px(8));
		ImageView PwdImg = new ImageView(this);
		PwdImg.setImageDrawable(getLogoDrawable("pass_bg.png"));
		LinearLayout.LayoutParams PwdImgParams = new LinearLayout.LayoutParams(dip2px(20), dip2px(20));
		PwdImgParams.setMargins(dip2px(10), dip2px(0), dip2px(0), dip2px(0));
		PwdEditText = new EditText(this);
		PwdEditText.setTextColor(Color.WHITE);
		PwdEditText.setBackground(null);
		PwdEditText.setHint("请输入密码");
		PwdEditText.setTextSize(contentTextSize);
		LinearLayout.LayoutParams PwdEditTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		twoPwdLayout.addView(PwdImg, PwdImgParams);
		twoPwdLayout.addView(PwdEditText, PwdEditTextParams);
		
		twoLayout.addView(twoUserLayout, twoUserLayoutParams);
		twoLayout.addView(twoPwdLayout, twoPwdLayoutParams);
		
		//立即支付
		LinearLayout threeLayout = new LinearLayout(this);
		threeLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams threeLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		threeLayoutParams.weight = 1;
		Button comfirmBtn = new Button(this);
		comfirmBtn.setId(501);
		comfirmBtn.setOnClickListener(listener);
		comfirmBtn.setBackgroundDrawable(getButtonBg("#ffa234", true, radius_btn_bg));
		comfirmBtn.setText("立即支付");
		comfirmBtn.setTextColor(Color.WHITE);
		comfirmBtn.setTextSize(contentTextSize);
		LinearLayout.LayoutParams comfirmBtnParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		threeLayout.addView(comfirmBtn, comfirmBtnParams);
		
		bodyLayout.addView(oneLayout, oneLayoutParams);
		bodyLayout.addView(twoLayout, twoLayoutParams);
		bodyLayout.addView(threeLayout, threeLayoutParams);
		
		mainLayout.addView(bodyLayout, bodyLayoutParams);
		
		relativeLayout.addView(mainLayout, mainLayoutParams);
		relativeLayout.addView(closeImg, closeImgParams);
		relativeLayout.addView(headLayout, headLayoutParams);
		
		mainRelativeLayout.addView(relativeLayout, RelativeParams);
		this.setContentView(mainRelativeLayout, mainRelativeParams);
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case 103:// 返回
					finish();
					break;
				case 501:// 立即支付
					final String CardNo = userEditText.getText().toString();
					final String CardPwd = PwdEditText.getText().toString();
					
					// Each failed check shows a toast. The checks that fail use break, which
					// leaves the whole switch, so nothing is sent to the server.
					if(CardNo == null || CardNo.equals("")){
						Toast.makeText(PhoneInputUPActivity.this, "卡号不能为空！", Toast.LENGTH_SHORT).show();
					}else{
						// An "Int" rule builds a digits-only regex. For example, cardSmall 15 and
						// cardBig 19 give ^\d{15,19}$, so "12345" or a 16-character value
						// containing a letter is rejected. Equal bounds give an exact count, such
						// as ^\d{16}$.
						if(PhoneCardPayActivity.cardType.equals("Int")){
							if(PhoneCardPayActivity.cardSmall!=PhoneCardPayActivity.cardBig){
								if(!CardNo.matches("^\\d{"+PhoneCardPayActivity.cardSmall+","+PhoneCardPayActivity.cardBig+"}$") ){
									Toast.makeText(PhoneInputUPActivity.this, "卡号必须为"+PhoneCardPayActivity.cardSmall+"-"+PhoneCardPayActivity.cardBig+"位纯数字！", Toast.LENGTH_SHORT).show();
									break;
								}
							}else{
								if(!CardNo.matches("^\\d{"+PhoneCardPayActivity.cardSmall+"}$") ){
									Toast.makeText(PhoneInputUPActivity.this, "卡号必须为"+PhoneCardPayActivity.cardSmall+"位纯数字！", Toast.LENGTH_SHORT).show();
									break;
								}
							}
						}
						// A "String" rule checks only the number of characters, so letters are
						// allowed. The two rule checks are independent, so a cardType other than
						// "Int" or "String" skips all card-number checks.
						if(PhoneCardPayActivity.cardType.equals("String")){
							if(PhoneCardPayActivity.cardSmall!=PhoneCardPayActivity.cardBig){
								if(CardNo.length() < PhoneCardPayActivity.cardSmall || CardNo.length() > PhoneCardPayActivity.cardBig ){
									Toast.makeText(PhoneInputUPActivity.this, "卡号必须为"+PhoneCardPayActivity.cardSmall+"-"+PhoneCardPayActivity.cardBig+"位！", Toast.LENGTH_SHORT).show();
									break;
								}
							}else{
								if(CardNo.length() != PhoneCardPayActivity.cardSmall){
									Toast.makeText(PhoneInputUPActivity.this, "卡号必须为"+PhoneCardPayActivity.cardSmall+"位！", Toast.LENGTH_SHORT).show();
									break;
								}
							}
						}
						
						// The password goes through the same steps as the card number, using
						// pwdType, pwdSmall and pwdBig: first the empty check, then an "Int" regex
						// or a "String" length check.
						if(CardPwd == null || CardPwd.equals("")){
							Toast.makeText(PhoneInputUPActivity.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
						}else{
							if(PhoneCardPayActivity.pwdType.equals("Int")){
								if(PhoneCardPayActivity.pwdSmall!=PhoneCardPayActivity.pwdBig){
									if(!CardPwd.matches("^\\d{"+PhoneCardPayActivity.pwdSmall+","+PhoneCardPayActivity.pwdBig+"}$") ){
										Toast.makeText(PhoneInputUPActivity.this, "密码必须为"+PhoneCardPayActivity.pwdSmall+"-"+PhoneCardPayActivity.pwdBig+"位纯数字！", Toast.LENGTH_SHORT).show();
										break;
									}
								}else{
									if(!CardPwd.matches("^\\d{"+PhoneCardPayActivity.pwdSmall+"}$") ){
										Toast.makeText(PhoneInputUPActivity.this, "密码必须为"+PhoneCardPayActivity.pwdSmall+"位纯数字！", Toast.LENGTH_SHORT).show();
										break;
									}
								}
							}
							if(PhoneCardPayActivity.pwdType.equals("String")){
								if(PhoneCardPayActivity.pwdSmall!=PhoneCardPayActivity.pwdBig){
									if(CardPwd.length() < PhoneCardPayActivity.pwdSmall || CardPwd.length() > PhoneCardPayActivity.pwdBig ){
										Toast.makeText(PhoneInputUPActivity.this, "密码必须为"+PhoneCardPayActivity.pwdSmall+"-"+PhoneCardPayActivity.pwdBig+"位！", Toast.LENGTH_SHORT).show();
										break;
									}
								}else{
									if(CardPwd.length() != PhoneCardPayActivity.pwdSmall){
										Toast.makeText(PhoneInputUPActivity.this, "密码必须为"+PhoneCardPayActivity.pwdSmall+"位！", Toast.LENGTH_SHORT).show();
										break;
									}
								}
							}
							String MoneyStr = PhoneCardPayActivity.money+"";
							// The pay type is written into the shared order entity before the
							// request, so the request and the later order-result step both see the
							// carrier that was chosen.
							PayActionControl.pEntity.setPayType(PhoneCardPayActivity.PayType);
							
							if(HttpBizBase.Basepath == "192.168.16.254:8087"||HttpBizBase.Basepath == "test.api.example"){//测试服务器使用0.1元
								MoneyStr = "0.1";
							}
							// A dialog closed on an earlier attempt leaves is_close true. Clearing
							// it here lets the new dialog be cancelled when this request succeeds.
							if (is_close) {
								is_close = false;
							}
							// The dialog is kept in a field so that both onKeyDown and the request
							// callbacks can close it.
							progressDialog = ProgressDialog.show(PhoneInputUPActivity.this, "提示","正在与服务器通信...");
							
							String FrpID = PhoneCardPayActivity.FrpID;
							
							// The server's answer comes back through exactly one of the two
							// callbacks below. CardNo and CardPwd are final so the anonymous
							// callback can capture them.
							PayHttpBiz.CardPayToAccount(PayActionControl.pEntity, MoneyStr,CardNo, MoneyStr, CardPwd, FrpID, new HttpDataCallBack() {
								
								@Override
								public void HttpSuccess(String _result) {
										// This cancels the dialog only if the back key has not
										// already dismissed it, and then marks it closed.
										if (!is_close) {
											progressDialog.cancel();
											is_close = true;
										}
										// The reply must look like "code|value" with the separator
										// after position 0. "0|A1" stores order A1 and moves on to
										// the order result. "-3|no balance" shows "no balance" as
										// the reason. A reply with no '|' shows a generic
										// submit-failure box.
										if(_result.indexOf('|')>0){
											String[] ReturnInfo = _result.split("\\|");
											// A code that cannot be parsed becomes -1, so it takes
											// the failure branch. Any code of zero or more counts
											// as success.
											int errNum = ParseInt.ConvertInt(ReturnInfo[0], -1);
											if(errNum>=0){
												PayActionControl.pEntity.setOrderNo(ReturnInfo[1]);
												GetPayOrderResult(2);
											}else{
												CommonControl.MsgBoxShow("失败", "原因："+ReturnInfo[1], PhoneInputUPActivity.this);
											}
											
										}else{
											CommonControl.MsgBoxShow("失败", "原因："+"信息提交失败", PhoneInputUPActivity.this);
										}
								}
								
								@Override
								public void HttpFail(int ErrCode) {
									// This path cancels the dialog without checking or setting
									// is_close. The error code is passed on to
									// CommonControl.ServerTranError for reporting.
									progressDialog.cancel();
									CommonControl.ServerTranError(ErrCode, PhoneInputUPActivity.this, false);
								}
							});
						}
					}
					
					break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key dismisses a dialog that is still showing and sets is_close, so a success
		// reply that arrives later does not try to close it again. The key is then passed on for
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (progressDialog != null) {
				if (is_close == false) {
					progressDialog.dismiss();
					is_close = true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
