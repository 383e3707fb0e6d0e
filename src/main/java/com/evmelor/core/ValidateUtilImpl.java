/*
 * Static input checks; each treats null as invalid, and isEmpty reports null as empty, so none of
 * them throws on null.
 */
package com.evmelor.core;

/**
 * 输入校验
 */
public class ValidateUtilImpl {

	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	/** 账号：6-16位字母、数字及"_" */
	public static boolean CheckUserName(String name) {
		// matches() needs the whole text to fit, so 5 or 17 characters fail.
		return name != null && name.matches("[A-Za-z0-9_]{6,16}");
	}

	/** 密码：6-16位字符 */
	public static boolean CheckPassword(String password) {
		return password != null && password.length() >= 6 && password.length() <= 16;
	}

	public static boolean matchEmail(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** 手机号：1开头的11位数字 */
	public static boolean matchPhone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}
}
