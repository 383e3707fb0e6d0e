/*
 * Base for the SDK's fragments: shares the activity base's dp and asset-image helpers, adds input
 * checks, and builds one reply handler for simple server calls.
 */
package com.evmelor.view.base;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;

import com.evmelor.biz.control.CommonControl;
import com.evmelor.callback.HttpDataCallBack;
import com.evmelor.core.ParseInt;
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
		// Stricter than ValidateUtilImpl.CheckPassword: letters and digits only, up to 18; null
		// input throws.
		return password.matches("[A-Za-z0-9]{6,18}");
	}

	/**
	 * 回复为整数且 >=0 时成功（关闭等待框后执行 onSuccess）；"-1|原因" 显示原因；其余为解析错误
	 */
	protected HttpDataCallBack resultCallBack(final Dialog progressDialog, final Runnable onSuccess) {
		return new HttpDataCallBack() {
			@Override
			public void HttpSuccess(String _result) {
				// The wait dialog closes first, on every outcome.
				progressDialog.cancel();
				// Example: "0" runs onSuccess; "-1|reason" parses to -1 and shows the text after
				// the bar; "abc" or "|x" (bar at index 0) shows the parse error.
				if (ParseInt.ConvertInt(_result, -1) >= 0) {
					onSuccess.run();
				} else if (_result.indexOf("|") > 0) {
					CommonControl.MsgBoxShow("操作失败", _result.split("\\|")[1], getActivity());
				} else {
					CommonControl.ServerTranErrNOErrCode(getActivity());
				}
			}

			@Override
			public void HttpFail(int ErrCode) {
				progressDialog.cancel();
				CommonControl.ServerTranError(ErrCode, getActivity(), false);
			}
		};
	}
}
