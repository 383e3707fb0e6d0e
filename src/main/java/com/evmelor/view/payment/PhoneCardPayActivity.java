/*
 * Builds a card payment screen entirely in code: a header, a half-transparent panel showing the
 * amount due and the amount credited, three carrier images, an eight-slot face-value grid and a
 * pay button. onCreate draws defaults for carrier 4 and 10 yuan, then sends two requests. The
 * discount reply sets DisCount and rewrites the credit hint; the rules reply caches JSON that
 * changeFaceValue parses for the chosen carrier. changeFaceValue fills the static card fields,
 * relabels the faces and clicks the first face, which sets money through the shared click
 * listener. The listener dispatches on the view ids set in onCreate, and the pay button moves on
 * to PhoneInputUPActivity only once a carrier rule has been parsed.
 */
package com.evmelor.view.payment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmelor.biz.control.CommonControl;
import com.evmelor.biz.http.PayHttpBiz;
import com.evmelor.callback.HttpDataCallBack;
import com.evmelor.core.ParseInt;
import com.evmelor.view.base.NewPayBaseActivity;
import com.evmelor.view.common.NeedChangeValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneCardPayActivity extends NewPayBaseActivity
{
	/**
	 * Exactly one of the three shows its _check image. The 301, 302 and 303 click cases swap all
	 * three drawables together, and YiDong starts checked to match PayType 4.
	 */
	ImageView YiDong,LianTong,DianXin;
	/**
	 * PayType, FrpID, money and the card-rule fields are static so that they outlive this
	 * activity, which finishes when it starts PhoneInputUPActivity. Each new instance starts again
	 * at carrier 4 and 10 yuan, as the screen is drawn.
	 */
	public static int PayType=4;                                                                    //电话卡类型编号
	public static String FrpID="SZX";																//通道
	public static int money=10;																		//人民币
	/**
	 * Fraction of money that is credited, taken from the discount reply. It stays 0 until that
	 * reply comes, so the hint first reads 0.0 credited and the whole 10.0 as fee.
	 */
	private float DisCount;
	private TextView ToAccountMoney;                                                                  //提示应到帐金额
	private TextView needValue;																		//需支付的金额
	/**
	 * Raw JSON text of the rules reply, kept so that a later carrier tap can parse it again
	 * without another request. The empty string means no reply yet.
	 */
	private String CardRuleList="";                                                                   //电话卡规则
	public String CardValue;                                                                          //电话卡面值
	/**
	 * CardValue split on commas, with one entry per face in grid order: the face with id 400+k
	 * reads index k-1. It stays null until a rule with the requested ID is parsed.
	 */
	public String[] CardValueArray;																	//电话卡面值列表
	public static String cardType;                                                                    //电话卡类型
	public static int cardSmall;                                                                      //电话卡位数最小值
	public static int cardBig;                                                                        //电话卡位数最大值
	public static String pwdType;                                                                     //卡密码类型
	public static int pwdSmall;                                                                       //密码位数最小值
	public static int pwdBig;                                                                         //密码位数最大值
	public String CardInfo;                                                                           //卡详细信息
	public static String CardName;                                                                    //卡名
	/**
	 * Face cells with ids 401 to 408, four per grid row. Their labels start as built-in amounts
	 * and are replaced from CardValueArray.
	 */
	public TextView face1;public TextView face2;public TextView face3;public TextView face4;	
	public TextView face5;public TextView face6;public TextView face7;public TextView face8;
	/**
	 * Corner radii passed to getButtonBg: radius_bg for the panel and radius_btn_bg for the pay
	 * button.
	 */
	float[] radius_bg = {5, 5, 5, 5, 5, 5, 5, 5};
	float[] radius_btn_bg = {0, 0, 0, 0, 5, 5, 5, 5};
	
	/**
	 * These sizes go to TextView.setTextSize, so they are in sp. Tablets get 20 and 18 instead of
	 * 18 and 13.
	 */
	public int titleTextSize=18;
	public int contentTextSize=13;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// FrpID is reset together with PayType, so the channel matches the checked YiDong image
		// and the highlighted 10-yuan face1 before any rules arrive.
		PayType=4;FrpID="SZX";money=10;
		if(isTablet(this))
		{
			titleTextSize=20;
			contentTextSize=18;
		}
		/************* 主Layout********************/
		RelativeLayout mainRelativeLayout=new RelativeLayout(this);
		// The root size is a fraction of setDefaultDisplay() and setDefaultDisplay2(). Multiplying
		// before dividing keeps integer math from collapsing: 1080*3/5 is 648, while 3/5 alone is
		// 0.
		RelativeLayout.LayoutParams mainRelativeParams=new RelativeLayout.LayoutParams(setDefaultDisplay()*3/5,setDefaultDisplay2()*3/4);
		
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			// Portrait overrides the default with 96/100 of the first value and half of the
			// second, whatever the device class.
			mainRelativeParams=new RelativeLayout.LayoutParams(setDefaultDisplay()*96/100,setDefaultDisplay2()/2);
		}
		else if(isTablet(this))
		{
			// Landscape tablets repeat the size bump from above, and only this branch can pick the
			// shorter 3/5 height.
			titleTextSize=20;
			contentTextSize=18;
			// Above 1000 the height fraction drops from 3/4 to 3/5, so 1200 gives 720 rather than
			// 900. At 1000 or less the height stays at the default 3/4.
			if(setDefaultDisplay2()>1000)
			{
				mainRelativeParams=new RelativeLayout.LayoutParams(setDefaultDisplay()*3/5,setDefaultDisplay2()*3/5);
			}
		 
			else{
				mainRelativeParams=new RelativeLayout.LayoutParams(setDefaultDisplay()*3/5,setDefaultDisplay2()*3/4);	
			}
		}
		
		// Ids 101 and 102 serve only the layout rules below. The listener's ids (103, 301 to 303,
		// 401 to 408, 501) are kept apart from them.
		mainRelativeLayout.setId(101);
		mainRelativeLayout.setGravity(Gravity.CENTER);
		
		RelativeLayout relativeLayout=new RelativeLayout(this);
		RelativeLayout.LayoutParams RelativeParams=new RelativeLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		relativeLayout.setId(102);
		relativeLayout.setGravity(Gravity.CENTER);
		// CENTER_IN_PARENT is an on/off rule that RelativeLayout only tests for non-zero, so
		// passing the id 101 just turns centring on. The same holds for the rules using ids in the
		// header and close-image params.
		RelativeParams.addRule(RelativeLayout.CENTER_IN_PARENT,mainRelativeLayout.getId());
		
		 
		
		LinearLayout headLayout=new LinearLayout(this);
		
//////////////////////////////////////////头部Layout//////////////////////////////////////////		
		RelativeLayout.LayoutParams headLayoutParams=new RelativeLayout.LayoutParams(dip2px(195),dip2px(48));
		// The header is 48dip tall while the panel starts 18dip down, so the header straddles the
		// panel's top edge.
		headLayout.setBackgroundDrawable(getLogoDrawable("head.png"));
		headLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,relativeLayout.getId());
		headLayout.setOrientation(LinearLayout.HORIZONTAL);
		headLayout.setGravity(Gravity.CENTER);
		
		TextView textView=new TextView(this);
		textView.setText(NeedChangeValue.Title);
		textView.setTextColor(Color.parseColor("#e9642f"));
		textView.setTextSize(titleTextSize);
		LinearLayout.LayoutParams textViewParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,dip2px(25));
		
		headLayout.addView(textView,textViewParams);
		
		ImageView closeImg=new ImageView(this);
		closeImg.setId(103);
		// Id 103 makes a tap on this image finish the activity through the shared listener.
		closeImg.setOnClickListener(listener);
		closeImg.setBackgroundDrawable(getLogoDrawable("pay_back.png"));
		RelativeLayout.LayoutParams closeImgParams = new RelativeLayout.LayoutParams(dip2px(40),dip2px(40));
		closeImgParams.topMargin=dip2px(20);
		closeImgParams.leftMargin=dip2px(10);
		closeImgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,relativeLayout.getId());
		
		///////////////////////////主体Layout///////////////////////////////////////////////
		RelativeLayout mainLayout=new RelativeLayout(this);
		RelativeLayout.LayoutParams mainLayoutParams=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		mainLayout.setBackgroundDrawable(getButtonBg("#000000", true, radius_bg));
		// An alpha of 128 out of 255 makes the black panel background about half transparent.
		mainLayout.getBackground().setAlpha(128); 
		mainLayoutParams.topMargin=dip2px(18);
		
		LinearLayout bodyLayout=new LinearLayout(this);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams bodyLayoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		//>>>>>>>>>>第一层>>>>>>>>
		LinearLayout oneLayout=new LinearLayout(this);
		oneLayout.setOrientation(LinearLayout.VERTICAL);
		// Each row has height 0 and a weight, so the body height is split by weight: rows one, two
		// and three get 2 each and row four gets 1. A 350-pixel body becomes 100, 100, 100 and 50.
		LinearLayout.LayoutParams oneLayoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		oneLayout.setPadding(dip2px(20), dip2px(22), dip2px(20), dip2px(0));
		oneLayoutParams.weight=2f;
			//>>>>>>第一层的上半层>>>>>>
		LinearLayout oneUPLayout=new LinearLayout(this);
		oneUPLayout.setGravity(Gravity.CENTER);
		oneUPLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams oneUPLayoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		oneUPLayoutParams.weight=1f;
			
			TextView needText =new TextView(this);
			needText.setTextSize(contentTextSize);
			needText.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams needTextParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			needText.setText("应支付金额：");
			
			needValue =new TextView(this);
			needValue.setTextSize(contentTextSize);
			needValue.setGravity(Gravity.CENTER_VERTICAL);
			needValue.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams needValueParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			// This matches money's starting value of 10 and face1's highlight. Afterwards only the
			// face click cases rewrite it.
			needValue.setText("10元");
			needValueParams.leftMargin=dip2px(5);
			oneUPLayout.addView(needText,needTextParams);
			oneUPLayout.addView(needValue,needValueParams);
			//>>>>>>第一层的下半层>>>>>>
			LinearLayout oneDownLayout=new LinearLayout(this);
			oneDownLayout.setGravity(Gravity.CENTER);
			oneDownLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams oneDownLayoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			oneDownLayoutParams.weight=1f;
			
			ToAccountMoney=new TextView(this);
			ToAccountMoney.setTextSize(contentTextSize);
			ToAccountMoney.setGravity(Gravity.CENTER_VERTICAL);
			ToAccountMoney.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams ToAccountMoneyParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			// int money times float DisCount gives float amounts. With money 10 and DisCount 0.5
			// the hint shows 5.0 credited and 5.0 fee.
			ToAccountMoney.setText("温馨提示:应到账金额"+money*DisCount+"元 -含手续费："+(money-money*DisCount)+"元");
			oneDownLayout.addView(ToAccountMoney, ToAccountMoneyParams);
			
			oneLayout.addView(oneUPLayout,oneUPLayoutParams);
			oneLayout.addView(oneDownLayout,oneDownLayoutParams);
		//>>>>>>>>>第二层>>>>>>>>
			LinearLayout twoLayout=new LinearLayout(this);
			twoLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams twoLayoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			twoLayoutParams.weight=2f;
			
			View Line=new View(this);
			Line.setBackgroundColor(Color.parseColor("#949494"));
			// A half-dip divider between the amount rows and the carrier images.
			LinearLayout.LayoutParams LineParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,dip2px(0.5f));
			
			LinearLayout twoCenterLayout=new LinearLayout(this);
			twoCenterLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams twoCenterLayoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			twoCenterLayout.setPadding(dip2px(15), dip2px(5), dip2px(15), dip2px(0));
			
			
				YiDong=new ImageView(this);
				YiDong.setId(301);
				YiDong.setOnClickListener(listener);
				// YiDong starts with its _check image because PayType starts at 4.
				YiDong.setImageDrawable(getLogoDrawable("yidong_bg_check.png"));
				// A width of 0 with weight 1 gives each image a third of the row, less the 15dip
				// left margins on the second and third images.
				LinearLayout.LayoutParams YiDongParams=new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
				YiDongParams.weight=1f;
				
				LianTong=new ImageView(this);
				LianTong.setOnClickListener(listener);
				LianTong.setId(302);
				LianTong.setImageDrawable(getLogoDrawable("liantong_bg.png"));
				LinearLayout.LayoutParams LianTongParams=new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
				LianTongParams.weight=1f;
				LianTongParams.leftMargin=dip2px(15);
				
				DianXin=new ImageView(this);
				DianXin.setId(303);
				DianXin.setOnClickListener(listener);
				DianXin.setImageDrawable(getLogoDrawable("dianxin_bg.png"));
				LinearLayout.LayoutParams DianXinParams=new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
				DianXinParams.weight=1f;
				DianXinParams.leftMargin=dip2px(15);
				
				twoCenterLayout.addView(YiDong,YiDongParams);
				twoCenterLayout.addView(LianTong,LianTongParams);
				twoCenterLayout.addView(DianXin,DianXinParams);
				
			twoLayout.addView(Line,LineParams);
			twoLayout.addView(twoCenterLayout,twoCenterLayoutParams);
		//>>>>>>>>>第三层>>>>>>>>	
			LinearLayout threeLayout=new LinearLayout(this);
			threeLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams threeLayoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			threeLayout.setPadding(dip2px(15), dip2px(0), dip2px(15), dip2px(0));
			threeLayoutParams.weight=2f;
			
			TextView faceValueView=new TextView(this);
			faceValueView.setText("面值：");
			faceValueView.setTextColor(Color.parseColor("#e9642f"));
			faceValueView.setTextSize(contentTextSize);
			LinearLayout.LayoutParams faceValueViewParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			faceValueViewParams.topMargin=dip2px(5);
			
			LinearLayout faceLayout=new LinearLayout(this);
			faceLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams faceLayoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			
			LinearLayout faceLayout1=new LinearLayout(this);
			faceLayout1.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams faceLayoutParams1=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			faceLayoutParams1.weight=1f;
				face1=new TextView(this);
				face1.setId(401);
				face1.setText("10元");
				face1.setTextSize(contentTextSize);
				face1.setOnClickListener(listener);
				face1.setGravity(Gravity.CENTER);
				face1.setTextColor(Color.WHITE);
				// face1 starts with the selected background, matching the 10 yuan amount shown
				// above.
				face1.setBackgroundDrawable(getLogoDrawable("face_bg_select.png"));
				LinearLayout.LayoutParams faceParams1=new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
				faceParams1.weight=1f;
				faceParams1.setMargins(dip2px(0), dip2px(5), 0, dip2px(5));
				
				face2=new TextView(this);
				face2.setText("20元");
				face2.setTextSize(contentTextSize);
				face2.setOnClickListener(listener);
				face2.setId(402);
				face2.setGravity(Gravity.CENTER);
				face2.setTextColor(Color.WHITE);
				face2.setBackgroundDrawable(getLogoDrawable("face_bg.png"));
				LinearLayout.LayoutParams faceParams2=new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
				// The first face in each row has no left margin and the others have 20dip, so the
				// two rows line up column by column.
				faceParams2.setMargins(dip2px(20), dip2px(5), 0, dip2px(5));
				faceParams2.weight=1f;
				
				face3=new TextView(this);
				face3.setText("30元");
				face3.setOnClickListener(listener);
				face3.setTextSize(contentTextSize);
				face3.setId(403);
				face3.setGravity(Gravity.CENTER);
				face3.setTextColor(Color.WHITE);
				face3.setBackgroundDrawable(getLogoDrawable("face_bg.png"));
				LinearLayout.LayoutParams faceParams3=new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
				faceParams3.weight=1f;
				faceParams3.setMargins(dip2px(20), dip2px(5), 0, dip2px(5));
				
				face4=new TextView(this);
				face4.setId(404);
				face4.setText("50元"); 
				face4.setTextSize(contentTextSize);
				face4.setOnClickListener(listener);
				face4.setGravity(Gravity.CENTER);
				face4.setTextColor(Color.WHITE);
				face4.setBackgroundDrawable(getLogoDrawable("face_bg.png"));
				LinearLayout.LayoutParams faceParams4=new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
				faceParams4.weight=1f;
				faceParams4.setMargins(dip2px(20), dip2px(5), 0, dip2px(5));
			
				faceLayout1.addView(face1,faceParams1);
				faceLayout1.addView(face2,faceParams2);
				faceLayout1.addView(face3,faceParams3);
				faceLayout1.addView(face4,faceParams4);
			
			LinearLayout faceLayout2=new LinearLayout(this);
			faceLayout2.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams faceLayoutParams2=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			faceLayoutParams2.weight=1f;
				face5=new TextView(this);
				face5.setId(405);
				face5.setText("100元");
				face5.setTextSize(contentTextSize);
				face5.setOnClickListener(listener);
				face5.setGravity(Gravity.CENTER);
				face5.setTextColor(Color.WHITE);
				
				face5.setBackgroundDrawable(getLogoDrawable("face_bg.png"));
				LinearLayout.LayoutParams faceParams5=new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
				faceParams5.weight=1f;
				faceParams5.setMargins(dip2px(0), dip2px(5), 0, dip2px(5));
							
				face6=new TextView(this);
				face6.setId(406);
				face6.setText("200元");
				face6.setTextSize(contentTextSize);
				face6.setOnClickListener(listener);
				face6.setGravity(Gravity.CENTER);
				face6.setTextColor(Color.WHITE);
				face6.setBackgroundDrawable(getLogoDrawable("face_bg.png"));
				LinearLayout.LayoutParams faceParams6=new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
				faceParams6.setMargins(dip2px(20), dip2px(5), 0, dip2px(5));
				faceParams6.weight=1f;
				
				face7=new TextView(this);
				face7.setId(407);
				face7.setText("300元");
				face7.setTextSize(contentTextSize);
				face7.setOnClickListener(listener);
				face7.setGravity(Gravity.CENTER);
				face7.setTextColor(Color.WHITE);
				face7.setBackgroundDrawable(getLogoDrawable("face_bg.png"));
				LinearLayout.LayoutParams faceParams7=new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
				faceParams7.weight=1f;
				faceParams7.setMargins(dip2px(20), dip2px(5), 0, dip2px(5));
				
				face8=new TextView(this);
				face8.setId(408);
				face8.setText("500元");
				face8.setTextSize(contentTextSize);
				face8.setOnClickListener(listener);
				face8.setGravity(Gravity.CENTER);
				face8.setTextColor(Color.WHITE);
				face8.setBackgroundDrawable(getLogoDrawable("face_bg.png"));
				LinearLayout.LayoutParams faceParams8=new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
				faceParams8.weight=1f;
				faceParams8.setMargins(dip2px(20), dip2px(5), 0, dip2px(5));
			
				faceLayout2.addView(face5,faceParams5);
				faceLayout2.addView(face6,faceParams6);
				faceLayout2.addView(face7,faceParams7);
				faceLayout2.addView(face8,faceParams8);
			
			faceLayout.addView(faceLayout1,faceLayoutParams1);
			faceLayout.addView(faceLayout2,faceLayoutParams2);
			
		
		threeLayout.addView(faceValueView,faceValueViewParams);
		threeLayout.addView(faceLayout,faceLayoutParams);
		//>>>>>>>>第四层>>>>>>>>>>>>>>>>>>>
		LinearLayout fourLayout=new LinearLayout(this);
		fourLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams fourLayoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		fourLayoutParams.weight=1f;
		
		Button comfirmBtn =new Button(this);
		comfirmBtn.setId(501);
		comfirmBtn.setOnClickListener(listener);
		comfirmBtn.setBackgroundDrawable(getButtonBg("#ffa234", true, radius_btn_bg));
		comfirmBtn.setText("立即支付");
		comfirmBtn.setTextColor(Color.WHITE);
		comfirmBtn.setTextSize(contentTextSize);
		LinearLayout.LayoutParams comfirmBtnParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The button fills the bottom row, the one with weight 1.
		fourLayout.addView(comfirmBtn,comfirmBtnParams);
		
		
//////////行布局/////////////		
		bodyLayout.addView(oneLayout,oneLayoutParams);
		bodyLayout.addView(twoLayout,twoLayoutParams);
		bodyLayout.addView(threeLayout,threeLayoutParams);
		bodyLayout.addView(fourLayout,fourLayoutParams);
///////////主布局/////////////		
		mainLayout.addView(bodyLayout,bodyLayoutParams);
		relativeLayout.addView(mainLayout,mainLayoutParams);
		relativeLayout.addView(closeImg,closeImgParams);
		// In a RelativeLayout, children added later draw on top, so the header is added last to
		// sit over the panel.
		relativeLayout.addView(headLayout,headLayoutParams);
		
		mainRelativeLayout.addView(relativeLayout, RelativeParams);
		this.setContentView(mainRelativeLayout, mainRelativeParams);
		// The two requests run independently and either reply may come first. The discount reply
		// reads the current money, so the final hint uses the latest money and DisCount in either
		// order.
		GetPayDisCount();										//根据类型获取折扣
		CardVerifyRule();										//获取卡规则	
	}
	/**
	 * One listener serves every clickable view. changeFaceValue also reaches it through
	 * face1.performClick().
	 */
	View.OnClickListener listener =new View.OnClickListener() 
	{
		
		@Override
		public void onClick(View v)
		{
			// Ids come from onCreate: 103 is close, 301 to 303 are the carriers, 401 to 408 are
			// the faces and 501 is pay.
			switch (v.getId()) 
			{
				case 103:
				{
					finish();	
					break;
				}
				case 301:
				{
					// PayType is set first for a reason. If the rules have not arrived,
					// changeFaceValue returns at once, and PayType is the only record of the
					// choice; the rules reply later uses it through changeFaceValue(PayType).
					PayType=4;
					YiDong.setImageDrawable(getLogoDrawable("yidong_bg_check.png"));
					LianTong.setImageDrawable(getLogoDrawable("liantong_bg.png"));
					DianXin.setImageDrawable(getLogoDrawable("dianxin_bg.png"));
					// With rules cached, this parses them again for carrier 4, relabels the faces
					// and resets the selection to face1 and its amount.
					changeFaceValue(4);
					break;
				} 
				case 302:
				{
					PayType=5;
					LianTong.setImageDrawable(getLogoDrawable("liantong_bg_check.png"));
					DianXin.setImageDrawable(getLogoDrawable("dianxin_bg.png"));
					YiDong.setImageDrawable(getLogoDrawable("yidong_bg.png"));
					changeFaceValue(5);
					break;
				}
				case 303:
				{
					PayType=6;
					DianXin.setImageDrawable(getLogoDrawable("dianxin_bg_check.png"));
					YiDong.setImageDrawable(getLogoDrawable("yidong_bg.png"));
					LianTong.setImageDrawable(getLogoDrawable("liantong_bg.png"));
					changeFaceValue(6);
					break;
				}
				case 401:
				{
					// Example: carrier 4 with CardValue "10,20,30,50,100,200,300" gives face1
					// money 10. With DisCount 0.5 the hint reads 5.0 credited and 5.0 fee.
					changeFacedBg(face1);
					if(CardValueArray!=null)
					{
						money=Integer.parseInt(CardValueArray[0]);
						needValue.setText(money+"元");
						ToAccountMoney.setText("温馨提示:应到账金额"+money*DisCount+"元 -含手续费："+(money-money*DisCount)+"元");
					}
					break;
				}
				case 402:
				{
					changeFacedBg(face2);
					if(CardValueArray!=null)
					{
						money=Integer.parseInt(CardValueArray[1]);
						needValue.setText(money+"元");
						ToAccountMoney.setText("温馨提示:应到账金额"+money*DisCount+"元 -含手续费："+(money-money*DisCount)+"元");
					}
					break;
				}
				case 403:
				{
					changeFacedBg(face3);
					if(CardValueArray!=null)
					{
						money=Integer.parseInt(CardValueArray[2]);
						needValue.setText(money+"元");
						ToAccountMoney.setText("温馨提示:应到账金额"+money*DisCount+"元 -含手续费："+(money-money*DisCount)+"元");
					}
					break;
				}
				case 404:
				{
					changeFacedBg(face4);
					if(CardValueArray!=null)
					{
						// With that same list, face4 reads "50", so money becomes 50 and needValue
						// shows 50元.
						money=Integer.parseInt(CardValueArray[3]);
						needValue.setText(money+"元");
						ToAccountMoney.setText("温馨提示:应到账金额"+money*DisCount+"元 -含手续费："+(money-money*DisCount)+"元");
					}
					break;
				}
				case 405:
				{
					changeFacedBg(face5);
					if(CardValueArray!=null)
					{
						money=Integer.parseInt(CardValueArray[4]);
						needValue.setText(money+"元");
						ToAccountMoney.setText("温馨提示:应到账金额"+money*DisCount+"元 -含手续费："+(money-money*DisCount)+"元");
					}
					break;
				}
				case 406:
				{
					changeFacedBg(face6);
					if(CardValueArray!=null)
					{
						money=Integer.parseInt(CardValueArray[5]);
						needValue.setText(money+"元");
						ToAccountMoney.setText("温馨提示:应到账金额"+money*DisCount+"元 -含手续费："+(money-money*DisCount)+"元");
					}
					break;
				}
				case 407:
				{
					changeFacedBg(face7);
					if(CardValueArray!=null)
					{
						money=Integer.parseInt(CardValueArray[6]);
						needValue.setText(money+"元");
						ToAccountMoney.setText("温馨提示:应到账金额"+money*DisCount+"元 -含手续费："+(money-money*DisCount)+"元");
					}
					break;
				}
				case 408:
				{
					changeFacedBg(face8);
					if(CardValueArray!=null)
					{
						money=Integer.parseInt(CardValueArray[7]);
						needValue.setText(money+"元");
						ToAccountMoney.setText("温馨提示:应到账金额"+money*DisCount+"元 -含手续费："+(money-money*DisCount)+"元");
					}
					break;
				}
				case 501:
				{
					// The next screen receives no extras. It can only take the carrier, amount and
					// card limits from the static fields set on this screen, which the rules fill in;
					// until they have come it stays here.
					if(CardValueArray==null) break;
					Intent intent=new Intent(PhoneCardPayActivity.this,PhoneInputUPActivity.class);
					startActivity(intent);//跳转到下一页
					// Because this activity is finished, pressing back on the next screen skips
					// it.
					finish();
					break;
				}
				default:
					break;
			}
		}
	};
	private void GetPayDisCount()
	{
		// The discount is always requested with type 4, and the result is used for whichever
		// carrier is chosen later. A carrier tap does not fetch it again.
		PayHttpBiz.GetPayDisCount(4, new HttpDataCallBack() 
		{
			
			@Override
			public void HttpSuccess(String _result) 
			{
				// Logs the raw reply to standard output.
				System.out.println("电话卡支付比例"+_result);
				// The reply is "code|value". A bar at index 0, or no bar at all, leads to the
				// failure dialog, as with "|0.9" or "0.9".
				if(_result.indexOf('|')>0)
				{
					String[] ReturnInfo=_result.split("\\|");
					// A code of zero or more means success, so "0|0.95" sets DisCount to 0.95. A
					// negative code shows the second field as the dialog message.
					int errNum=ParseInt.ConvertInt(ReturnInfo[0],-1);
					if(errNum>=0)
					{
						DisCount=Float.parseFloat(ReturnInfo[1]); 					//到账比例
						// Uses the money current when the reply lands, so a face picked before the
						// reply came is priced correctly.
						ToAccountMoney.setText("温馨提示:应到账金额"+money*DisCount+"元 -含手续费："+(money-money*DisCount)+"元");
					}
					else 
						CommonControl.MsgBoxShow("提示", ReturnInfo[1], PhoneCardPayActivity.this);
				}
				else 
				{
					CommonControl.MsgBoxShow("失败","原因：信息提交失败",PhoneCardPayActivity.this);
				}
			}
			
			@Override
			public void HttpFail(int ErrCode) 
			{
				// Network failures go to CommonControl.ServerTranError, and DisCount then stays 0.
				CommonControl.ServerTranError(ErrCode, PhoneCardPayActivity.this, false);
			}
		});
	}
	private void CardVerifyRule()
	{
		PayHttpBiz.CardVerifyRule(new HttpDataCallBack() {
			
			@Override
			public void HttpSuccess(String _result) 
			{
				// Stored before parsing so that later carrier taps can reuse it. A reply with no
				// entry for the current ID leaves the faces and CardValueArray as they were.
				CardRuleList=_result;
				// The rules apply to the carrier shown, which the user may have tapped already.
				changeFaceValue(PayType);		
			}
			
			@Override
			public void HttpFail(int ErrCode) 
			{
				// On failure CardRuleList stays empty, so carrier taps only swap images and the
				// pay button does nothing.
				CommonControl.ServerTranError(ErrCode, PhoneCardPayActivity.this, false);
			}
		});
	}
	/**
	 * Resets all eight faces and then highlights the given one, so exactly one face ever looks
	 * selected, including hidden ones. Until the rules have come, the amount cannot follow a face,
	 * so the highlight stays where it is.
	 */
	private void changeFacedBg(TextView selectedFace)
	{
		if(CardValueArray==null) return;
		face1.setBackgroundDrawable(getLogoDrawable("face_bg.png"));
		face2.setBackgroundDrawable(getLogoDrawable("face_bg.png"));
		face3.setBackgroundDrawable(getLogoDrawable("face_bg.png"));
		face4.setBackgroundDrawable(getLogoDrawable("face_bg.png"));
		face5.setBackgroundDrawable(getLogoDrawable("face_bg.png"));
		face6.setBackgroundDrawable(getLogoDrawable("face_bg.png"));
		face7.setBackgroundDrawable(getLogoDrawable("face_bg.png"));
		face8.setBackgroundDrawable(getLogoDrawable("face_bg.png"));
		selectedFace.setBackgroundDrawable(getLogoDrawable("face_bg_select.png"));
	}
	
	/**
	 * Looks up carrier id in the cached rules JSON and applies it: the static card fields,
	 * CardValueArray, the face labels and visibility, and then the first face. It is called from
	 * the rules reply with the current PayType and from each carrier tap.
	 */
	private void changeFaceValue(int id)
	{
		// Rules have not arrived yet, or came back as the literal text "null". The face labels
		// then keep their built-in defaults and CardValueArray stays null, so the face click
		// handlers change neither the highlight nor money.
		if(CardRuleList.equals("")||CardRuleList.equals("null"))
		{
			return;
		}
		try
		{
			// Expects an object whose "CardRuleList" array holds one object per carrier, each with
			// an integer "ID" and the keys read below. getInt and getString throw JSONException
			// when a key is missing.
			JSONObject jsonObj = new JSONObject(CardRuleList);
			JSONArray jsonArray=jsonObj.getJSONArray("CardRuleList");
			// The loop does not stop at a match, so if an ID appears twice the later entry is
			// applied again and wins.
			for(int i=0;i<jsonArray.length();i++)
			{
				JSONObject CardRuleJsonObject = jsonArray.getJSONObject(i);
				if(CardRuleJsonObject.getInt("ID")==id)
				{
					CardValue=CardRuleJsonObject.getString("CardValue");
					// CardValue is comma-separated with one amount per face, such as
					// "10,20,30,50,100,200,300" for the seven faces of carrier 4. Each face click
					// later turns its entry into money with Integer.parseInt.
					CardValueArray=CardValue.split(",");

					// Fields are written in order. If a later key is missing, the fields already
					// written hold the new carrier's values when the JSONException is caught.
					cardType=CardRuleJsonObject.getString("CardNoType");
					cardSmall=CardRuleJsonObject.getInt("CardNoMinLen");
					cardBig=CardRuleJsonObject.getInt("CardNoMaxLen");
					pwdType=CardRuleJsonObject.getString("CardPwdType");
					pwdSmall=CardRuleJsonObject.getInt("CardPwdMinLen");
					pwdBig=CardRuleJsonObject.getInt("CardPwdMaxLen");
					CardInfo=CardRuleJsonObject.getString("CardInfo");
					CardName=CardRuleJsonObject.getString("Name");		
					// Each carrier uses a different number of faces: 4 takes seven values, 5 takes
					// six and 6 takes all eight. CardValue needs at least that many entries.
					if(id==4)
					{
						// PayType and FrpID are set here as well as in the click cases, so the
						// channel code follows the rule just parsed: SZX, UNICOM or TELECOM for 4,
						// 5 or 6.
						PayType=4;
						FrpID="SZX";
						face1.setText(CardValueArray[0]+"元");
						face2.setText(CardValueArray[1]+"元");
						face3.setText(CardValueArray[2]+"元");
						face4.setText(CardValueArray[3]+"元");
						face5.setText(CardValueArray[4]+"元");
						face6.setText(CardValueArray[5]+"元");
						face7.setText(CardValueArray[6]+"元");						
						face7.setVisibility(View.VISIBLE);
						// INVISIBLE, unlike GONE, keeps face8's slot, so the other three faces in
						// the second row keep their widths.
						face8.setVisibility(View.INVISIBLE);
					}
					else if(id==5)
					{
						PayType=5;
						FrpID="UNICOM";
						face1.setText(CardValueArray[0]+"元");
						face2.setText(CardValueArray[1]+"元");
						face3.setText(CardValueArray[2]+"元");
						face4.setText(CardValueArray[3]+"元");
						face5.setText(CardValueArray[4]+"元");
						face6.setText(CardValueArray[5]+"元");
						// Hidden faces keep their click listeners and texts from the last carrier;
						// ids 4 and 6 make the faces they use visible again.
						face7.setVisibility(View.INVISIBLE);
						face8.setVisibility(View.INVISIBLE);
					}
					else if(id==6)
					{
						PayType=6;
						FrpID="TELECOM";
						face1.setText(CardValueArray[0]+"元");
						face2.setText(CardValueArray[1]+"元");
						face3.setText(CardValueArray[2]+"元");
						face4.setText(CardValueArray[3]+"元");
						face5.setText(CardValueArray[4]+"元");
						face6.setText(CardValueArray[5]+"元");
						face7.setText(CardValueArray[6]+"元");
						face8.setText(CardValueArray[7]+"元");
						face7.setVisibility(View.VISIBLE);
						face8.setVisibility(View.VISIBLE);
					
					}
					// Runs the listener's 401 case at once: face1 is highlighted and money becomes
					// CardValueArray[0], so each carrier load starts at its first amount.
					face1.performClick();
				}
			}
		}
		catch (JSONException e) 
		{
			// A parse error is only printed. The face labels, money and hint keep their last
			// values.
			e.printStackTrace();
		}
	}
}
