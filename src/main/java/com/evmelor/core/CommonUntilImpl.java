package com.evmelor.core;

import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 公共工具：签名、时间、Base64、设备信息
 */
public class CommonUntilImpl {

	/**
	 * @return the MD5 of the text's UTF-8 bytes, 32 lower-case hex digits
	 */
	public static String GetMD5Code(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// %02x pads each byte to two digits, e.g. 5 gives "05", so the result is always 32
				// characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Every Java platform must provide MD5, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return the Unix time in seconds, as text
	 */
	public static String GetNowUnixTime() {
		// Integer division drops the milliseconds: 1700000000999 ms gives "1700000000".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	public static String EnBase64(String text) {
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	public static String DeBase64(String text) {
		return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
	}

	/**
	 * @return the device's Android id, or "" when the system gives none
	 */
	public static String GetDeviceNo() {
		// Needs SDKInstace.Context set first. Any failure, including a null Context, gives "".
		try {
			String id = Settings.Secure.getString(SDKInstace.Context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * @return the IMEI, or "" when the system refuses it (no permission, no phone)
	 */
	public static String GetIMEI() {
		try {
			// Needs SDKInstace.Context set first. A null Context or a missing permission ends in
			// the catch and gives "".
			TelephonyManager tm = (TelephonyManager) SDKInstace.Context
					.getSystemService(android.content.Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String GetDeviceModel() {
		return Build.MODEL;
	}
}
