/*
 * Receives a login result: user id and token, or an error text.
 */
package com.evmelor.callback;

/**
 * 用户登录注册回调
 */
public interface MemberLoginCallBack {
	void Success(long UserID, String Token);

	void Fail(String ErrMsg);
}
