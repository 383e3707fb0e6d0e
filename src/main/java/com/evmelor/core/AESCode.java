package com.evmelor.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC 加解密，密文为 Base64 文本；key 与 iv 各 16 个字符
 */
public class AESCode {

	/**
	 * Returns null instead of throwing on any failure, e.g. an iv that is not 16 bytes, or a key
	 * that is not 16, 24 or 32 bytes, in UTF-8.
	 */
	public static String encrypt(String text, String key, String iv) {
		try {
			Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key, iv);
			// NO_WRAP gives one line with no newlines. desEncrypt's DEFAULT decode accepts both
			// forms.
			return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)),
					Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @return the plain text, or null when the text is not a cipher text of this key
	 */
	public static String desEncrypt(String text, String key, String iv) {
		try {
			Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, iv);
			return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Cipher cipher(int mode, String key, String iv) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// Key and iv are read as UTF-8 bytes, so 16 ASCII characters give 16 bytes. A non-ASCII
		// character takes more than one byte.
		cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
				new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
		return cipher;
	}
}
