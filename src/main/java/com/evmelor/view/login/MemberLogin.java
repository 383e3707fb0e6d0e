/*
 * Builds a login form entirely in code, choosing one of two visual layouts from
 * NeedChangeValue.SDK_platformNumber, then prefills it from accounts stored through DBUtilImpl.
 * Every clickable view reaches onClick and is told apart by its numeric id: the login button
 * validates the input and calls UserHttpBiz.UserLogin, while other ids open registration or
 * password recovery and finish this screen. Saved accounts live in two parallel lists, infos
 * (entities) and datas (names), which the dropdown popup and its adapter read and shrink at the
 * same position. A saved password is never put into the field; the field shows a fixed six-hash
 * placeholder, and the stored value kept in AutoPassWord is sent whenever that placeholder is
 * still there.
 */
package com.evmelor.view.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmelor.biz.control.CommonControl;
import com.evmelor.biz.control.UserRegLoginControl;
import com.evmelor.biz.http.UserHttpBiz;
import com.evmelor.callback.HttpDataCallBack;
import com.evmelor.core.CommonUntilImpl;
import com.evmelor.core.DBUtilImpl;
import com.evmelor.core.SDKInstace;
import com.evmelor.core.ValidateUtilImpl;
import com.evmelor.entity.UserInfoEntity;
import com.evmelor.view.base.NewBaseFragmentActivity;
import com.evmelor.view.common.FloatingPanel;
import com.evmelor.view.common.NeedChangeValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the single click listener for the controls it creates, so the ids given with setId must
 * match the cases in onClick and stay distinct among clickable views.
 */
public class MemberLogin extends NewBaseFragmentActivity implements
		OnClickListener {

	/**
	 * Created by whichever layout branch runs, then read by onClick and rewritten by the dropdown
	 * and the delete dialog.
	 */
	private EditText accountEdit, pwdEdit;
	/**
	 * Input block of the non-11 layout; it stays null when the platform number is 11, and
	 * showPopUp measures it for the popup width otherwise.
	 */
	private LinearLayout twoLinearLayout1;
	/**
	 * Input block of the platform-11 layout; null in the other layout. showPopUp picks between the
	 * two with the same platform test used in onCreate.
	 */
	private RelativeLayout twoLinearLayout2;
	/**
	 * Dropdown of saved accounts, rebuilt on each showPopUp call; both the item handler and the
	 * row delete handler dismiss it.
	 */
	private PopupWindow pp;
	/**
	 * Saved users in the same order as datas, so an index into one must name the same account in
	 * the other; removals are made on both lists at the same position.
	 */
	private List<UserInfoEntity> infos = new ArrayList<UserInfoEntity>();
	/**
	 * Account names for the dropdown, filled from infos in onCreate and handed by reference to
	 * MyBaseAdapter, so the adapter's removals shrink this list too.
	 */
	private List<String> datas = new ArrayList<String>();
	private DBUtilImpl dbUtil;
	/**
	 * Stored password of the saved account now shown, sent as it is by onClick while the password
	 * field still holds the placeholder; null until a saved account is loaded or picked.
	 */
	private String AutoPassWord = null;
	/**
	 * Position last picked in the dropdown; -1 before any pick.
	 */
	private int clickPosition = -1;
	/**
	 * Empty label pinned to the bottom-left of the account row; the popup drops down from it, so
	 * the list starts at the row's left edge just below it.
	 */
	private TextView pointText;
	/**
	 * Copied once in onCreate; the value 11 selects the light layout and the matching block width
	 * in showPopUp.
	 */
	int SDK_platformNumber;
    //圆角半径
	float outerR[] = new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };

	/**
	 * Builds the whole view tree, sets it as the content with a fixed size, then loads saved
	 * accounts; the database step must come after either branch because it writes into accountEdit
	 * and pwdEdit, which the branches create.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 SDK_platformNumber=NeedChangeValue.SDK_platformNumber;
		// Platform 11 gets a light rounded panel whose header row holds logo, divider and title;
		// any other value gets a dark translucent panel with a banner laid over its top edge.
		if (SDK_platformNumber==11) {
			 RelativeLayout insideRelativeLayout = new RelativeLayout(this);
				RelativeLayout.LayoutParams insidePm;
				// The window takes the full value of setDefaultDisplay in portrait and three
				// fifths of it in landscape, with integer division: 1280 becomes 1280 * 3 / 5 =
				// 768. The height is fixed at 255dip.
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
					insidePm = new RelativeLayout.LayoutParams(setDefaultDisplay(),
							dip2px(255));
				} else {// 横屏
					insidePm = new RelativeLayout.LayoutParams(setDefaultDisplay() * 3 / 5,
							dip2px(255));
				}
				insideRelativeLayout.setPadding(dip2px(20), dip2px(5), dip2px(20), dip2px(5));

				RelativeLayout headRelativeLayout = new RelativeLayout(this);
				RelativeLayout.LayoutParams headpm = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				headRelativeLayout.setBackgroundDrawable(getButtonBg("#FFFFFF", true,
						outerR));
				headRelativeLayout.getBackground().setAlpha(200);// 设置背景透明度
				headRelativeLayout.setPadding(dip2px(20), dip2px(10), dip2px(20),
						dip2px(10));

				// The id lets the input block be placed BELOW this header row and serves as the
				// non-zero argument of the centering rules.
				RelativeLayout header2LinearLayout = new RelativeLayout(this);
				header2LinearLayout.setId(101);
				RelativeLayout.LayoutParams relativepm = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, dip2px(61) / 2);

				ImageView logoImageView = new ImageView(this);
				logoImageView.setId(1011);
				logoImageView.setBackgroundDrawable(getLogoDrawable("logo.png"));
				LinearLayout.LayoutParams logopm = new LinearLayout.LayoutParams(
						dip2px(209)/2, LayoutParams.FILL_PARENT);
				logopm.rightMargin = dip2px(10);

				View leftLineView = new View(this);// 创建View    
				leftLineView.setId(1012);
				leftLineView.setBackgroundColor(Color.BLACK);// 设置线的颜色    
				RelativeLayout.LayoutParams lineParams =new RelativeLayout.LayoutParams(dip2px(1),dip2px(20));
				lineParams.addRule(RelativeLayout.RIGHT_OF, logoImageView.getId());
				// For rules such as CENTER_VERTICAL, RelativeLayout only checks that the second
				// argument is non-zero, so passing a view id here just switches the rule on.
				lineParams.addRule(RelativeLayout.CENTER_VERTICAL, header2LinearLayout.getId());
				lineParams.leftMargin = dip2px(10);
				
				TextView loginTextView = new TextView(this);
				RelativeLayout.LayoutParams loginPm = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
				loginTextView.setText("登录");
				loginTextView.setTextSize(18);
				loginTextView.setGravity(Gravity.CENTER_VERTICAL);
				loginTextView.setTextColor(Color.parseColor("#07A6FF"));
				loginPm.addRule(RelativeLayout.RIGHT_OF, leftLineView.getId());
				loginPm.leftMargin = dip2px(10);

				ImageView closeLoginImage = new ImageView(this);
				// The close icon is built and positioned but stays hidden, so the header shows no
				// close control.
				closeLoginImage.setVisibility(View.GONE);
				closeLoginImage
						.setBackgroundDrawable(getLogoDrawable("close_login.png"));
				RelativeLayout.LayoutParams loginImagepm = new RelativeLayout.LayoutParams(
						dip2px(15), dip2px(15));
				loginImagepm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
						header2LinearLayout.getId());
				loginImagepm.addRule(RelativeLayout.CENTER_VERTICAL,
						header2LinearLayout.getId());

				// Kept in a field because showPopUp reads its width; id 201 lets the login button
				// row be placed BELOW it.
				twoLinearLayout2 = new RelativeLayout(this);
				twoLinearLayout2.setId(201);
				RelativeLayout.LayoutParams twoLinearLp1 = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, dip2px(90));
				twoLinearLp1.setMargins(dip2px(0), dip2px(10), dip2px(0), dip2px(0));
				twoLinearLp1.addRule(RelativeLayout.BELOW, header2LinearLayout.getId());

				RelativeLayout twoLinearLayoutInput1 = new RelativeLayout(this);
				twoLinearLayoutInput1.setId(202);
				twoLinearLayoutInput1.setBackgroundDrawable(getButtonBg("#ffffff",
						true, outerR));
				RelativeLayout.LayoutParams twoLinearLayoutInpuP1 = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, dip2px(40));

				twoLinearLayout2.addView(twoLinearLayoutInput1, twoLinearLayoutInpuP1);

				ImageView userImage = new ImageView(this);
				userImage.setId(203);
				RelativeLayout.LayoutParams userImagepm = new RelativeLayout.LayoutParams(
						dip2px(18), dip2px(18));
				userImage.setBackgroundDrawable(getLogoDrawable("user_icon.png"));
				userImagepm.leftMargin = dip2px(5);
				userImagepm.addRule(RelativeLayout.CENTER_VERTICAL,
						twoLinearLayoutInput1.getId());
				
				
				// Added to the account row first and left empty; its only role is to anchor the
				// dropdown.
				pointText = new TextView(this);
				RelativeLayout.LayoutParams pointPm = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
				pointPm.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				pointPm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

				accountEdit = new EditText(this);
				accountEdit.setTextColor(Color.parseColor("#939593"));
				accountEdit.setTextSize(15);
				accountEdit.setHint("请输入账号/手机注册用户请输入手机号");
				accountEdit.setGravity(Gravity.CENTER_VERTICAL);
				accountEdit.setPadding(dip2px(3), dip2px(10), dip2px(0), dip2px(0));
				// Account text is capped at 50 characters and password text at 16; longer input is
				// cut off while typing.
				accountEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						50) });
				accountEdit.setHintTextColor(Color.parseColor("#99949494"));
				accountEdit.setSingleLine(true);
				accountEdit.setBackgroundDrawable(null);
				RelativeLayout.LayoutParams accountEditpm = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				accountEditpm.addRule(RelativeLayout.RIGHT_OF, userImage.getId());
				userImagepm.addRule(RelativeLayout.CENTER_VERTICAL,
						twoLinearLayoutInput1.getId());

				// Arrow at the right end of the account row; id 106 makes onClick open the
				// saved-accounts dropdown.
				ImageView account_bg = new ImageView(this);
				account_bg.setId(106);
				account_bg.setBackgroundDrawable(getLogoDrawable("triangle_logo.png"));
				account_bg.setOnClickListener(MemberLogin.this);
				RelativeLayout.LayoutParams account_bgpm = new RelativeLayout.LayoutParams(
						dip2px(18), dip2px(13));
				account_bgpm.addRule(RelativeLayout.CENTER_VERTICAL,
						twoLinearLayoutInput1.getId());
				account_bgpm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
						twoLinearLayoutInput1.getId());
				account_bgpm.rightMargin = dip2px(8);

				twoLinearLayoutInput1.addView(pointText, pointPm);
				twoLinearLayoutInput1.addView(userImage, userImagepm);
				twoLinearLayoutInput1.addView(accountEdit, accountEditpm);
				twoLinearLayoutInput1.addView(account_bg, account_bgpm);

				RelativeLayout twoLinearLayoutInput2 = new RelativeLayout(this);

				twoLinearLayoutInput2.setId(302);
				twoLinearLayoutInput2.setBackgroundDrawable(getButtonBg("#ffffff",
						true, outerR));

				RelativeLayout.LayoutParams twoLinearLayoutInpuP2 = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, dip2px(40));
				twoLinearLayoutInpuP2.topMargin = dip2px(10);
				// Aligning to the parent's bottom places the password row at the foot of the 90dip
				// block, under the 40dip account row, leaving 90 - 40 - 40 = 10dip between them.
				twoLinearLayoutInpuP2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
						twoLinearLayout2.getId());

				twoLinearLayout2.addView(twoLinearLayoutInput2, twoLinearLayoutInpuP2);

				ImageView pwdImage = new ImageView(this);
				pwdImage.setId(303);
				pwdImage.setEnabled(false);
				RelativeLayout.LayoutParams pwdImagepm = new RelativeLayout.LayoutParams(
						dip2px(18), dip2px(18));
				pwdImage.setBackgroundDrawable(getLogoDrawable("pass_bg.png"));
				pwdImagepm.leftMargin = dip2px(5);
				pwdImagepm.addRule(RelativeLayout.CENTER_VERTICAL,
						twoLinearLayoutInput2.getId());

				pwdEdit = new EditText(this);
				pwdEdit.setTextColor(Color.parseColor("#939593"));
				pwdEdit.setTextSize(15);
				pwdEdit.setHint("请输入密码");
				pwdEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						16) });
				pwdEdit.setHintTextColor(Color.parseColor("#99949494"));
				pwdEdit.setPadding(dip2px(3), dip2px(2), dip2px(0), dip2px(0));
				pwdEdit.setSingleLine(true);
				pwdEdit.setGravity(Gravity.CENTER_VERTICAL);
				// The password variation masks typed characters, and the placeholder shown for a
				// saved account is masked as well.
				pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				pwdEdit.setBackgroundDrawable(null);
				RelativeLayout.LayoutParams pwdEditpm = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				pwdEditpm.addRule(RelativeLayout.CENTER_VERTICAL,
						twoLinearLayoutInput2.getId());
				pwdEditpm.addRule(RelativeLayout.RIGHT_OF, pwdImage.getId());

				// Id 108 makes onClick open password recovery.
				ImageView forgetTextView = new ImageView(this);
				forgetTextView.setId(108);
				forgetTextView.setOnClickListener(this);
				forgetTextView.setBackgroundDrawable(getLogoDrawable("wen.png"));
				RelativeLayout.LayoutParams forgetPm = new RelativeLayout.LayoutParams(
						dip2px(18), dip2px(18));
				forgetPm.rightMargin = dip2px(8);
				forgetPm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
						twoLinearLayoutInput2.getId());
				forgetPm.addRule(RelativeLayout.CENTER_VERTICAL,
						twoLinearLayoutInput2.getId());

				twoLinearLayoutInput2.addView(pwdImage, pwdImagepm);
				twoLinearLayoutInput2.addView(pwdEdit, pwdEditpm);
				twoLinearLayoutInput2.addView(forgetTextView, forgetPm);

				RelativeLayout fourLinearLayout = new RelativeLayout(this);
				fourLinearLayout.setId(241);
				RelativeLayout.LayoutParams fourLinearLp1 = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, dip2px(40));
				fourLinearLp1
						.setMargins(dip2px(0), dip2px(10), dip2px(0), dip2px(10));
				fourLinearLp1.addRule(RelativeLayout.BELOW, twoLinearLayout2.getId());

				// Id 113 is the login case in onClick.
				Button fastLoginBu = new Button(this);
				fastLoginBu.setId(113);
				fastLoginBu.setOnClickListener(this);
				fastLoginBu.setText("立即登录");
				fastLoginBu.setBackgroundDrawable(getButtonBg("#07A6FF", true, outerR));
				fastLoginBu.setTextColor(Color.WHITE);
				fastLoginBu.setTextSize(15);
				LinearLayout.LayoutParams fastLoginBuPm = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				fastLoginBu.setPadding(dip2px(0), dip2px(4), dip2px(0), dip2px(4));

				fourLinearLayout.addView(fastLoginBu, fastLoginBuPm);

				RelativeLayout fiveRelativeLayout = new RelativeLayout(this);

				RelativeLayout.LayoutParams fiveRelativeLayoutLp1 = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, dip2px(40));
				fiveRelativeLayoutLp1
						.addRule(RelativeLayout.BELOW, fourLinearLayout.getId());

				LinearLayout fiveLinearLayout = new LinearLayout(this);

				fiveLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams fiveLinearPm = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, dip2px(40));
				fiveLinearPm.setMargins(dip2px(0), dip2px(0), dip2px(0), dip2px(5));

				Button toUserRegisterBu = new Button(this);
				toUserRegisterBu.setId(111);
				toUserRegisterBu.setOnClickListener(this);
				toUserRegisterBu.setText("手机注册");
				toUserRegisterBu.setBackground(null);
				toUserRegisterBu.setTextColor(Color.BLACK);
				toUserRegisterBu.setTextSize(15);
				// Zero width with weight 1 on both register buttons splits the row evenly between
				// them, after the 10dip right margin of the first one.
				LinearLayout.LayoutParams toUserRegisterBuPm = new LinearLayout.LayoutParams(
						dip2px(0), LayoutParams.FILL_PARENT);

				toUserRegisterBuPm.weight = 1;
				toUserRegisterBu.setPadding(dip2px(0), dip2px(4), dip2px(0), dip2px(4));

				Button fastRegisterBu = new Button(this);
				fastRegisterBu.setId(112);
				fastRegisterBu.setOnClickListener(this);
				fastRegisterBu.setText("一键注册");
				fastRegisterBu.setBackground(null);
				fastRegisterBu.setTextColor(Color.BLACK);
				fastRegisterBu.setTextSize(15);
				LinearLayout.LayoutParams fastRegisterBuPm = new LinearLayout.LayoutParams(
						dip2px(0), LayoutParams.FILL_PARENT);

				fastRegisterBuPm.rightMargin = dip2px(10);
				fastRegisterBuPm.weight = 1;
				fastRegisterBu.setPadding(dip2px(0), dip2px(4), dip2px(0), dip2px(4));

				// Added first, one-tap registration sits on the left and phone registration on the
				// right.
				fiveLinearLayout.addView(fastRegisterBu, fastRegisterBuPm);
				fiveLinearLayout.addView(toUserRegisterBu, toUserRegisterBuPm);
				fiveRelativeLayout.addView(fiveLinearLayout, fiveLinearPm);

				header2LinearLayout.addView(logoImageView, logopm);
				header2LinearLayout.addView(leftLineView, lineParams);
				header2LinearLayout.addView(loginTextView, loginPm);
				header2LinearLayout.addView(closeLoginImage, loginImagepm);

				headRelativeLayout.addView(header2LinearLayout, relativepm);
				headRelativeLayout.addView(twoLinearLayout2, twoLinearLp1);
				headRelativeLayout.addView(fourLinearLayout, fourLinearLp1);
				headRelativeLayout.addView(fiveRelativeLayout,
						fiveRelativeLayoutLp1);

				insideRelativeLayout.addView(headRelativeLayout, headpm);
				// Passing layout params here makes the activity window take the width and height
				// computed above rather than filling the screen.
				setContentView(insideRelativeLayout, insidePm);
		}else{
				RelativeLayout insideRelativeLayout = new RelativeLayout(this);
				RelativeLayout.LayoutParams insidePm;
				// Same width rule as the other layout, with a 249dip height.
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
					insidePm = new RelativeLayout.LayoutParams(setDefaultDisplay(),
							dip2px(249));
				} else {// 横屏
					insidePm = new RelativeLayout.LayoutParams(setDefaultDisplay() * 3 / 5,
							dip2px(249));
				}
				insideRelativeLayout.setPadding(dip2px(20), dip2px(5), dip2px(20), dip2px(5));

				RelativeLayout headRelativeLayout = new RelativeLayout(this);
				RelativeLayout.LayoutParams headpm = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				headRelativeLayout.setBackgroundDrawable(getButtonBg("#000000", true,
						outerR));
				headRelativeLayout.getBackground().setAlpha(128);// 设置背景透明度
				// The 18dip top margin leaves room for the banner, which is added to the outer
				// layout after this panel and so is drawn over its upper edge; the 30dip top
				// padding keeps the inputs clear of it.
				headpm.topMargin = dip2px(18);
				headRelativeLayout.setPadding(dip2px(20), dip2px(30), dip2px(20),
						dip2px(10));

				LinearLayout header2LinearLayout = new LinearLayout(this);
				RelativeLayout.LayoutParams relativepm = new RelativeLayout.LayoutParams(
						dip2px(195), dip2px(48));
				header2LinearLayout.setBackgroundDrawable(getLogoDrawable("head.png"));
				// insideRelativeLayout has no id set, so getId returns View.NO_ID, which is
				// non-zero and therefore still turns horizontal centering on.
				relativepm.addRule(RelativeLayout.CENTER_HORIZONTAL,
						insideRelativeLayout.getId());
				header2LinearLayout.setOrientation(LinearLayout.HORIZONTAL);
				header2LinearLayout.setGravity(Gravity.CENTER);

				ImageView logoImageView = new ImageView(this);
				LinearLayout.LayoutParams logopm = new LinearLayout.LayoutParams(
						dip2px(72), dip2px(22));
				logopm.rightMargin = dip2px(10);
				logoImageView.setBackgroundDrawable(getLogoDrawable("logo.png"));

				TextView loginTextView = new TextView(this);
				LinearLayout.LayoutParams loginPm = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				loginTextView.setText("登录");
				loginTextView.setTextSize(18);
				loginTextView.setTextColor(Color.parseColor("#e9642f"));

				// Vertical stack of two 40dip rows that together fill its 80dip height; kept in a
				// field because showPopUp reads its width.
				twoLinearLayout1 = new LinearLayout(this);
				twoLinearLayout1.setId(201);
				LinearLayout.LayoutParams twoLinearLp1 = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, dip2px(80));
				twoLinearLp1.setMargins(dip2px(0), dip2px(20), dip2px(0), dip2px(0));
				twoLinearLayout1.setOrientation(LinearLayout.VERTICAL);
				// One rounded, semi-transparent background sits behind both rows; the 1dip line
				// added to the account row separates them.
				twoLinearLayout1.setBackgroundDrawable(getInputDrawable("#949494",
						"#383838", outerR));
				twoLinearLayout1.getBackground().setAlpha(120);

				RelativeLayout twoLinearLayoutInput1 = new RelativeLayout(this);
				twoLinearLayoutInput1.setId(202);
				RelativeLayout.LayoutParams twoLinearLayoutInpuP1 = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, dip2px(40));

				twoLinearLayout1.addView(twoLinearLayoutInput1, twoLinearLayoutInpuP1);

				ImageView userImage = new ImageView(this);
				userImage.setId(203);
				RelativeLayout.LayoutParams userImagepm = new RelativeLayout.LayoutParams(
						dip2px(18), dip2px(18));
				userImage.setBackgroundDrawable(getLogoDrawable("user_icon.png"));
				userImagepm.leftMargin = dip2px(5);
				userImagepm.addRule(RelativeLayout.CENTER_VERTICAL,
						twoLinearLayoutInput1.getId());
				
				
				pointText = new TextView(this);
				RelativeLayout.LayoutParams pointPm = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
				pointPm.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				pointPm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

				accountEdit = new EditText(this);
				accountEdit.setTextColor(Color.parseColor("#99949494"));
				accountEdit.setTextSize(15);
				accountEdit.setHint("请输入账号/手机注册用户请输入手机号");
				accountEdit.setGravity(Gravity.CENTER_VERTICAL);
				accountEdit.setPadding(dip2px(3), dip2px(7), dip2px(0), dip2px(0));
				accountEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						50) });
				accountEdit.setHintTextColor(Color.parseColor("#99949494"));
				accountEdit.setSingleLine(true);
				accountEdit.setBackgroundDrawable(null);
				RelativeLayout.LayoutParams accountEditpm = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				accountEditpm.addRule(RelativeLayout.RIGHT_OF, userImage.getId());
				userImagepm.addRule(RelativeLayout.CENTER_VERTICAL,
						twoLinearLayoutInput1.getId());

				ImageView account_bg = new ImageView(this);
				account_bg.setId(106);
				account_bg.setBackgroundDrawable(getLogoDrawable("triangle_logo.png"));
				account_bg.setOnClickListener(MemberLogin.this);
				RelativeLayout.LayoutParams account_bgpm = new RelativeLayout.LayoutParams(
						dip2px(18), dip2px(13));
				account_bgpm.addRule(RelativeLayout.CENTER_VERTICAL,
						twoLinearLayoutInput1.getId());
				account_bgpm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
						twoLinearLayoutInput1.getId());

				// Thin grey line along the bottom of the account row, dividing it from the
				// password row.
				View rv = new View(this);    
				rv.setBackgroundColor(Color.parseColor("#66949494"));// 设置线的颜色    
				RelativeLayout.LayoutParams rq =new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,dip2px(1));
				rq.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,twoLinearLayoutInput1.getId());
				
				twoLinearLayoutInput1.addView(pointText, pointPm);
				twoLinearLayoutInput1.addView(userImage, userImagepm);
				twoLinearLayoutInput1.addView(accountEdit, accountEditpm);
				account_bgpm.rightMargin = dip2px(8);
				twoLinearLayoutInput1.addView(account_bg, account_bgpm);
				twoLinearLayoutInput1.addView(rv,rq);

				RelativeLayout twoLinearLayoutInput2 = new RelativeLayout(this);

				twoLinearLayoutInput2.setId(302);

				RelativeLayout.LayoutParams twoLinearLayoutInpuP2 = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, dip2px(40));

				twoLinearLayout1.addView(twoLinearLayoutInput2, twoLinearLayoutInpuP2);

				ImageView pwdImage = new ImageView(this);
				pwdImage.setId(303);
				pwdImage.setEnabled(false);
				RelativeLayout.LayoutParams pwdImagepm = new RelativeLayout.LayoutParams(
						dip2px(18), dip2px(18));
				pwdImage.setBackgroundDrawable(getLogoDrawable("pass_icon.png"));
				pwdImagepm.leftMargin = dip2px(5);
				pwdImagepm.addRule(RelativeLayout.CENTER_VERTICAL,
						twoLinearLayoutInput2.getId());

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
				pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				pwdEdit.setBackgroundDrawable(null);
				RelativeLayout.LayoutParams pwdEditpm = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				pwdEditpm.addRule(RelativeLayout.CENTER_VERTICAL,
						twoLinearLayoutInput2.getId());
				pwdEditpm.addRule(RelativeLayout.RIGHT_OF, pwdImage.getId());

				ImageView forgetTextView = new ImageView(this);
				forgetTextView.setId(108);
				forgetTextView.setOnClickListener(this);
				forgetTextView.setBackgroundDrawable(getLogoDrawable("wen.png"));
				RelativeLayout.LayoutParams forgetPm = new RelativeLayout.LayoutParams(
						dip2px(18), dip2px(18));
				forgetPm.rightMargin = dip2px(8);
				forgetPm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
						twoLinearLayoutInput2.getId());
				forgetPm.addRule(RelativeLayout.CENTER_VERTICAL,
						twoLinearLayoutInput2.getId());

				twoLinearLayoutInput2.addView(pwdImage, pwdImagepm);
				twoLinearLayoutInput2.addView(pwdEdit, pwdEditpm);
				twoLinearLayoutInput2.addView(forgetTextView, forgetPm);

				RelativeLayout fourLinearLayout = new RelativeLayout(this);
				fourLinearLayout.setId(241);
				RelativeLayout.LayoutParams fourLinearLp1 = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, dip2px(40));
				fourLinearLp1
						.setMargins(dip2px(0), dip2px(10), dip2px(0), dip2px(10));
				// Placed BELOW the input block through id 201, set on twoLinearLayout1 just above.
				fourLinearLp1.addRule(RelativeLayout.BELOW, twoLinearLayout1.getId());

				Button fastLoginBu = new Button(this);
				fastLoginBu.setId(113);
				fastLoginBu.setOnClickListener(this);
				fastLoginBu.setText("立即登录");
				fastLoginBu.setBackgroundDrawable(getButtonBg("#ff8a2c", true, outerR));
				fastLoginBu.setTextColor(Color.WHITE);
				fastLoginBu.setTextSize(15);
				LinearLayout.LayoutParams fastLoginBuPm = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				fastLoginBu.setPadding(dip2px(0), dip2px(4), dip2px(0), dip2px(4));

				fourLinearLayout.addView(fastLoginBu, fastLoginBuPm);

				RelativeLayout fiveRelativeLayout = new RelativeLayout(this);

				RelativeLayout.LayoutParams fiveRelativeLayoutLp1 = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, dip2px(40));
				fiveRelativeLayoutLp1
						.addRule(RelativeLayout.BELOW, fourLinearLayout.getId());

				LinearLayout fiveLinearLayout = new LinearLayout(this);

				fiveLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams fiveLinearPm = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, dip2px(40));
				fiveLinearPm.setMargins(dip2px(0), dip2px(0), dip2px(0), dip2px(5));

				Button toUserRegisterBu = new Button(this);
				toUserRegisterBu.setId(111);
				toUserRegisterBu.setOnClickListener(this);
				toUserRegisterBu.setText("手机注册");
				toUserRegisterBu.setBackgroundDrawable(getButtonBg("#383838", true,
						outerR));
				toUserRegisterBu.getBackground().setAlpha(100);// 设置背景透明度
				toUserRegisterBu.setTextColor(Color.WHITE);
				toUserRegisterBu.setTextSize(15);
				LinearLayout.LayoutParams toUserRegisterBuPm = new LinearLayout.LayoutParams(
						dip2px(0), LayoutParams.FILL_PARENT);

				toUserRegisterBuPm.weight = 1;
				toUserRegisterBu.setPadding(dip2px(0), dip2px(4), dip2px(0), dip2px(4));

				Button fastRegisterBu = new Button(this);
				fastRegisterBu.setId(112);
				fastRegisterBu.setOnClickListener(this);
				fastRegisterBu.setText("一键注册");
				fastRegisterBu.setBackgroundDrawable(getButtonBg("#383838", true,
						outerR));
				fastRegisterBu.getBackground().setAlpha(100);// 设置背景透明度
				fastRegisterBu.setTextColor(Color.WHITE);
				fastRegisterBu.setTextSize(15);
				LinearLayout.LayoutParams fastRegisterBuPm = new LinearLayout.LayoutParams(
						dip2px(0), LayoutParams.FILL_PARENT);

				fastRegisterBuPm.rightMargin = dip2px(10);
				fastRegisterBuPm.weight = 1;
				fastRegisterBu.setPadding(dip2px(0), dip2px(4), dip2px(0), dip2px(4));

				fiveLinearLayout.addView(fastRegisterBu, fastRegisterBuPm);
				fiveLinearLayout.addView(toUserRegisterBu, toUserRegisterBuPm);
				fiveRelativeLayout.addView(fiveLinearLayout, fiveLinearPm);

				header2LinearLayout.addView(logoImageView, logopm);
				header2LinearLayout.addView(loginTextView, loginPm);

				headRelativeLayout.addView(twoLinearLayout1, twoLinearLp1);
				headRelativeLayout.addView(fourLinearLayout, fourLinearLp1);
				headRelativeLayout.addView(fiveRelativeLayout,
						fiveRelativeLayoutLp1);

				insideRelativeLayout.addView(headRelativeLayout, headpm);
				// Added after the panel so the banner draws on top of it, centered across the
				// window.
				insideRelativeLayout.addView(header2LinearLayout, relativepm);
				setContentView(insideRelativeLayout, insidePm);
		}

		// infos may come back null or empty; then both fields stay blank and the dropdown arrow
		// does nothing because datas stays empty.
		dbUtil = new DBUtilImpl(this);
		infos = dbUtil.SelectAll();
		if (infos != null && infos.size() > 0) {
			for (UserInfoEntity user : infos) {
				datas.add(user.getUserName());
			}
			// The first saved user prefills the form: its stored password goes into AutoPassWord
			// and the field gets the placeholder that onClick recognises.
			accountEdit.setText(infos.get(0).getUserName());
			AutoPassWord = infos.get(0).getPassWord();
			pwdEdit.setText("######");
		}
	}

	/**
	 * Dispatches on view id; the registration and recovery branches start another activity and
	 * finish this one, so this form is not left on the back stack.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case 501:
			finish();
			break;
		case 113:// 快速登录
			String account = accountEdit.getText().toString();
			// An account passes if ValidateUtilImpl accepts it as a user name or as an email;
			// anything else only shows the format hint toast.
			if (ValidateUtilImpl.CheckUserName(account)
					|| ValidateUtilImpl.matchEmail(account)) {
				String p = pwdEdit.getText().toString();
				if (ValidateUtilImpl.isEmpty(p)) {
					Toast.makeText(MemberLogin.this, "请填密码!", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				String pass = pwdEdit.getText().toString();
				final String UserName = accountEdit.getText().toString();
				String s;
				// The placeholder means a saved account is selected, so its stored password is
				// sent unchanged; any other text is treated as typed input and passed through
				// CommonUntilImpl.GetMD5Code.
				if (pass.equals("######")) {
					s = AutoPassWord;
				} else {
					s = CommonUntilImpl.GetMD5Code(pass);
				}
				final String PassWord = s;
				// The progress dialog is cancelled first in both callbacks, before any message,
				// callback or navigation.
				final Dialog progressDialog = ProgressDialog.show(this, "提示",
						"正在与服务器通信...");
				UserHttpBiz.UserLogin(UserName, PassWord, new HttpDataCallBack() {// 联网登录
							@Override
							public void HttpSuccess(String result) {
								progressDialog.cancel();
								// A reply with '|' after its first character is read as
								// code|message: a code above zero means success, otherwise the
								// message part is shown. For example 0|bad shows bad in a failure
								// box, while 5|... logs in.
								if (result.indexOf('|') > 0) {
									String[] ReturnInfo = result.split("\\|");
									int errnum = Integer.parseInt(ReturnInfo[0]);
									
										if (errnum > 0) {// 账号正确进入用户界面
											// 绑定用户登录信息
											UserRegLoginControl.BindUserLoginInfo(result, UserName,
													PassWord, false, MemberLogin.this);
											// The user id and token come from SDKInstace.uEntity,
											// read only after BindUserLoginInfo has run with the
											// reply; then the login flow is closed, this activity
											// finishes and the floating panel is created on
											// SDKInstace.Context.
											UserRegLoginControl.callBack.Success(
													SDKInstace.uEntity.getUserID(),
													SDKInstace.uEntity.getToken());
											UserRegLoginControl.Close();
											MemberLogin.this.finish();
											FloatingPanel.singleton().createFloatView(SDKInstace.Context);
										} else {
											UserRegLoginControl.MsgBoxShow("失败", ReturnInfo[1],
													MemberLogin.this);
										}
								} else {// 联网登录连接,验证登录失败
									// 判断是注册信息不存在还是用户密码错误
									String b = Integer.valueOf(result) == -1 ? "原因：注册信息不存在!"
											: "原因：用户密码错误!";
									// A reply without '|' is parsed as a bare integer: -1 is
									// reported as no registration found, any other number as a
									// wrong password.
									CommonControl.MsgBoxShow("登录失败", b, MemberLogin.this);
								}
							}

							// Transport failures report the numeric code through ServerTranError
							// and, when a callback is registered, pass the same code to it as
							// text; the form stays open for another try.
							@Override
							public void HttpFail(int ErrCode) {
								progressDialog.cancel();
								CommonControl.ServerTranError(ErrCode, MemberLogin.this, false);
								if (UserRegLoginControl.callBack != null) {
									UserRegLoginControl.callBack.Fail(String.valueOf(ErrCode));
								}
							}
						});
			} else {
				Toast.makeText(
						MemberLogin.this,
						"账号提示：" + "6-16位字符,"
								+ "支持字母、数字及\"_\"组合或EMail地址。",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 111:// 手机注册
			Intent intent = new Intent();
			intent.setClass(MemberLogin.this, MobileRegister.class);
			// The extra selectRegOrBind is set to 1 for MobileRegister to read.
			intent.putExtra("selectRegOrBind", 1);
			startActivity(intent);
			finish();
			break;
		case 112:
			intent = new Intent();
			intent.setClass(MemberLogin.this, QuickRegister.class);
			startActivity(intent);
			finish();
			break;
		case 108:// 查找密码
			Intent intent2 = new Intent();
			intent2.setClass(MemberLogin.this, FindPwdActivity.class);
			startActivity(intent2);
			finish();
			break;
		case 106:// 账户图片
			// The dropdown opens only while at least one saved account exists; once every account
			// is deleted the arrow does nothing.
			if (datas.size() > 0) {
				showPopUp(view);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a fresh list popup over datas on each call, as wide as the current input block and
	 * hung under pointText.
	 */
	private void showPopUp(View view) {
		final ListView lv = new ListView(MemberLogin.this);
		lv.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		MyBaseAdapter mb = new MyBaseAdapter(MemberLogin.this, datas);
		lv.setAdapter(mb);
		lv.setCacheColorHint(Color.TRANSPARENT);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				accountEdit.setText(datas.get(position));
				// Relies on infos and datas sharing order: row n of the list is the same user as
				// infos.get(n).
				AutoPassWord = infos.get(position).getPassWord();
				pwdEdit.setText("######");
				if (clickPosition != position) {
					clickPosition = position;
				}
				pp.dismiss();
			}
		});
		LinearLayout l1 = new LinearLayout(MemberLogin.this);
		l1.setBackgroundColor(Color.WHITE);
		l1.addView(lv);
		if(SDK_platformNumber==11){
			// getWidth returns the width from the last layout pass, which is set by now because
			// this runs from a click on the drawn form.
			pp = new PopupWindow(l1, twoLinearLayout2.getWidth(), LayoutParams.WRAP_CONTENT);
		}else{
			pp = new PopupWindow(l1, twoLinearLayout1.getWidth(), LayoutParams.WRAP_CONTENT);
		}
		// With a background set, a focusable popup that accepts outside touches closes when the
		// user taps elsewhere or presses Back.
		pp.setBackgroundDrawable(new BitmapDrawable());
		pp.setFocusable(true);
		pp.setOutsideTouchable(true);
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		pp.showAsDropDown(pointText);
	}

	/**
	 * Lists account names with a delete control on each row. As an inner class it shares pp,
	 * infos, dbUtil and both fields with the activity, and its items list is the activity's datas.
	 */
	public class MyBaseAdapter extends BaseAdapter {

		private Context context = null;
		private List<String> items = new ArrayList<String>();
		private TextView accountText;

		public MyBaseAdapter(Context context, List<String> items) {
			this.items = items;
			this.context = context;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are built only when no recycled view is given; their parts are found again
			// later through ids 201 (name) and 202 (delete area), which is why those ids are set.
			if (convertView == null) {
				accountText = new TextView(context);
				accountText.setId(201);
				accountText.setTextColor(Color.BLACK);
				accountText.setPadding(10, 10, 10, 10);
				LayoutParams pm = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				ImageView deleteImage = new ImageView(context);
				deleteImage.setBackgroundDrawable(getLogoDrawable("com_btn_close.png"));
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
						dip2px(20), dip2px(20));
				p.rightMargin = dip2px(10);
				p.addRule(RelativeLayout.CENTER_VERTICAL);
				
				p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);// 将关闭定位

				RelativeLayout deleteLayout = new RelativeLayout(context);
				deleteLayout.setId(202);
				RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(
						dip2px(60), LayoutParams.FILL_PARENT);
				pl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				
				deleteLayout.addView(deleteImage, p);
				// Tapping the delete area first closes the popup, then asks for confirmation;
				// nothing is removed unless the positive button is pressed.
				deleteLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// the row's current position, set each time the view is (re)used
						final int pos = (Integer) v.getTag();
						final String account = items.get(pos);
						pp.dismiss();
						AlertDialog.Builder builder = new AlertDialog.Builder(
								context);
						builder.setTitle("删除账号");
						builder.setMessage("亲，你真的要删除无忧玩账户: " + account + "吗？");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										// If the deleted account is the one in the account field,
										// the field moves to a neighbour: the next entry when
										// deleting the first of several, the previous one
										// otherwise, and empty when it was the only one. With [a,
										// b, c] and b shown, deleting position 1 shows a.
										if (items.get(pos).equals(
												accountEdit.getText().toString())) {
											if (pos == 0) {
												if (items.size() == 1) {
													accountEdit.setText(null);
												} else if (items.size() > 1) {
													accountEdit.setText(items
															.get(pos + 1));
												}
											} else if (pos >= 1) {
												accountEdit.setText(items.get(pos - 1));
											}
											// Cleared rather than given the placeholder, so a
											// password must be typed for whichever account the
											// field now shows.
											pwdEdit.setText("");
										}
										// items is the activity's datas list, so this also shrinks
										// datas; the entity removed from infos at the same index
										// supplies the id that DeleteUsers receives.
										items.remove(pos);
										// keep infos aligned with the account list
										dbUtil.DeleteUsers(infos.remove(pos)
												.getUserID());
									}
								});
						builder.setNegativeButton("取消", null);
						builder.create().show();
					}
				});
				
				TextView lv = new TextView(context);    
				lv.setBackgroundColor(Color.parseColor("#f1f1f1"));// 设置线的颜色    
				RelativeLayout.LayoutParams lp =new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT,dip2px(1));
				// Id 201 on the name text lets the 1dip grey line sit just below it.
				lp.addRule(RelativeLayout.BELOW,accountText.getId());
				
				RelativeLayout rl = new RelativeLayout(context);
				RelativeLayout.LayoutParams lpm = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				rl.addView(accountText, pm);
				rl.addView(deleteLayout, pl);
				rl.addView(lv,lp);

				LinearLayout ll = new LinearLayout(context);
				ll.addView(rl, lpm);

				convertView = ll;
			}
			((TextView) convertView.findViewById(201)).setText(items.get(position));
			convertView.findViewById(202).setTag(position);
			return convertView;
		}
	}
}
