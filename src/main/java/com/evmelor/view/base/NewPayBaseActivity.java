package com.evmelor.view.base;

import android.content.Context;
import android.content.res.Configuration;

import com.evmelor.biz.control.CommonControl;
import com.evmelor.biz.control.PayActionControl;
import com.evmelor.biz.http.PayHttpBiz;
import com.evmelor.callback.HttpDataCallBack;
import com.evmelor.core.ParseInt;
import com.evmelor.entity.PayOrderModel;

/**
 * 支付窗体基类
 */
public class NewPayBaseActivity extends NewBaseFragmentActivity {

	/** @return true on a large or extra-large screen */
	public static boolean isTablet(Context context) {
		// The mask keeps only the size bits. LARGE and XLARGE are the values at or above LARGE.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * 查询当前订单（PayActionControl.pEntity 的订单号与支付方式）是否已到账。
	 * The server answers "1|OrderNo" for a paid order; a paid order reaches the game's
	 * MemberPayCallBack and closes this screen. The number the callers pass (1 for web and
	 * plug-in pay, 2 for cards) is not needed: the order carries its own pay type.
	 */
	protected void GetPayOrderResult(int resultType) {
		// pEntity is read once, so PaySuccess gets the order that was queried even if pEntity
		// changes before the reply.
		final PayOrderModel order = PayActionControl.pEntity;
		PayHttpBiz.GetPayResult(order.getOrderNo(), order.getPayType(), new HttpDataCallBack() {
			@Override
			public void HttpSuccess(String result) {
				String[] ReturnInfo = result.split("\\|");
				// Only a first field of exactly 1 counts as paid. "0|...", non-numeric text and an
				// empty reply all show the not-yet-paid message.
				if (ParseInt.ConvertInt(ReturnInfo[0], -1) == 1) {
					// With no pay callback set, the success message and closing still happen.
					if (PayActionControl.callBack != null) {
						PayActionControl.callBack.PaySuccess(order);
					}
					CommonControl.MsgBoxShowFinish("成功", "支付成功，祝您游戏愉快!",
							NewPayBaseActivity.this);
				} else {
					CommonControl.MsgBoxShow("提示", "订单尚未支付成功，请稍后再查询!",
							NewPayBaseActivity.this);
				}
			}

			@Override
			public void HttpFail(int ErrCode) {
				CommonControl.ServerTranError(ErrCode, NewPayBaseActivity.this, false);
			}
		});
	}
}
