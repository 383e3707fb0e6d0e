/*
 * Stand-in for xUtils' HTTP failure (com.lidroid.xutils), which no registry here serves.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	public HttpException(String msg) {
		super(msg);
	}
}
