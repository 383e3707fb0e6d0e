/*
 * Stand-in for the statistics SDK's game events (cn.uc.dp.sdk): each call is kept by SDK.
 */
package cn.uc.dp.sdk;

public class GameEventHelper {
	private final SDK sdk;

	GameEventHelper(SDK sdk) {
		this.sdk = sdk;
	}

	public void onlineUser(String account, String roleId) {
		sdk.record("onlineUser", account, roleId);
	}

	public void offlineUser(String account) {
		sdk.record("offlineUser", account);
	}

	public void createUser(String account, String roleId) {
		sdk.record("createUser", account, roleId);
	}

	public void onlineRole(String server, String role, int level) {
		sdk.record("onlineRole", server, role, level);
	}

	public void offlineRole(String server, String role, int level) {
		sdk.record("offlineRole", server, role, level);
	}

	public void createRole(String server, String role) {
		sdk.record("createRole", server, role);
	}

	public void levelUpTo(String server, String role, int level) {
		sdk.record("levelUpTo", server, role, level);
	}

	public void chargeOk(String server, String role, int level, String payWay, String content,
			double amount) {
		sdk.record("chargeOk", server, role, level, payWay, content, amount);
	}

	public void chargeFailed(String server, String role, int level, String payWay,
			String content, double amount, String reason) {
		sdk.record("chargeFailed", server, role, level, payWay, content, amount, reason);
	}

	public void payForCoins(String server, String role, int level, double orderNumber,
			String coinType, int coinNum) {
		sdk.record("payForCoins", server, role, level, orderNumber, coinType, coinNum);
	}

	public void consumeCoins(String server, String role, int level, String desc,
			String coinType, int coinNum) {
		sdk.record("consumeCoins", server, role, level, desc, coinType, coinNum);
	}

	public void gainCoins(String server, String role, int level, String coinType, String desc,
			int coinNum) {
		sdk.record("gainCoins", server, role, level, coinType, desc, coinNum);
	}

	public void gainItems(String server, String role, int level, String desc, String itemCount,
			int itemValue) {
		sdk.record("gainItems", server, role, level, desc, itemCount, itemValue);
	}

	public void useItems(String server, String role, int level, String desc, String itemCount,
			int itemValue) {
		sdk.record("useItems", server, role, level, desc, itemCount, itemValue);
	}

	public void startActivity(String server, String role, int level, String missionId) {
		sdk.record("startActivity", server, role, level, missionId);
	}

	public void finishActivity(String server, String role, int level, String missionId,
			boolean finished, int costTime) {
		sdk.record("finishActivity", server, role, level, missionId, finished, costTime);
	}
}
