/*
 * Global settings read across the SDK: server addresses, API versions and keys, pay title and
 * platform number. The fields are public and static, so a change reaches every later reader.
 */
package com.evmelor.view.common;

/**
 * 接入时需要修改的值：服务器地址（host:port，游戏在 SDKInitialize 之前设置）、接口版本与密钥、平台号
 */
public class NeedChangeValue {
	/** 平台接口服务器 */
	public static String Basepath = "localhost:8080";
	/** 盒子接口服务器（礼包、消息、客服、游戏推荐） */
	public static String BoxBasepath = "localhost:8080";
	public static String ApiVersion = "1.0";
	public static String BoxVersion = "1.0";
	public static String ApiKey_1001 = "YOUR_API_KEY_1001";
	/** AES 密钥与向量，各16个字符 */
	public static String ApiEnKey_1001 = "YOUR_EN_KEY_1001";
	public static String ApiEnIV_1001 = "YOUR_EN_IV__1001";
	/** 支付页标题 */
	public static String Title = "充值中心";
	/** 平台号：11 为浅色界面，其余为深色界面 */
	public static int SDK_platformNumber = 0;

	/**
	 * Only stores the number; nothing else changes.
	 */
	public static void SelectSDK(int platformNumber) {
		SDK_platformNumber = platformNumber;
	}
}
