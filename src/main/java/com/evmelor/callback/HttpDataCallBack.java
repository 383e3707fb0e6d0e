/*
 * Carries one request's outcome: the reply text, or a failure code.
 */
package com.evmelor.callback;

/**
 * 网络请求回调：服务器返回的文本，或失败码（HTTP 状态码，连不上服务器时为 -404）
 */
public interface HttpDataCallBack {
	void HttpSuccess(String result);

	void HttpFail(int ErrCode);
}
