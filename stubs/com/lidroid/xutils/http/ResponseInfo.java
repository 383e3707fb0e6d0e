/*
 * Stand-in for xUtils' response (com.lidroid.xutils), which no registry here serves: the body.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
