/*
 * Reports a web payment's end: success, or failure with a code text.
 */
package com.evmelor.callback;

/**
 * 网页支付（支付宝、易宝）结果回调
 */
public interface SQ_AliPayCallBack {
	void Success();

	void Fail(String ErrCode);
}
