/*
 * Single listener the user center calls with the logged-out user's id.
 */
package com.evmelor.callback;

/**
 * 用户中心回调
 */
public interface MemberCenterCallBack {
	void Logout(long UserID);
}
