/*
 * Stand-in for the xUtils HTTP client (com.lidroid.xutils), which no registry here serves:
 * only the members the SDK calls, written from those callers. It sends a real form POST.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {

	/**
	 * Sends the request off the main thread (the parameters as an urlencoded form body for POST,
	 * as the query for GET) and calls back on the main thread: the body on 200, else the failure.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = null;
				HttpException error = null;
				try {
					String form = params == null ? "" : params.toFormString();
					boolean post = method == HttpRequest.HttpMethod.POST;
					String target = post || form.isEmpty() ? url : url + "?" + form;
					HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					conn.setRequestMethod(method.name());
					if (post) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type",
								"application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(form.getBytes(StandardCharsets.UTF_8));
						out.close();
					}
					int code = conn.getResponseCode();
					// Only 200 reaches onSuccess in this stub, unlike xUtils, which passes any
					// status below 300 to onSuccess.
					if (code == HttpURLConnection.HTTP_OK) {
						body = read(conn.getInputStream());
					} else {
						error = new HttpException("HTTP " + code);
					}
					conn.disconnect();
				} catch (Exception e) {
					error = new HttpException(e.toString());
				}
				final String result = body;
				final HttpException failure = error;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (failure == null) {
							callBack.onSuccess(new ResponseInfo<String>(result));
						} else {
							callBack.onFailure(failure, failure.getMessage());
						}
					}
				});
			}
		}).start();
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
