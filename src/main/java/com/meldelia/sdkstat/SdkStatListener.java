/*
 * Defines the game events that a statistics channel receives. A subclass must implement every
 * method except init, whose base body is empty. Each event takes an SdkStatRoleInfo for the acting
 * role, and the pay, coin, item and activity events add their own details.
 */
package com.meldelia.sdkstat;

import android.app.Activity;

/**
 * 统计监听器：游戏在各个时机调用，由具体统计渠道实现
 */
public abstract class SdkStatListener {
	/** 游戏启动时调用；基类不保存任何东西，由子类接入统计渠道 */
	public void init(Activity context, String packageId) {
	}

	public abstract void enterGame(SdkStatRoleInfo roleInfo);

	public abstract void exitGame(SdkStatRoleInfo roleInfo);

	public abstract void createRole(SdkStatRoleInfo roleInfo);

	public abstract void levelUp(SdkStatRoleInfo roleInfo);

	/**
	 * The amount is a double here and in payFailed, but paySuccess takes it, and the order id, as
	 * strings together with the Activity.
	 */
	public abstract void paySuc(SdkStatRoleInfo roleInfo, double payAmount, String payWay,
			String payContent);

	public abstract void payFailed(SdkStatRoleInfo roleInfo, double payAmount, String payWay,
			String payContent, String failedReason);

	public abstract void paySuccess(Activity context, SdkStatRoleInfo roleInfo, String orderId,
			String payAmount);

	public abstract void payForCoins(SdkStatRoleInfo roleInfo, String orderNumber,
			String coinType, String coinNum);

	public abstract void consumeCoins(SdkStatRoleInfo roleInfo, String consumeDesc,
			String coinType, String coinNum);

	public abstract void gainCoins(SdkStatRoleInfo roleInfo, String gainDesc, String coinType,
			String coinNum);

	public abstract void gainItems(SdkStatRoleInfo roleInfo, String gainDesc, String itemCount,
			String itemValue);

	public abstract void useItems(SdkStatRoleInfo roleInfo, String consumeDesc, String itemCount,
			String itemValue);

	public abstract void startActivity(SdkStatRoleInfo roleInfo, String missionId);

	public abstract void finishActivity(SdkStatRoleInfo roleInfo, String missionId,
			String finishState, String costTime);

	/**
	 * Lifecycle hooks that take no role argument.
	 */
	public abstract void onResume();

	public abstract void onDestroy();
}
