/*
 * Builds and runs a payment screen entirely in code. onCreate assembles one of two view trees,
 * chosen by NeedChangeValue.SDK_platformNumber; each shows the account, product, balances, an
 * amount field, five payment-method tiles and a pay button. It then selects the first tile and
 * requests the user's balances. Every tile and the pay button share one click listener that
 * switches on view ids, writing the chosen pay type and the amount into PayActionControl.pEntity,
 * which pModel also points to. On pay, types 1, 2 and 21 go through PayOder to a server order and
 * then a per-method payment step (type 21 returns through onActivityResult), type 7 through
 * pTBOder, and type 4 to PhoneCardPayActivity. Every server reply is read as '|'-separated fields
 * whose first field is a status number.
 */
package com.evmelor.view.payment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.evmelor.biz.control.CommonControl;
import com.evmelor.biz.control.PayActionControl;
import com.evmelor.biz.http.PayHttpBiz;
import com.evmelor.biz.http.UserHttpBiz;
import com.evmelor.callback.HttpDataCallBack;
import com.evmelor.callback.SQ_AliPayCallBack;
import com.evmelor.core.ParseInt;
import com.evmelor.core.SDKInstace;
import com.evmelor.entity.PayOrderModel;
import com.evmelor.view.base.NewPayBaseActivity;
import com.evmelor.view.common.NeedChangeValue;

/**
 * 支付中心
 */
public class NewPayCenterActivity extends NewPayBaseActivity {
	/**
	 * 充值金额上限
	 */
	protected static final int MAX_MARK = 100000;
	/**
	 * 充值金额下限
	 */
	protected static final int MIN_MARK = 6;
	String TAG = "NewPayCenterActivity";
	/**
	 * Shows the product amount with pEntity's MName appended; onCreate fills it from PMoney, and
	 * the amount watcher rewrites it as amount × payScale.
	 */
	public TextView productValue;
	/**
	 * Amount field; onCreate and the pay button parse its text with Integer.parseInt, and its
	 * watcher keeps the value between MIN_MARK and MAX_MARK.
	 */
	public EditText confirmPayValue;
	/**
	 * Holds the rounded 平台币 count (YLMoney) and stays empty until getUserMoney's reply arrives.
	 */
	private TextView PTbValue;

	/**
	 * Holds the rounded account balance (UserMoney) followed by 元, filled by getUserMoney's reply.
	 */
	private TextView qianbaoValue;
	/**
	 * Created hidden (GONE) with id 201, and no case of the listener handles that id, so a click
	 * on it would fall to default.
	 */
	public TextView otherPayText;
	/**
	 * The five payment-method tiles, tied to the listener by ids 301, 701, 501, 601 and 401.
	 * changePayTypeBg dereferences all five, so each must be built before it runs.
	 */
	public LinearLayout aliLayout, PTbLayout, YiBaoLayout, phoneLayout, wxLayout;
	/**
	 * Layout params the amount field is added with; changeInput replaces this object in both of
	 * its branches, so the field ends up with whatever changeInput built.
	 */
	public LinearLayout.LayoutParams confirmPayValueParams;
	/**
	 * Raised to 20 and 18 only for landscape tablets in onCreate, before any TextView reads them;
	 * each widget reads the size once when it is created.
	 */
	public int titleTextSize = 18;
	public int contentTextSize = 13;// 内容大小
	/**
	 * Trade type passed with the token to PayPlugin.unifiedH5Pay; case 401 sets it to PAY_WX_WAP,
	 * which is also its initial value and the only one ever assigned.
	 */
	private String TradeType = MainApplication.PAY_WX_WAP;
	/**
	 * Single click handler for the close icon, the five tiles and the pay button, dispatching on
	 * the ids given in onCreate. Tile cases only highlight the tile and record a pay type in
	 * PayActionControl.pEntity; nothing is sent to the server until id 801 is clicked.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case 103:// 关闭实现
				NewPayCenterActivity.this.finish();
				break;
			// Id 301 tile: pay type 1, which PayOder later sends to AliPayActivity once an order
			// number comes back.
			case 301:// 支付宝方式
				changePayTypeBg(aliLayout);
				// pModel and PayActionControl.pEntity are the same object, so PayOder reads
				// exactly the fields written here and in case 801.
				pModel = PayActionControl.pEntity;
				PayActionControl.pEntity.setPayType(1);
				break;
			case 401:// 微信
				changePayTypeBg(wxLayout);
				TradeType = MainApplication.PAY_WX_WAP;
				pModel = PayActionControl.pEntity;
				// Pay type 21 is the value PayOder and onActivityResult check to take the H5 token
				// path.
				PayActionControl.pEntity.setPayType(21);
				break;
			case 501:// 易宝支付
				changePayTypeBg(YiBaoLayout);
				pModel = PayActionControl.pEntity;
				// Pay type 2 later opens YiBaoPayActivity once an order number arrives.
				PayActionControl.pEntity.setPayType(2);
				break;
			case 601:
				// Pay type 4 skips the order request; case 801 closes this screen and opens
				// PhoneCardPayActivity instead.
				changePayTypeBg(phoneLayout);
				// 手机卡支付
				PayActionControl.pEntity.setPayType(4);
				break;
			case 701:
				// Cases 601 and 701 leave pModel untouched; it still refers to
				// PayActionControl.pEntity as set in onCreate.
				changePayTypeBg(PTbLayout);
				// 平台币支付
				PayActionControl.pEntity.setPayType(7);
				break;
			case 801:
				// 立即支付
				PayActionControl.pEntity.setMoney(Integer.parseInt(confirmPayValue.getText() + ""));
				// PMoney is the entered amount times payScale, e.g. an amount of 30 with payScale
				// 10 stores 300.
				PayActionControl.pEntity.setPMoney(Integer.parseInt(confirmPayValue.getText() + "") * payScale);
				// Types 1, 2 and 21 need a server order first, 7 pays from the stored balances,
				// and 4 goes to the card screen; these are all the types this file sets.
				if (PayActionControl.pEntity.getPayType() == 1 || PayActionControl.pEntity.getPayType() == 2
						|| PayActionControl.pEntity.getPayType() == 21) {
					PayOder();
				} else if (PayActionControl.pEntity.getPayType() == 7) {// 平台币支付
					pTBOder();
				} else if (PayActionControl.pEntity.getPayType() == 4) {// 手机卡支付
					// finish only marks the activity to close, so the startActivity call after it
					// still runs from this context.
					finish();
					startActivity(new Intent(NewPayCenterActivity.this, PhoneCardPayActivity.class));
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Read once when the activity object is constructed, so PayActionControl.pEntity must already
	 * exist by then; a later change to the entity's scale is not seen here.
	 */
	int payScale = PayActionControl.pEntity.getPayScale();
	/**
	 * Eight corner-radius values passed to getButtonBg and getInputDrawable; radius_btn_bg zeroes
	 * the first four and sets the last four to 5.
	 */
	float[] radius_bg = { 5, 5, 5, 5, 5, 5, 5, 5 };
	float[] radius_btn_bg = { 0, 0, 0, 0, 5, 5, 5, 5 };
	/**
	 * Alias of PayActionControl.pEntity assigned in onCreate and in three tile cases; PayOder and
	 * pTBOder read the order fields through it.
	 */
	PayOrderModel pModel;
	/**
	 * Static, so both values outlive this activity and are shared by every instance; getUserMoney
	 * writes them and pTBOder compares the amount against their sum.
	 */
	public static float YLMoney = 0;// 用户的无忧币额度
	public static float UserMoney = 0;// 用户的账户余额
	/**
	 * Dialog shown by PayOder; onKeyDown dismisses it on back while is_close is false, whereas
	 * pTBOder shows its own local dialog instead.
	 */
	Dialog progressDialog;

	/**
	 * Sizes the window, builds one of two view trees, sets the default pay type and amount, starts
	 * the balance request and only then attaches the amount watcher, so the field's initial
	 * setText is not clamped or toasted.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		RelativeLayout mainRelativeLayout = new RelativeLayout(this);
		// Default window size, kept only for landscape on a non-tablet: if setDefaultDisplay()
		// gave 1000 and setDefaultDisplay2() gave 800, the window would be 3 * 1000 / 5 = 600 by
		// 800 * 3 / 4 = 600.
		RelativeLayout.LayoutParams mainRelativeParams = new RelativeLayout.LayoutParams(
				3 * setDefaultDisplay() / 5, (setDefaultDisplay2() * 3) / 4);
		System.out.println("高度：" + setDefaultDisplay2());
		// Portrait is tested first, so a tablet held upright keeps the default text sizes and gets
		// 96% of the width and half the height; with a width of 1080 that is 96 * 1080 / 100 =
		// 1036 after integer division.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mainRelativeParams = new RelativeLayout.LayoutParams(96 * setDefaultDisplay() / 100,
					setDefaultDisplay2() / 2);
		} else if (isTablet(NewPayCenterActivity.this)) {
			titleTextSize = 20;
			contentTextSize = 18;
			// Landscape tablets taller than 1000 get 3/5 of the height instead of 3/4, e.g. 1200
			// gives 3 * 1200 / 5 = 720.
			if (setDefaultDisplay2() > 1000) {
				mainRelativeParams = new RelativeLayout.LayoutParams(3 * setDefaultDisplay() / 5,
						(setDefaultDisplay2() * 3) / 5);
			} else {
				mainRelativeParams = new RelativeLayout.LayoutParams(3 * setDefaultDisplay() / 5,
						(setDefaultDisplay2() * 3) / 4);
			}
		}
		// Ids 101 and 102 serve as subjects for the RelativeLayout rules below.
		mainRelativeLayout.setId(101);
		mainRelativeLayout.setGravity(Gravity.CENTER);

		RelativeLayout relativeLayout = new RelativeLayout(NewPayCenterActivity.this);
		RelativeLayout.LayoutParams RelativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		relativeLayout.setId(102);
		relativeLayout.setGravity(Gravity.CENTER);
		// For verbs such as CENTER_IN_PARENT, CENTER_VERTICAL, CENTER_HORIZONTAL and
		// ALIGN_PARENT_RIGHT, RelativeLayout only checks that the subject is non-zero, so passing
		// an id here switches the rule on.
		RelativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, mainRelativeLayout.getId());
		int SDK_platformNumber = NeedChangeValue.SDK_platformNumber;
		// The layout depends only on this platform number: 11 builds a light panel with its header
		// row inside the body, and any other value builds a dark translucent panel with a separate
		// header strip and close icon overlapping its top.
		if (SDK_platformNumber == 11) {
			LinearLayout headLinearLayout = new LinearLayout(NewPayCenterActivity.this);
			LinearLayout.LayoutParams headLinearLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, dip2px(0));
			headLinearLayoutParams.setMargins(dip2px(20), dip2px(10), dip2px(20), dip2px(0));
			headLinearLayoutParams.weight = 1;

			RelativeLayout headLayout = new RelativeLayout(NewPayCenterActivity.this);
			headLayout.setId(102);
			RelativeLayout.LayoutParams headLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, dip2px(61) / 2);

			ImageView logoImageView = new ImageView(this);
			logoImageView.setId(1013);
			logoImageView.setBackgroundDrawable(getLogoDrawable("logo.png"));
			LinearLayout.LayoutParams logoImageViewParams = new LinearLayout.LayoutParams(dip2px(209) / 2,
					LayoutParams.MATCH_PARENT);
			logoImageViewParams.rightMargin = dip2px(10);

			View line = new View(NewPayCenterActivity.this);
			line.setId(1014);
			line.setBackgroundColor(Color.BLACK);
			RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(dip2px(1), dip2px(20));
			// The divider is placed right of the logo by id 1013, and the title right of the
			// divider by id 1014, so those ids must stay distinct inside headLayout.
			lineParams.addRule(RelativeLayout.RIGHT_OF, logoImageView.getId());
			lineParams.addRule(RelativeLayout.CENTER_VERTICAL, headLayout.getId());
			lineParams.leftMargin = dip2px(10);

			TextView loginText = new TextView(NewPayCenterActivity.this);
			loginText.setText("充值中心");
			loginText.setTextSize(18);
			loginText.setGravity(Gravity.CENTER_VERTICAL);
			loginText.setTextColor(Color.parseColor("#07A6FF"));
			RelativeLayout.LayoutParams loginTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
			loginTextParams.addRule(RelativeLayout.RIGHT_OF, line.getId());
			loginTextParams.leftMargin = dip2px(10);

			ImageView closeImageView = new ImageView(NewPayCenterActivity.this);
			// Id 103 routes this close icon to the listener's finish case.
			closeImageView.setId(103);
			closeImageView.setBackgroundDrawable(getLogoDrawable("close_login.png"));
			closeImageView.setOnClickListener(listener);
			RelativeLayout.LayoutParams closeImageViewParams = new RelativeLayout.LayoutParams(dip2px(15),
					dip2px(15));
			closeImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, headLayout.getId());
			closeImageViewParams.addRule(RelativeLayout.CENTER_VERTICAL, headLayout.getId());
			headLayout.addView(logoImageView, logoImageViewParams);
			headLayout.addView(line, lineParams);
			headLayout.addView(loginText, loginTextParams);
			headLayout.addView(closeImageView, closeImageViewParams);
			headLinearLayout.addView(headLayout, headLayoutParams);

			RelativeLayout mainLayout = new RelativeLayout(NewPayCenterActivity.this);
			RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mainLayout.setBackgroundDrawable(getButtonBg("#ffffff", true, radius_bg));
			// Alpha 220 out of 255 leaves the white panel about 86% opaque.
			mainLayout.getBackground().setAlpha(220);
			mainLayoutParams.rightMargin = dip2px(10);
			mainLayoutParams.leftMargin = dip2px(10);
			LinearLayout bodyLayout = new LinearLayout(NewPayCenterActivity.this);
			bodyLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams bodyLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			LinearLayout oneLayout = new LinearLayout(NewPayCenterActivity.this);
			oneLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams oneLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			oneLayoutParams.setMargins(dip2px(20), dip2px(0), dip2px(20), dip2px(0));
			oneLayoutParams.weight = 1.5f;
			oneLayout.setBackgroundDrawable(getInputDrawable("#949494", "#ffffff", radius_bg));

			LinearLayout oneLeftLayout = new LinearLayout(NewPayCenterActivity.this);
			oneLeftLayout.setOrientation(LinearLayout.VERTICAL);
			// Zero width with weight 1 on both halves splits the first row evenly between the
			// account/product column and the balance/wallet column.
			LinearLayout.LayoutParams oneLeftLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
			oneLeftLayoutParams.weight = 1;

			LinearLayout oneLeftUpLayout = new LinearLayout(NewPayCenterActivity.this);
			oneLeftUpLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams oneLeftUpLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					0);
			oneLeftUpLayout.setGravity(Gravity.CENTER_VERTICAL);
			oneLeftUpLayoutParams.weight = 1;

			TextView accountText = new TextView(NewPayCenterActivity.this);
			accountText.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams accountTextParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			accountText.setText("账号：");
			accountText.setTextColor(Color.parseColor("#666666"));
			accountText.setTextSize(contentTextSize);
			accountTextParams.leftMargin = dip2px(10);
			TextView accountValue = new TextView(NewPayCenterActivity.this);
			accountValue.setTextSize(contentTextSize);
			accountValue.setGravity(Gravity.CENTER_VERTICAL);
			accountValue.setTextColor(Color.parseColor("#666666"));
			LinearLayout.LayoutParams accountValueParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			// SDKInstace.uEntity must be populated before this screen opens; its user name is
			// shown as it is.
			accountValue.setText(SDKInstace.uEntity.getUserName());
			accountValueParams.leftMargin = dip2px(5);
			oneLeftUpLayout.addView(accountText, accountTextParams);
			oneLeftUpLayout.addView(accountValue, accountValueParams);
			LinearLayout oneLeftDownLayout = new LinearLayout(NewPayCenterActivity.this);
			oneLeftDownLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams oneLeftDownLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 0);
			oneLeftDownLayoutParams.weight = 1;
			oneLeftDownLayout.setGravity(Gravity.CENTER_VERTICAL);

			TextView productText = new TextView(NewPayCenterActivity.this);
			LinearLayout.LayoutParams productTextParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			productText.setText("商品：");
			productText.setTextColor(Color.parseColor("#666666"));
			productText.setGravity(Gravity.CENTER_VERTICAL);
			productText.setTextSize(contentTextSize);
			productTextParams.leftMargin = dip2px(10);
			productValue = new TextView(NewPayCenterActivity.this);
			productValue.setTextSize(contentTextSize);
			productValue.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams productValueParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			// Initial product text is PMoney with MName appended directly, e.g. 60 followed by the
			// name with no space; the watcher later rewrites it from the typed amount.
			productValue.setText(PayActionControl.pEntity.getPMoney() + "" + PayActionControl.pEntity.getMName());
			productValue.setTextColor(Color.parseColor("#666666"));
			productValueParams.leftMargin = dip2px(5);
			oneLeftDownLayout.addView(productText, productTextParams);
			oneLeftDownLayout.addView(productValue, productValueParams);
			oneLeftLayout.addView(oneLeftUpLayout, oneLeftUpLayoutParams);
			oneLeftLayout.addView(oneLeftDownLayout, oneLeftDownLayoutParams);

			LinearLayout onerightLayout = new LinearLayout(NewPayCenterActivity.this);
			onerightLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams onerightLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
			onerightLayoutParams.weight = 1;
			LinearLayout onerightUpLayout = new LinearLayout(NewPayCenterActivity.this);
			onerightUpLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams onerightUpLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					0);
			onerightUpLayout.setGravity(Gravity.CENTER_VERTICAL);
			onerightUpLayoutParams.weight = 1;
			TextView PTbText = new TextView(NewPayCenterActivity.this);
			PTbText.setTextSize(contentTextSize);
			LinearLayout.LayoutParams PTbTextParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

			PTbText.setText("余额：");
			PTbText.setTextColor(Color.parseColor("#666666"));
			PTbText.setGravity(Gravity.CENTER_VERTICAL);
			// Left blank here; getUserMoney's reply fills it.
			PTbValue = new TextView(NewPayCenterActivity.this);
			PTbValue.setGravity(Gravity.CENTER_VERTICAL);
			PTbValue.setTextSize(contentTextSize);
			PTbValue.setTextColor(Color.parseColor("#666666"));
			LinearLayout.LayoutParams PTbValueParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			PTbValueParams.leftMargin = dip2px(5);
			onerightUpLayout.addView(PTbText, PTbTextParams);
			onerightUpLayout.addView(PTbValue, PTbValueParams);
			LinearLayout onerightDownLayout = new LinearLayout(NewPayCenterActivity.this);
			onerightDownLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams onerightDownLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					0);
			onerightDownLayoutParams.weight = 1;
			onerightDownLayout.setGravity(Gravity.CENTER_VERTICAL);
			TextView qianbaoText = new TextView(NewPayCenterActivity.this);
			LinearLayout.LayoutParams qianbaoTextParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			qianbaoText.setText("钱包：");
			qianbaoText.setTextColor(Color.parseColor("#666666"));
			qianbaoText.setGravity(Gravity.CENTER_VERTICAL);
			qianbaoText.setTextSize(contentTextSize);
			qianbaoValue = new TextView(NewPayCenterActivity.this);
			qianbaoValue.setTextSize(contentTextSize);
			qianbaoValue.setGravity(Gravity.CENTER_VERTICAL);
			qianbaoValue.setTextColor(Color.parseColor("#666666"));
			LinearLayout.LayoutParams qianbaoValueParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			qianbaoValueParams.leftMargin = dip2px(5);
			onerightDownLayout.addView(qianbaoText, qianbaoTextParams);
			onerightDownLayout.addView(qianbaoValue, qianbaoValueParams);
			onerightLayout.addView(onerightUpLayout, onerightUpLayoutParams);
			onerightLayout.addView(onerightDownLayout, onerightDownLayoutParams);

			oneLayout.addView(oneLeftLayout, oneLeftLayoutParams);
			oneLayout.addView(onerightLayout, onerightLayoutParams);

			LinearLayout twoLayout = new LinearLayout(NewPayCenterActivity.this);
			twoLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams twoLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			twoLayoutParams.weight = 1;
			LinearLayout twoCenterLayout = new LinearLayout(NewPayCenterActivity.this);
			twoCenterLayout.setGravity(Gravity.CENTER);
			twoCenterLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams twoCenterLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			TextView confirmPayText = new TextView(NewPayCenterActivity.this);
			confirmPayText.setGravity(Gravity.CENTER_VERTICAL);
			confirmPayText.setTextColor(Color.parseColor("#666666"));
			confirmPayText.setText("应付金额：");
			confirmPayText.setGravity(Gravity.CENTER_VERTICAL);
			confirmPayText.setTextSize(contentTextSize);
			LinearLayout.LayoutParams confirmPayTextParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			confirmPayValue = new EditText(NewPayCenterActivity.this);
			confirmPayValue.setTextSize(15);
			confirmPayValue.setTextColor(Color.parseColor("#07A6FF"));
			// Numeric keyboard only, so the watcher's Integer.parseInt normally sees digits; the
			// starting text is the entity's money, which onCreate parses back later.
			confirmPayValue.setInputType(InputType.TYPE_CLASS_NUMBER);
			confirmPayValue.setGravity(Gravity.CENTER);
			confirmPayValue.setText(PayActionControl.pEntity.getMoney() + "");
			confirmPayValueParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
			confirmPayValue.setPadding(dip2px(0), dip2px(5), dip2px(0), dip2px(5));
			// Must run before the addView below: it decides whether the field is editable and
			// builds the params it is added with, 100 dp wide with margins when editable,
			// wrap-content otherwise.
			changeInput(PayActionControl.pEntity.isInput());

			TextView confirmPayName = new TextView(NewPayCenterActivity.this);
			confirmPayName.setGravity(Gravity.CENTER_VERTICAL);
			confirmPayName.setTextColor(Color.parseColor("#07A6FF"));
			confirmPayName.setText("元");
			confirmPayName.setTextSize(contentTextSize);
			confirmPayName.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams confirmPayNameParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			otherPayText = new TextView(NewPayCenterActivity.this);
			otherPayText.setTextSize(15);
			otherPayText.setVisibility(View.GONE);
			otherPayText.setId(201);
			otherPayText.setTextColor(Color.WHITE);
			otherPayText.setGravity(Gravity.CENTER_VERTICAL);
			otherPayText.setText("其他金额");
			LinearLayout.LayoutParams otherPayTextParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			otherPayTextParams.leftMargin = dip2px(15);
			otherPayText.setOnClickListener(listener);

			twoCenterLayout.addView(confirmPayText, confirmPayTextParams);
			twoCenterLayout.addView(confirmPayValue, confirmPayValueParams);
			twoCenterLayout.addView(confirmPayName, confirmPayNameParams);
			twoCenterLayout.addView(otherPayText, otherPayTextParams);
			twoLayout.addView(twoCenterLayout, twoCenterLayoutParams);

			LinearLayout threeLayout = new LinearLayout(NewPayCenterActivity.this);
			threeLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams threeLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			// Weight 2 makes the tile row twice the height of the amount and button rows.
			threeLayoutParams.weight = 2;

			LinearLayout payTypeLayout = new LinearLayout(NewPayCenterActivity.this);
			payTypeLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams payTypeLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			payTypeLayout.setPadding(dip2px(15), dip2px(10), dip2px(15), dip2px(0));

			aliLayout = new LinearLayout(NewPayCenterActivity.this);
			// Id 301 marks this tile as pay type 1 in the listener.
			aliLayout.setId(301);
			aliLayout.setOrientation(LinearLayout.VERTICAL);
			aliLayout.setOnClickListener(listener);
			aliLayout.setPadding(dip2px(10), dip2px(10), dip2px(10), dip2px(10));
			LinearLayout.LayoutParams aliLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
			aliLayoutParams.weight = 1;

			ImageView AliImg = new ImageView(NewPayCenterActivity.this);
			AliImg.setImageDrawable(getLogoDrawable("ali_bg.png"));
			LinearLayout.LayoutParams AliImgParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			// Inside each tile the icon and label weigh 2 and 1, so the icon gets two thirds of
			// the height left after the tile's padding and the label's 5 dp top margin.
			AliImgParams.weight = 2;

			TextView AliText = new TextView(NewPayCenterActivity.this);
			AliText.setTextColor(Color.parseColor("#07A6FF"));
			AliText.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams AliTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			AliTextParams.topMargin = dip2px(5);
			AliText.setText("支付宝");
			AliText.setTextSize(contentTextSize);
			AliTextParams.weight = 1;
			aliLayout.addView(AliImg, AliImgParams);
			aliLayout.addView(AliText, AliTextParams);
			wxLayout = new LinearLayout(NewPayCenterActivity.this);
			wxLayout.setId(401);
			wxLayout.setOnClickListener(listener);
			wxLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams wxLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
			wxLayoutParams.weight = 1;
			wxLayout.setPadding(dip2px(10), dip2px(10), dip2px(10), dip2px(10));

			ImageView wxImg = new ImageView(NewPayCenterActivity.this);
			wxImg.setImageDrawable(getLogoDrawable("wx_bg.png"));
			LinearLayout.LayoutParams wxImgParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			wxImgParams.weight = 2;

			TextView wxText = new TextView(NewPayCenterActivity.this);
			wxText.setTextColor(Color.parseColor("#07A6FF"));
			wxText.setGravity(Gravity.CENTER);
			wxText.setText("微信");
			wxText.setTextSize(contentTextSize);
			LinearLayout.LayoutParams wxTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			wxTextParams.topMargin = dip2px(5);
			wxTextParams.weight = 1;
			wxLayout.addView(wxImg, wxImgParams);
			wxLayout.addView(wxText, wxTextParams);

			YiBaoLayout = new LinearLayout(NewPayCenterActivity.this);
			YiBaoLayout.setId(501);
			YiBaoLayout.setOrientation(LinearLayout.VERTICAL);
			YiBaoLayout.setOnClickListener(listener);
			LinearLayout.LayoutParams YiBaoLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
			YiBaoLayoutParams.weight = 1;
			YiBaoLayout.setPadding(dip2px(10), dip2px(10), dip2px(10), dip2px(10));

			ImageView YiBaoImg = new ImageView(NewPayCenterActivity.this);
			YiBaoImg.setImageDrawable(getLogoDrawable("bank_bg.png"));
			LinearLayout.LayoutParams YiBaoImgParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			YiBaoImgParams.weight = 2;

			TextView YiBaoText = new TextView(NewPayCenterActivity.this);
			YiBaoText.setTextColor(Color.parseColor("#07A6FF"));
			YiBaoText.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams YiBaoTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			YiBaoText.setText("银行卡");
			YiBaoText.setTextSize(contentTextSize);
			YiBaoTextParams.weight = 1;
			YiBaoTextParams.topMargin = dip2px(5);

			YiBaoLayout.addView(YiBaoImg, YiBaoImgParams);
			YiBaoLayout.addView(YiBaoText, YiBaoTextParams);
			phoneLayout = new LinearLayout(NewPayCenterActivity.this);
			phoneLayout.setId(601);
			phoneLayout.setOnClickListener(listener);
			phoneLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams phoneLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
			phoneLayoutParams.weight = 1;
			phoneLayout.setPadding(dip2px(10), dip2px(10), dip2px(10), dip2px(10));

			ImageView phoneImg = new ImageView(NewPayCenterActivity.this);
			phoneImg.setImageDrawable(getLogoDrawable("phone_bg.png"));
			LinearLayout.LayoutParams phoneImgParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			phoneImgParams.weight = 2;

			TextView phoneText = new TextView(NewPayCenterActivity.this);
			phoneText.setTextColor(Color.parseColor("#07A6FF"));
			phoneText.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams phoneTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			phoneText.setText("手机卡");
			phoneText.setTextSize(contentTextSize);
			phoneTextParams.weight = 1;
			phoneTextParams.topMargin = dip2px(5);

			phoneLayout.addView(phoneImg, phoneImgParams);
			phoneLayout.addView(phoneText, phoneTextParams);
			PTbLayout = new LinearLayout(NewPayCenterActivity.this);
			PTbLayout.setId(701);
			PTbLayout.setOnClickListener(listener);
			PTbLayout.setOrientation(LinearLayout.VERTICAL);
			PTbLayout.setPadding(dip2px(10), dip2px(10), dip2px(10), dip2px(10));
			LinearLayout.LayoutParams PTbLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
			PTbLayoutParams.weight = 1;
			ImageView PTbImg = new ImageView(NewPayCenterActivity.this);
			PTbImg.setImageDrawable(getLogoDrawable("ptb_bg.png"));
			LinearLayout.LayoutParams PTbImgParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			PTbImgParams.weight = 2;

			TextView PTBText = new TextView(NewPayCenterActivity.this);
			PTBText.setText("平台币");
			PTBText.setTextSize(contentTextSize);
			PTBText.setTextColor(Color.parseColor("#07A6FF"));
			PTBText.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams PTBTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			PTBTextParams.weight = 1;
			PTBTextParams.topMargin = dip2px(5);
			PTbLayout.addView(PTbImg, PTbImgParams);
			PTbLayout.addView(PTBText, PTBTextParams);
			// Tiles are added left to right as 支付宝, 银行卡, 手机卡, 平台币, 微信, each with zero width and
			// weight 1, so each takes a fifth of the row after padding.
			payTypeLayout.addView(aliLayout, aliLayoutParams);
			payTypeLayout.addView(YiBaoLayout, YiBaoLayoutParams);
			payTypeLayout.addView(phoneLayout, phoneLayoutParams);
			payTypeLayout.addView(PTbLayout, PTbLayoutParams);
			payTypeLayout.addView(wxLayout, wxLayoutParams);
			threeLayout.addView(payTypeLayout, payTypeLayoutParams);

			LinearLayout fourLayout = new LinearLayout(NewPayCenterActivity.this);
			fourLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams fourLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			fourLayoutParams.weight = 1;
			// This 10 dp top margin is taken from the body's height before the weights share out
			// the rest.
			fourLayoutParams.topMargin = dip2px(10);

			Button comfirmBtn = new Button(NewPayCenterActivity.this);
			// Id 801 is the only control whose click submits a payment.
			comfirmBtn.setId(801);
			comfirmBtn.setOnClickListener(listener);
			comfirmBtn.setBackgroundDrawable(getButtonBg("#07A6FF", true, radius_btn_bg));
			comfirmBtn.setText("立即支付");
			comfirmBtn.setTextColor(Color.WHITE);
			comfirmBtn.setTextSize(contentTextSize);
			LinearLayout.LayoutParams comfirmBtnParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			fourLayout.addView(comfirmBtn, comfirmBtnParams);

			// Rows stack as header, account/balance, amount, tiles and button; their weights alone
			// decide the heights.
			bodyLayout.addView(headLinearLayout, headLinearLayoutParams);
			bodyLayout.addView(oneLayout, oneLayoutParams);
			bodyLayout.addView(twoLayout, twoLayoutParams);
			bodyLayout.addView(threeLayout, threeLayoutParams);
			bodyLayout.addView(fourLayout, fourLayoutParams);

			mainLayout.addView(bodyLayout, bodyLayoutParams);
			relativeLayout.addView(mainLayout, mainLayoutParams);
			mainRelativeLayout.addView(relativeLayout, RelativeParams);
			// The window size computed at the top is passed with the content view, so the root
			// layout takes those pixel dimensions.
			setContentView(mainRelativeLayout, mainRelativeParams);

		} else {

			// Header strip of 195 × 48 dp, centred horizontally; the panel's 18 dp top margin lets
			// the strip overlap its upper edge.
			LinearLayout headLayout = new LinearLayout(NewPayCenterActivity.this);
			RelativeLayout.LayoutParams headLayoutParams = new RelativeLayout.LayoutParams(dip2px(195), dip2px(48));
			headLayout.setBackgroundDrawable(getLogoDrawable("head.png"));
			headLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, relativeLayout.getId());
			headLayout.setOrientation(LinearLayout.HORIZONTAL);
			headLayout.setGravity(Gravity.CENTER);

			TextView textView = new TextView(NewPayCenterActivity.this);
			textView.setText(NeedChangeValue.Title);
			textView.setTextColor(Color.parseColor("#e9642f"));
			textView.setTextSize(titleTextSize);
			LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					dip2px(30));
			headLayout.addView(textView, textViewParams);

			ImageView closeImg = new ImageView(NewPayCenterActivity.this);
			closeImg.setId(103);
			closeImg.setOnClickListener(listener);
			closeImg.setBackgroundDrawable(getLogoDrawable("close.png"));
			RelativeLayout.LayoutParams closeImgParams = new RelativeLayout.LayoutParams(dip2px(30), dip2px(30));
			closeImgParams.topMargin = dip2px(5);
			// Close icon pinned to the top right of relativeLayout with a 5 dp top margin; it
			// carries the same id 103 as in the other branch.
			closeImgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, relativeLayout.getId());

			RelativeLayout mainLayout = new RelativeLayout(NewPayCenterActivity.this);
			RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			mainLayout.setBackgroundDrawable(getButtonBg("#000000", true, radius_bg));
			// Alpha 128 of 255 makes the black panel roughly half transparent.
			mainLayout.getBackground().setAlpha(128);
			// The 18 dp top margin leaves room above the panel for the header strip and close
			// icon, which are added over it later.
			mainLayoutParams.setMargins(dip2px(10), dip2px(18), dip2px(10), dip2px(0));
			LinearLayout bodyLayout = new LinearLayout(NewPayCenterActivity.this);
			bodyLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams bodyLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);

			LinearLayout oneLayout = new LinearLayout(NewPayCenterActivity.this);
			oneLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams oneLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			oneLayout.setPadding(dip2px(20), dip2px(22), dip2px(20), dip2px(0));
			// Rows here weigh 2, 1, 2 and 1, a total of 6, so the tile row receives a third of the
			// height left after the button row's 10 dp top margin.
			oneLayoutParams.weight = 2;

			LinearLayout oneLeftLayout = new LinearLayout(NewPayCenterActivity.this);
			oneLeftLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams oneLeftLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
			oneLeftLayoutParams.weight = 1;

			LinearLayout oneLeftUpLayout = new LinearLayout(NewPayCenterActivity.this);
			oneLeftUpLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams oneLeftUpLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					0);
			oneLeftUpLayout.setGravity(Gravity.CENTER_VERTICAL);
			oneLeftUpLayoutParams.weight = 1;

			TextView accountText = new TextView(NewPayCenterActivity.this);
			accountText.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams accountTextParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			accountText.setText("账号：");
			accountText.setTextSize(contentTextSize);
			TextView accountValue = new TextView(NewPayCenterActivity.this);
			accountValue.setTextSize(contentTextSize);
			accountValue.setGravity(Gravity.CENTER_VERTICAL);
			accountValue.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams accountValueParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			accountValue.setText(SDKInstace.uEntity.getUserName());
			accountValueParams.leftMargin = dip2px(5);
			oneLeftUpLayout.addView(accountText, accountTextParams);
			oneLeftUpLayout.addView(accountValue, accountValueParams);
			LinearLayout oneLeftDownLayout = new LinearLayout(NewPayCenterActivity.this);
			oneLeftDownLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams oneLeftDownLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					0);
			oneLeftDownLayoutParams.weight = 1;
			oneLeftDownLayout.setGravity(Gravity.CENTER_VERTICAL);

			TextView productText = new TextView(NewPayCenterActivity.this);
			LinearLayout.LayoutParams productTextParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			productText.setText("商品：");
			productText.setGravity(Gravity.CENTER_VERTICAL);
			productText.setTextSize(contentTextSize);
			productValue = new TextView(NewPayCenterActivity.this);
			productValue.setTextSize(contentTextSize);
			productValue.setGravity(Gravity.CENTER_VERTICAL);
			productValue.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams productValueParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			productValue.setText(PayActionControl.pEntity.getPMoney() + "" + PayActionControl.pEntity.getMName());
			productValueParams.leftMargin = dip2px(5);
			oneLeftDownLayout.addView(productText, productTextParams);
			oneLeftDownLayout.addView(productValue, productValueParams);
			oneLeftLayout.addView(oneLeftUpLayout, oneLeftUpLayoutParams);
			oneLeftLayout.addView(oneLeftDownLayout, oneLeftDownLayoutParams);

			LinearLayout onerightLayout = new LinearLayout(NewPayCenterActivity.this);
			onerightLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams onerightLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
			onerightLayoutParams.weight = 1;
			LinearLayout onerightUpLayout = new LinearLayout(NewPayCenterActivity.this);
			onerightUpLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams onerightUpLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					0);
			onerightUpLayout.setGravity(Gravity.CENTER_VERTICAL);
			onerightUpLayoutParams.weight = 1;
			TextView PTbText = new TextView(NewPayCenterActivity.this);
			PTbText.setTextSize(contentTextSize);
			LinearLayout.LayoutParams PTbTextParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

			PTbText.setText("余额：");
			PTbText.setGravity(Gravity.CENTER_VERTICAL);
			PTbValue = new TextView(NewPayCenterActivity.this);
			PTbValue.setGravity(Gravity.CENTER_VERTICAL);
			PTbValue.setTextSize(contentTextSize);
			PTbValue.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams PTbValueParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			PTbValueParams.leftMargin = dip2px(5);
			onerightUpLayout.addView(PTbText, PTbTextParams);
			onerightUpLayout.addView(PTbValue, PTbValueParams);
			LinearLayout onerightDownLayout = new LinearLayout(NewPayCenterActivity.this);
			onerightDownLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams onerightDownLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					0);
			onerightDownLayoutParams.weight = 1;
			onerightDownLayout.setGravity(Gravity.CENTER_VERTICAL);
			TextView qianbaoText = new TextView(NewPayCenterActivity.this);
			LinearLayout.LayoutParams qianbaoTextParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			qianbaoText.setText("钱包：");
			qianbaoText.setGravity(Gravity.CENTER_VERTICAL);
			qianbaoText.setTextSize(contentTextSize);
			qianbaoValue = new TextView(NewPayCenterActivity.this);
			qianbaoValue.setTextSize(contentTextSize);
			qianbaoValue.setGravity(Gravity.CENTER_VERTICAL);
			qianbaoValue.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams qianbaoValueParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			qianbaoValueParams.leftMargin = dip2px(5);
			onerightDownLayout.addView(qianbaoText, qianbaoTextParams);
			onerightDownLayout.addView(qianbaoValue, qianbaoValueParams);
			onerightLayout.addView(onerightUpLayout, onerightUpLayoutParams);
			onerightLayout.addView(onerightDownLayout, onerightDownLayoutParams);

			oneLayout.addView(oneLeftLayout, oneLeftLayoutParams);
			oneLayout.addView(onerightLayout, onerightLayoutParams);

			LinearLayout twoLayout = new LinearLayout(NewPayCenterActivity.this);
			twoLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams twoLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			twoLayoutParams.weight = 1;

			View Line = new View(NewPayCenterActivity.this);
			Line.setBackgroundColor(Color.parseColor("#949494"));
			LinearLayout.LayoutParams LineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					dip2px(0.5f));

			LinearLayout twoCenterLayout = new LinearLayout(NewPayCenterActivity.this);
			twoCenterLayout.setGravity(Gravity.CENTER);
			twoCenterLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams twoCenterLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			TextView confirmPayText = new TextView(NewPayCenterActivity.this);
			confirmPayText.setGravity(Gravity.CENTER_VERTICAL);
			confirmPayText.setTextColor(Color.parseColor("#949494"));
			confirmPayText.setText("应付金额：");
			confirmPayText.setGravity(Gravity.CENTER_VERTICAL);
			confirmPayText.setTextSize(contentTextSize);
			LinearLayout.LayoutParams confirmPayTextParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			confirmPayValue = new EditText(NewPayCenterActivity.this);
			confirmPayValue.setTextSize(15);
			confirmPayValue.setTextColor(Color.WHITE);
			confirmPayValue.setInputType(InputType.TYPE_CLASS_NUMBER);
			confirmPayValue.setGravity(Gravity.CENTER);
			confirmPayValue.setText(PayActionControl.pEntity.getMoney() + "");
			confirmPayValueParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
			confirmPayValue.setPadding(dip2px(0), dip2px(5), dip2px(0), dip2px(5));
			// Same order rule as the other branch: it must precede the addView of confirmPayValue
			// so the field is added with the params it builds.
			changeInput(PayActionControl.pEntity.isInput());
			TextView confirmPayName = new TextView(NewPayCenterActivity.this);
			confirmPayName.setGravity(Gravity.CENTER_VERTICAL);
			confirmPayName.setTextColor(Color.WHITE);
			confirmPayName.setText("元");
			confirmPayName.setTextSize(contentTextSize);
			confirmPayName.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams confirmPayNameParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			otherPayText = new TextView(NewPayCenterActivity.this);
			otherPayText.setTextSize(15);
			otherPayText.setVisibility(View.GONE);
			otherPayText.setId(201);
			otherPayText.setTextColor(Color.WHITE);
			otherPayText.setGravity(Gravity.CENTER_VERTICAL);
			otherPayText.setText("其他金额");
			LinearLayout.LayoutParams otherPayTextParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			otherPayTextParams.leftMargin = dip2px(15);
			otherPayText.setOnClickListener(listener);
			twoCenterLayout.addView(confirmPayText, confirmPayTextParams);
			twoCenterLayout.addView(confirmPayValue, confirmPayValueParams);
			twoCenterLayout.addView(confirmPayName, confirmPayNameParams);
			twoCenterLayout.addView(otherPayText, otherPayTextParams);
			// The divider is added first so it sits directly above the amount row.
			twoLayout.addView(Line, LineParams);
			twoLayout.addView(twoCenterLayout, twoCenterLayoutParams);

			LinearLayout threeLayout = new LinearLayout(NewPayCenterActivity.this);
			threeLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams threeLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			threeLayoutParams.weight = 2;

			View Line2 = new View(NewPayCenterActivity.this);
			Line2.setBackgroundColor(Color.parseColor("#949494"));
			LinearLayout.LayoutParams LineParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					dip2px(0.5f));

			LinearLayout payTypeLayout = new LinearLayout(NewPayCenterActivity.this);
			payTypeLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams payTypeLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			payTypeLayout.setPadding(dip2px(15), dip2px(10), dip2px(15), dip2px(0));

			aliLayout = new LinearLayout(NewPayCenterActivity.this);
			aliLayout.setId(301);
			aliLayout.setOrientation(LinearLayout.VERTICAL);
			aliLayout.setOnClickListener(listener);
			aliLayout.setPadding(dip2px(10), dip2px(10), dip2px(10), dip2px(10));
			LinearLayout.LayoutParams aliLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
			aliLayoutParams.weight = 1;

			ImageView AliImg = new ImageView(NewPayCenterActivity.this);
			AliImg.setImageDrawable(getLogoDrawable("ali_bg.png"));
			LinearLayout.LayoutParams AliImgParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			AliImgParams.weight = 2;

			TextView AliText = new TextView(NewPayCenterActivity.this);
			AliText.setTextColor(Color.parseColor("#ffa234"));
			AliText.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams AliTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			AliTextParams.topMargin = dip2px(5);
			AliText.setText("支付宝");
			AliText.setTextSize(contentTextSize);
			AliTextParams.weight = 1;
			aliLayout.addView(AliImg, AliImgParams);
			aliLayout.addView(AliText, AliTextParams);
			wxLayout = new LinearLayout(NewPayCenterActivity.this);
			wxLayout.setId(401);
			wxLayout.setOnClickListener(listener);
			wxLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams wxLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
			wxLayoutParams.weight = 1;
			wxLayout.setPadding(dip2px(10), dip2px(10), dip2px(10), dip2px(10));

			ImageView wxImg = new ImageView(NewPayCenterActivity.this);
			wxImg.setImageDrawable(getLogoDrawable("wx_bg.png"));
			LinearLayout.LayoutParams wxImgParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			wxImgParams.weight = 2;

			TextView wxText = new TextView(NewPayCenterActivity.this);
			wxText.setTextColor(Color.parseColor("#ffa234"));
			wxText.setGravity(Gravity.CENTER);
			wxText.setText("微信");
			wxText.setTextSize(contentTextSize);
			LinearLayout.LayoutParams wxTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			wxTextParams.topMargin = dip2px(5);
			wxTextParams.weight = 1;
			wxLayout.addView(wxImg, wxImgParams);
			wxLayout.addView(wxText, wxTextParams);

			YiBaoLayout = new LinearLayout(NewPayCenterActivity.this);
			YiBaoLayout.setId(501);
			YiBaoLayout.setOrientation(LinearLayout.VERTICAL);
			YiBaoLayout.setOnClickListener(listener);
			LinearLayout.LayoutParams YiBaoLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
			YiBaoLayoutParams.weight = 1;
			YiBaoLayout.setPadding(dip2px(10), dip2px(10), dip2px(10), dip2px(10));

			ImageView YiBaoImg = new ImageView(NewPayCenterActivity.this);
			YiBaoImg.setImageDrawable(getLogoDrawable("bank_bg.png"));
			LinearLayout.LayoutParams YiBaoImgParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			YiBaoImgParams.weight = 2;

			TextView YiBaoText = new TextView(NewPayCenterActivity.this);
			YiBaoText.setTextColor(Color.parseColor("#ffa234"));
			YiBaoText.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams YiBaoTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			YiBaoText.setText("银行卡");
			YiBaoText.setTextSize(contentTextSize);
			YiBaoTextParams.weight = 1;
			YiBaoTextParams.topMargin = dip2px(5);

			YiBaoLayout.addView(YiBaoImg, YiBaoImgParams);
			YiBaoLayout.addView(YiBaoText, YiBaoTextParams);
			phoneLayout = new LinearLayout(NewPayCenterActivity.this);
			phoneLayout.setId(601);
			phoneLayout.setOnClickListener(listener);
			phoneLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams phoneLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
			phoneLayoutParams.weight = 1;
			phoneLayout.setPadding(dip2px(10), dip2px(10), dip2px(10), dip2px(10));

			ImageView phoneImg = new ImageView(NewPayCenterActivity.this);
			phoneImg.setImageDrawable(getLogoDrawable("phone_bg.png"));
			LinearLayout.LayoutParams phoneImgParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			phoneImgParams.weight = 2;

			TextView phoneText = new TextView(NewPayCenterActivity.this);
			phoneText.setTextColor(Color.parseColor("#ffa234"));
			phoneText.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams phoneTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			phoneText.setText("手机卡");
			phoneText.setTextSize(contentTextSize);
			phoneTextParams.weight = 1;
			phoneTextParams.topMargin = dip2px(5);

			phoneLayout.addView(phoneImg, phoneImgParams);
			phoneLayout.addView(phoneText, phoneTextParams);
			PTbLayout = new LinearLayout(NewPayCenterActivity.this);
			PTbLayout.setId(701);
			PTbLayout.setOnClickListener(listener);
			PTbLayout.setOrientation(LinearLayout.VERTICAL);
			PTbLayout.setPadding(dip2px(10), dip2px(10), dip2px(10), dip2px(10));
			LinearLayout.LayoutParams PTbLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
			PTbLayoutParams.weight = 1;
			ImageView PTbImg = new ImageView(NewPayCenterActivity.this);
			PTbImg.setImageDrawable(getLogoDrawable("ptb_bg.png"));
			LinearLayout.LayoutParams PTbImgParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			PTbImgParams.weight = 2;

			TextView PTBText = new TextView(NewPayCenterActivity.this);
			PTBText.setText("平台币");
			PTBText.setTextSize(contentTextSize);
			PTBText.setTextColor(Color.parseColor("#ffa234"));
			PTBText.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams PTBTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			PTBTextParams.weight = 1;
			PTBTextParams.topMargin = dip2px(5);
			PTbLayout.addView(PTbImg, PTbImgParams);
			PTbLayout.addView(PTBText, PTBTextParams);
			payTypeLayout.addView(aliLayout, aliLayoutParams);
			payTypeLayout.addView(YiBaoLayout, YiBaoLayoutParams);
			payTypeLayout.addView(phoneLayout, phoneLayoutParams);
			payTypeLayout.addView(PTbLayout, PTbLayoutParams);
			payTypeLayout.addView(wxLayout, wxLayoutParams);
			// A second divider separates the amount row from the tiles.
			threeLayout.addView(Line2, LineParams2);
			threeLayout.addView(payTypeLayout, payTypeLayoutParams);

			LinearLayout fourLayout = new LinearLayout(NewPayCenterActivity.this);
			fourLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams fourLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			fourLayoutParams.weight = 1;
			fourLayoutParams.topMargin = dip2px(10);

			Button comfirmBtn = new Button(NewPayCenterActivity.this);
			comfirmBtn.setId(801);
			comfirmBtn.setOnClickListener(listener);
			// Pay button with only the last four radii set, which matches radius_btn_bg's layout
			// of zeros then fives.
			comfirmBtn.setBackgroundDrawable(getButtonBg("#ffa234", true, radius_btn_bg));
			comfirmBtn.setText("立即支付");
			comfirmBtn.setTextColor(Color.WHITE);
			comfirmBtn.setTextSize(contentTextSize);
			LinearLayout.LayoutParams comfirmBtnParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			fourLayout.addView(comfirmBtn, comfirmBtnParams);

			bodyLayout.addView(oneLayout, oneLayoutParams);
			bodyLayout.addView(twoLayout, twoLayoutParams);
			bodyLayout.addView(threeLayout, threeLayoutParams);
			bodyLayout.addView(fourLayout, fourLayoutParams);

			mainLayout.addView(bodyLayout, bodyLayoutParams);
			relativeLayout.addView(mainLayout, mainLayoutParams);
			// Added after mainLayout so the close icon and header draw above the panel, since a
			// RelativeLayout draws later children on top.
			relativeLayout.addView(closeImg, closeImgParams);
			relativeLayout.addView(headLayout, headLayoutParams);
			mainRelativeLayout.addView(relativeLayout, RelativeParams);
			setContentView(mainRelativeLayout, mainRelativeParams);
		}

		// The defaults match the tile highlighted below: pay type 1, with pModel set to the same
		// object as PayActionControl.pEntity.
		pModel = PayActionControl.pEntity;
		PayActionControl.pEntity.setPayType(1);
		// Seeds money and PMoney from the field before any click; PMoney starts as the amount
		// times 10, so an initial 6 gives 60, and case 801 recomputes it with payScale when
		// paying.
		PayActionControl.pEntity.setMoney(Integer.parseInt(confirmPayValue.getText() + ""));
		PayActionControl.pEntity.setPMoney(Integer.parseInt(confirmPayValue.getText() + "") * 10);
		// Asynchronous, so PTbValue and qianbaoValue stay empty and the static balances keep their
		// earlier values until the reply arrives.
		getUserMoney();
		// Needs all five tiles built, which is why it comes after both layout branches.
		changePayTypeBg(aliLayout);// 默认选择支付宝

		// Clamps the amount as it is typed and keeps productValue equal to amount × payScale
		// followed by MName.
		confirmPayValue.addTextChangedListener(new TextWatcher() {

			@SuppressLint("NewApi")
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (start >= 0) {
					// Empty text, for example after every digit is deleted, is replaced with 6 in
					// the last branch.
					if (!s.toString().isEmpty()) {
						int num = Integer.parseInt(s.toString());
						// Over MAX_MARK, writing 100000 calls this method again with num equal to
						// MAX_MARK, which matches no branch, so the re-entry stops. Typing 150000
						// leaves 100000 and, with payScale 10, shows 1000000 plus MName.
						if (num > MAX_MARK) {
							String str = String.valueOf(MAX_MARK);
							confirmPayValue.setText(str);
							productValue
									.setText(
											Integer.parseInt(confirmPayValue.getText().toString()) * payScale + ""
													+ PayActionControl.pEntity.getMName());
							Toast.makeText(NewPayCenterActivity.this, "充值不能超过" + MAX_MARK, Toast.LENGTH_SHORT).show();
						} else if (num < MAX_MARK && num > MIN_MARK) {
							productValue
									.setText(
											Integer.parseInt(confirmPayValue.getText().toString()) * payScale + ""
													+ PayActionControl.pEntity.getMName());
						} else if (num < MIN_MARK) {
							// Below MIN_MARK the field is reset to 6; the nested call sees 6,
							// matches nothing and returns. Typing 3 ends with 6 in the field and 6
							// × payScale shown.
							confirmPayValue.setText("6");
							productValue
									.setText(
											Integer.parseInt(confirmPayValue.getText().toString()) * payScale + ""
													+ PayActionControl.pEntity.getMName());
							Toast.makeText(NewPayCenterActivity.this, "充值不能小于" + MIN_MARK, Toast.LENGTH_SHORT).show();
						}
					} else {
						// Empty input is handled like a too-small amount: 6 is written back and
						// the same 充值不能小于 toast appears.
						confirmPayValue.setText("6");
						productValue
								.setText(Integer.parseInt(confirmPayValue.getText().toString()) * payScale + ""
										+ PayActionControl.pEntity.getMName());
						Toast.makeText(NewPayCenterActivity.this, "充值不能小于" + MIN_MARK, Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Submits the order built from pModel. On a reply of the form status|orderNo with status ≥ 0
	 * and an order number longer than three characters, it stores the number in
	 * PayActionControl.pEntity and starts the payment step for the current pay type. is_close is
	 * cleared before the dialog appears, so either the reply handler or the back key dismisses it,
	 * and only once.
	 */
	private void PayOder() {
		if (is_close) {
			is_close = false;
		}
		progressDialog = ProgressDialog.show(NewPayCenterActivity.this, "提示", "订单提交中...");
		UserHttpBiz.UserPayAction(pModel.getOutPayNo(), pModel.getServerNo(), pModel.getPayType(), pModel.getMoney(),
				pModel.getPMoney(), new HttpDataCallBack() {

					@Override
					public void HttpSuccess(String _result) {

						// Dismisses only if the back key has not already done so, then marks the
						// dialog closed.
						if (!is_close) {
							progressDialog.dismiss();
							is_close = true;
						}

						// indexOf > 0 requires a '|' that is not the first character, so a reply
						// with no bar or starting with one shows the generic 订单提交出现错误 box. For
						// "1|AB1234" the status is 1 and the order number AB1234.
						if (_result.indexOf("|") > 0) {
							String[] ReturnInfo = _result.split("\\|");
							// -1 is passed as ConvertInt's second argument; a status below 0 goes
							// to the failure branch, which shows ReturnInfo[1] as the reason.
							int errNum = ParseInt.ConvertInt(ReturnInfo[0], -1);
							if (errNum >= 0) {
								String OrderNo = ReturnInfo[1];
								// An order number of three characters or fewer falls through with
								// no message and no further step.
								if (OrderNo.length() > 3) {
									PayActionControl.pEntity.setOrderNo(OrderNo);
									Intent info = new Intent();
									if (PayActionControl.pEntity.getPayType() == 1) {
										// The callback is stored in a static field before the
										// activity starts so AliPayActivity can reach it; only
										// Success acts, calling GetPayOrderResult(1), and Fail is
										// empty.
										AliPayActivity.callBack = new SQ_AliPayCallBack() {
											@Override
											public void Success() {
												GetPayOrderResult(1);
											}

											@Override
											public void Fail(String ErrorCode) {
											}
										};
										info.setClass(SDKInstace.Context, AliPayActivity.class);
										// Android requires FLAG_ACTIVITY_NEW_TASK when the
										// starting context is not an Activity, and the start goes
										// through SDKInstace.Context rather than this screen.
										info.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										SDKInstace.Context.startActivity(info);
									} else if (PayActionControl.pEntity.getPayType() == 2) {
										// Same pattern as type 1: a static callback whose Success
										// calls GetPayOrderResult(1), set before YiBaoPayActivity
										// starts.
										YiBaoPayActivity.callBack = new SQ_AliPayCallBack() {
											@Override
											public void Success() {

												GetPayOrderResult(1);
											}

											@Override
											public void Fail(String ErrorCode) {
											}
										};
										info.setClass(SDKInstace.Context, YiBaoPayActivity.class);
										info.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										SDKInstace.Context.startActivity(info);
									} else if (PayActionControl.pEntity.getPayType() == 21) {
										// Type 21 makes a second request with the stored order
										// number and money; the reply's second field is the token
										// handed to PayPlugin.
										PayHttpBiz.WeiXinPay(SDKInstace.Context, PayActionControl.pEntity.getOrderNo(),
												PayActionControl.pEntity.getMoney(), new HttpDataCallBack() {

													@Override
													public void HttpSuccess(String result) {
														if (result.indexOf("|") > 0) {
															String[] ReturnInfo = result.split("\\|");
															int errNum = ParseInt.ConvertInt(ReturnInfo[0], -1);
															// Unlike the order reply, only a status of exactly 1
															// proceeds; any other status shows ReturnInfo[1] as
															// the reason.
															if (errNum == 1) {
																// 正确调起，进入支付
																String token_id = ReturnInfo[1];
																RequestMsg msg = new RequestMsg();
																msg.setTokenId(token_id);// token_id为请求H5接口返回的
																msg.setTradeType(TradeType);
																// A later "resultCode" extra of success arriving in
																// onActivityResult is what triggers the order check
																// for this path.
																PayPlugin.unifiedH5Pay(NewPayCenterActivity.this,
																		msg);
															} else {
																CommonControl.MsgBoxShow("操作失败", ReturnInfo[1],
																		NewPayCenterActivity.this);
															}
														}
													}

													@Override
													public void HttpFail(int ErrCode) {
													}
												});
									}

								}
							} else {
								CommonControl.MsgBoxShow("操作失败", ReturnInfo[1], NewPayCenterActivity.this);
							}
						} else {
							// Covers replies that are not in the status|payload form at all.
							CommonControl.MsgBoxShow("操作失败", "订单提交出现错误", NewPayCenterActivity.this);
						}

					}

					@Override
					public void HttpFail(int ErrCode) {
						// Transport failures are reported through CommonControl.ServerTranError
						// with the error code and false.
						CommonControl.ServerTranError(ErrCode, NewPayCenterActivity.this, false);
					}
				});
	}

	/**
	 * Pays from the user's 平台币 and account balance in one request, after a local check that the
	 * amount does not exceed YLMoney + UserMoney. With an amount of 50, YLMoney 20 and UserMoney
	 * 25 the sum is 45, so only the toast appears and no request is sent.
	 */
	private void pTBOder() {
		if (pModel.getMoney() > YLMoney + UserMoney) {
			Toast.makeText(NewPayCenterActivity.this, "亲,您的平台币或余额不足,不能进行此次支付!", Toast.LENGTH_SHORT).show();
		} else {
			// This local dialog shadows the field, so onKeyDown cannot reach it; both reply
			// handlers cancel it instead.
			final Dialog progressDialog = ProgressDialog.show(NewPayCenterActivity.this, "提示", "正在与服务器通信...");
			PayHttpBiz.CHMoneyPay(PayActionControl.pEntity, new HttpDataCallBack() {

				@Override
				public void HttpSuccess(String _result) {
					progressDialog.cancel();
					if (_result.indexOf('|') > 0) {
						String[] ReturnInfo = _result.split("\\|");
						int errNum = ParseInt.ConvertInt(ReturnInfo[0], -1);
						// A status of 0 or more counts as paid; the second field becomes the order
						// number.
						if (errNum >= 0) {
							// 显示成功信息
							CommonControl.MsgBoxShowFinish("成功", "支付成功，祝您游戏愉快!", NewPayCenterActivity.this);
							PayActionControl.pEntity.setOrderNo(ReturnInfo[1]);
							// Deducts the amount from uEntity's money on the device, e.g. 100 − 30
							// leaves 70.
							SDKInstace.uEntity.setMoney(SDKInstace.uEntity.getMoney() - PayActionControl.pEntity.getMoney());
							// The registered PayActionControl.callBack, when set, receives the
							// same entity that now carries the order number.
							if (PayActionControl.callBack != null) {
								PayActionControl.callBack.PaySuccess(PayActionControl.pEntity);
							}
						} else {
							// A negative status shows ReturnInfo[1] as the failure reason.
							CommonControl.MsgBoxShowFinish("失败", "原因：" + ReturnInfo[1], NewPayCenterActivity.this);
						}
					} else {
						CommonControl.MsgBoxShow("失败", "原因：信息提交失败", NewPayCenterActivity.this);
					}
				}

				@Override
				public void HttpFail(int ErrCode) {
					progressDialog.cancel();
					CommonControl.ServerTranError(ErrCode, NewPayCenterActivity.this, false);
				}
			});
		}
	}

	/**
	 * Fetches balances as status|balance|coins and stores them in the static fields before showing
	 * them. "%.0f" rounds half up to a whole number, so 12.5 coins shows as 13.
	 */
	private void getUserMoney() {
		PayHttpBiz.GetUserMoney(new HttpDataCallBack() {

			@Override
			public void HttpSuccess(String _result) {
				if (_result.indexOf('|') > 0) {
					String[] ReturnInfo = _result.split("\\|");
					int errNum = ParseInt.ConvertInt(ReturnInfo[0], -1);
					if (errNum >= 0) {
						// Field order matters: [1] is the account balance and [2] the 无忧币 count,
						// so a success reply needs at least three fields.
						UserMoney = Float.valueOf(ReturnInfo[1]);// 账户余额
						YLMoney = Float.valueOf(ReturnInfo[2]);// 无忧币
						System.out.println("账户余额：" + UserMoney);
						System.out.println("无忧币：" + YLMoney);
						// PTbValue and qianbaoValue are written here, so onCreate must have
						// created both before this reply is handled.
						PTbValue.setText(String.format("%.0f", (YLMoney)) + "个平台币");
						qianbaoValue.setText(String.format("%.0f", (UserMoney)) + "元");
					} else {
						CommonControl.MsgBoxShow("失败", "原因：" + ReturnInfo[1], NewPayCenterActivity.this);
					}
				} else {
					CommonControl.MsgBoxShow("失败", "原因：信息提交失败", NewPayCenterActivity.this);
				}
			}

			@Override
			public void HttpFail(int ErrCode) {
				// Transport failures go to CommonControl.ServerTranError just like the payment
				// requests.
				CommonControl.ServerTranError(ErrCode, NewPayCenterActivity.this, false);

			}
		});
	}

	/**
	 * Handles the outcome of the H5 payment started for type 21. A "resultCode" extra equal to
	 * success, ignoring case, restores pay type 21 and runs GetPayOrderResult(1); any other value,
	 * or a missing one, shows 未支付. A null Intent returns with no message and without calling
	 * super.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**
		 * 注意：返回的支付结果不一定表示成功，需根据实际情况查询订单确认
		 */

		if (data != null) {
			String respCode = data.getExtras().getString("resultCode");
			if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
				// Setting 21 again means GetPayOrderResult sees the H5 type even if a tile was
				// tapped after the order was sent.
				PayActionControl.pEntity.setPayType(21);
				GetPayOrderResult(1);
			} else {
				Toast.makeText(NewPayCenterActivity.this, "未支付", Toast.LENGTH_LONG).show();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * Switches the amount field between read-only and editable and rebuilds confirmPayValueParams
	 * to match. Read-only uses TYPE_NULL, no focus, no background and wrap-content width. Editable
	 * keeps the numeric input type set earlier and adds the input background, a 100 dp width and
	 * 10/5 dp margins.
	 */
	private void changeInput(boolean isInput) {
		if(!isInput) {
			confirmPayValue.setInputType(InputType.TYPE_NULL);
			confirmPayValue.setFocusable(false);
			confirmPayValue.setBackgroundDrawable(null);
			confirmPayValueParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
		}else {
			confirmPayValue.setFocusable(true);
			confirmPayValue.setBackgroundDrawable(getInputDrawable("#949494", "#383838", radius_bg));
			confirmPayValueParams = new LinearLayout.LayoutParams(dip2px(100),
					LayoutParams.MATCH_PARENT);
			confirmPayValueParams.setMargins(dip2px(10), dip2px(5), dip2px(10), dip2px(5));
		}
	}
	/**
	 * Clears every tile's background and then gives the chosen one the payBg.png highlight, so
	 * exactly one tile is highlighted at a time.
	 */
	private void changePayTypeBg(LinearLayout layout) {
		aliLayout.setBackgroundDrawable(null);
		wxLayout.setBackgroundDrawable(null);
		YiBaoLayout.setBackgroundDrawable(null);
		phoneLayout.setBackgroundDrawable(null);
		PTbLayout.setBackgroundDrawable(null);
		layout.setBackgroundDrawable(getLogoDrawable("payBg.png"));
	}

	/**
	 * True once progressDialog has been dismissed; PayOder resets it to false when it shows a new
	 * dialog, and both its reply handler and onKeyDown check it before dismissing.
	 */
	private boolean is_close = false;

	/**
	 * Returns true for every key code, so no key reaches the default handling and back does not
	 * finish this screen. Back only dismisses PayOder's dialog if it is still open, which leaves
	 * the close icon as the way out.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (progressDialog != null) {
				if (!is_close) {
					progressDialog.dismiss();
					is_close = true;
				}
			}
		}
		return true;
	}
}
