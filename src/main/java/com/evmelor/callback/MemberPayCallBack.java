/*
 * Receives the order once a pay query reports it paid.
 */
package com.evmelor.callback;

import com.evmelor.entity.PayOrderModel;

/**
 * 支付回调
 */
public interface MemberPayCallBack {
	void PaySuccess(PayOrderModel entity);
}
