package com.evmelor.view.base;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;

import com.evmelor.core.ValidateUtilImpl;

/**
 * SDK页面片段基类
 */
public class BaseFragment extends Fragment {

	protected int dip2px(float dipValue) {
		return NewBaseFragmentActivity.dip2px(getActivity(), dipValue);
	}

	protected BitmapDrawable getLogoDrawable(String FileName) {
		return NewBaseFragmentActivity.getLogoDrawable(getActivity(), FileName);
	}

	/** 手机号：1开头的11位数字 */
	protected boolean checkString(String phone) {
		return ValidateUtilImpl.matchPhone(phone);
	}

	/** 验证码：6位数字 */
	protected boolean checkValidate(String code) {
		return code.matches("\\d{6}");
	}

	/** 密码：6-18位字母或数字 */
	protected boolean checkPassword(String password) {
		return password.matches("[A-Za-z0-9]{6,18}");
	}
}
