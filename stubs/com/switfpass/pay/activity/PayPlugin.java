/*
 * Billing stand-in for the WeChat-pay plug-in (com.switfpass.pay), which no registry here serves
 * and which is not rebuilt: it takes the request and never pays. Nothing is charged and no
 * result comes back, so the order stays unpaid; only a test's own call (delivering a
 * "success" result to the activity) can go on as if the player had paid.
 */
package com.switfpass.pay.activity;

import android.app.Activity;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {
	/** The last request handed in, so that a test can see which token reached the plug-in. */
	public static RequestMsg lastRequest;

	public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
		lastRequest = msg;
	}
}
