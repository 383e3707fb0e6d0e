/*
 * Billing stand-in for the WeChat-pay plug-in (com.switfpass.pay), which no registry here serves
 * and which is not rebuilt: it takes the request and never pays. Like a plug-in, it opens its
 * pay page for a result, and that page answers the calling activity's onActivityResult with
 * "resultCode" "fail" (not paid), so the order stays unpaid; only a test's own call (delivering
 * a "success" result to the activity) can go on as if the player had paid.
 */
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {

	public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
		activity.startActivityForResult(new Intent(activity, PayPage.class)
				.putExtra("token_id", msg.getTokenId()), 1);
	}

	/** The plug-in's pay page: nothing can be paid here, so it answers "not paid" at once. */
	public static class PayPage extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setResult(RESULT_CANCELED, new Intent().putExtra("resultCode", "fail"));
			finish();
		}
	}
}
