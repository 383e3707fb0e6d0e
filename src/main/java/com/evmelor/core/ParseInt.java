package com.evmelor.core;

/**
 * 字符串转整数
 */
public class ParseInt {
	/**
	 * @return the int the text holds, or def when it holds none
	 */
	public static int ConvertInt(String value, int def) {
		try {
			// Null input throws inside the try and gives def. " 123 " trims to 123.
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return def;
		}
	}
}
