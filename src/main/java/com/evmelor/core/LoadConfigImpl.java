/*
 * Copies the game's settings from a properties file in the app assets into SDKInstace.sEntity.
 * Init needs SDKInstace.Context and sEntity set first; any missing or malformed value falls back
 * to 0 or an empty key.
 */
package com.evmelor.core;

import com.evmelor.entity.SDKInfoEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取游戏配置：assets 中 WuYouSDK/Config.properties 的 AppID、AppKey、AppUserID、AppSourceID、Version
 */
public class LoadConfigImpl {
	public static final String CONFIG_FILE = "WuYouSDK/Config.properties";

	public static void Init() {
		Properties config = new Properties();
		try {
			InputStream in = SDKInstace.Context.getAssets().open(CONFIG_FILE);
			try {
				config.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A missing file leaves config empty, so every field below gets its default.
			e.printStackTrace();
		}
		SDKInfoEntity entity = SDKInstace.sEntity;
		entity.setAppID(ParseInt.ConvertInt(config.getProperty("AppID"), 0));
		entity.setAppKey(config.getProperty("AppKey", ""));
		entity.setAppUserID(ParseInt.ConvertInt(config.getProperty("AppUserID"), 0));
		entity.setAppSourceID(ParseInt.ConvertInt(config.getProperty("AppSourceID"), 0));
		try {
			// Version is read as a float: "1.5" gives 1.5, text that is not a number gives 0.
			entity.setVersion(Float.parseFloat(config.getProperty("Version", "0").trim()));
		} catch (NumberFormatException e) {
			entity.setVersion(0);
		}
	}
}
