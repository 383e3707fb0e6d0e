/*
 * Stand-in for the statistics SDK's app events (cn.uc.dp.sdk): each call is kept by SDK.
 */
package cn.uc.dp.sdk;

public class AppEventHelper {
	private final SDK sdk;

	AppEventHelper(SDK sdk) {
		this.sdk = sdk;
	}

	public void appActivation() {
		sdk.record("appActivation");
	}

	public void appStartup() {
		sdk.record("appStartup");
	}

	public void appCrash(String where, String error) {
		sdk.record("appCrash", where, error);
	}
}
