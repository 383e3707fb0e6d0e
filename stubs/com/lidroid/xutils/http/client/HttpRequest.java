/*
 * Stand-in for xUtils' request type (com.lidroid.xutils), which no registry here serves: its method.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET, POST
	}
}
