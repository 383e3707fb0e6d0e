/*
 * Tells the caller whether SDK setup succeeded, passing a code.
 */
package com.evmelor.callback;

/**
 * SDK初始化回调
 */
public interface InitCallBack {
	void InitSuccess(int code);

	void InitFail(int code);
}
