/*
 * Sends one POST to UserHttpBizBase.BaseUrl plus the api path, decrypts the text reply with
 * AESCode using ApiEnKey_1001 and ApiEnIV_1001, and routes the parsed object to an OnOk. Every
 * outcome other than a handled Status of 1 ends in onFail, whose default does nothing.
 */
package com.evmelor.view.membercenter;

import android.content.Context;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evmelor.biz.http.UserHttpBizBase;
import com.evmelor.core.AESCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 盒子接口 POST：回复解密后 Status 为 1 交给 onOk，否则 Toast 其 Msg；失败时 Toast failText（为 null 则不提示）；
 * 未取到时都调 onFail
 */
class BoxPost {

	interface OnOk {
		void onOk(JSONObject object) throws JSONException;

		/** 失败、Status 非 1 或回复不可读时 */
		default void onFail() {
		}
	}

	static void send(final Context context, String api, RequestParams params,
			final String failText, final OnOk onOk) {
		// A new HttpUtils is made for each call, so requests share no client state.
		HttpUtils post = new HttpUtils();
		post.send(HttpRequest.HttpMethod.POST, UserHttpBizBase.BaseUrl + api, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String content) {
						if (failText != null) {
							Toast.makeText(context, failText, Toast.LENGTH_SHORT).show();
						}
						onOk.onFail();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String _result = AESCode.desEncrypt(responseInfo.result,
								UserHttpBizBase.ApiEnKey_1001,
								UserHttpBizBase.ApiEnIV_1001);
						try {
							JSONObject object = new JSONObject(_result);
							// onOk runs inside the try, so a JSONException it throws, such as one
							// for a missing field, is caught and ends in onFail like an unreadable
							// reply.
							if (1 == object.getInt("Status")) {
								onOk.onOk(object);
								return;
							} else if (object.optString("Msg").length() > 0) {
								// Reached only when Status is not 1 and Msg is non-empty
								// (optString turns a missing Msg into ""); this toast shows even
								// when failText is null.
								Toast.makeText(context, object.getString("Msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						onOk.onFail();
					}
				});
	}
}
