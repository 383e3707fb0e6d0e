/*
 * Reuses the AliPayActivity flow with the YeePay page, the /YeeCallBack success path and its own
 * callback.
 */
package com.evmelor.view.payment;

import com.evmelor.callback.SQ_AliPayCallBack;

/**
 * 易宝银行卡支付网页：与支付宝网页支付相同，只是页面、成功跳转路径与回调不同
 */
public class YiBaoPayActivity extends AliPayActivity {
	/**
	 * Static, so the caller sets it before starting the screen; payCallBack returns whatever is
	 * set, null included.
	 */
	public static SQ_AliPayCallBack callBack;

	@Override
	protected String payPage() {
		return "YeePay.ashx";
	}

	@Override
	protected String successPath() {
		return "/YeeCallBack";
	}

	@Override
	protected SQ_AliPayCallBack payCallBack() {
		return callBack;
	}
}
