package com.evmelor.core;

import android.os.Handler;
import android.os.Looper;

import com.evmelor.callback.HttpDataCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET 工具：后台线程请求，主线程回调
 */
public class HttpUntilImpl {
	/** 连不上服务器时的失败码 */
	public static final int ERR_UNREACHABLE = -404;
	private static final int TIMEOUT = 15000;

	/**
	 * Fetches the URL off the main thread; the body goes to HttpSuccess, an HTTP status other
	 * than 200 or -404 (no answer) to HttpFail, both on the main thread. A null callback is
	 * allowed.
	 */
	public static void getStringFromUrl(final String url, final HttpDataCallBack callBack) {
		// Bound to the main looper, so the callbacks reach the main thread whichever thread calls
		// this.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = null;
				// On a non-200 status, code keeps that status and body stays null, which routes
				// the reply to HttpFail.
				int code;
				try {
					HttpURLConnection conn = open(url);
					code = conn.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						body = read(conn.getInputStream());
					}
					conn.disconnect();
				} catch (IOException e) {
					// Timeouts, unknown hosts, read errors and malformed URLs
					// (MalformedURLException is an IOException) all report -404.
					code = ERR_UNREACHABLE;
				}
				if (callBack == null) {
					return;
				}
				final String result = body;
				final int errCode = code;
				main.post(new Runnable() {
					@Override
					public void run() {
						// A 200 with an empty body gives "" and still goes to HttpSuccess.
						if (result != null) {
							callBack.HttpSuccess(result);
						} else {
							callBack.HttpFail(errCode);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * @return true when the URL answers 200; blocks, so call it off the main thread
	 */
	public static boolean checkURL(String url) {
		try {
			HttpURLConnection conn = open(url);
			// HEAD asks for the status only, with no body.
			conn.setRequestMethod("HEAD");
			boolean ok = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
			conn.disconnect();
			return ok;
		} catch (IOException e) {
			return false;
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Each connect and each read may wait 15 s before failing, which getStringFromUrl reports
		// as -404.
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		// The body is decoded as UTF-8, whatever charset the reply declares.
		return out.toString("UTF-8");
	}
}
