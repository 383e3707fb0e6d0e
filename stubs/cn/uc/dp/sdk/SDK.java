/*
 * Stand-in for the statistics SDK (cn.uc.dp.sdk), which no registry here serves and whose
 * servers are not rebuilt: only the members the listener calls. It sends nothing anywhere; it
 * keeps every event it is sent, as "name:arg1,arg2,...", so that they can be read back.
 */
package cn.uc.dp.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SDK {
	private static final SDK INSTANCE = new SDK();
	private final List<String> events = new ArrayList<String>();
	private final AppEventHelper appEventHelper = new AppEventHelper(this);
	private final GameEventHelper gameEventHelper = new GameEventHelper(this);

	public static SDK getInstance() {
		return INSTANCE;
	}

	public void init(Context context, String appId, String apiToken, String packageId,
			Constants.Mode mode) {
		record("init", appId, packageId, mode);
	}

	public void setLoggerEnabled(boolean enabled) {
	}

	public AppEventHelper getAppEventHelper() {
		return appEventHelper;
	}

	public GameEventHelper getGameEventHelper() {
		return gameEventHelper;
	}

	public void onCheck() {
		record("onCheck");
	}

	public void onStop() {
		record("onStop");
	}

	/** Every event sent so far, oldest first. */
	public synchronized List<String> getEvents() {
		return new ArrayList<String>(events);
	}

	public synchronized void clearEvents() {
		events.clear();
	}

	synchronized void record(String name, Object... args) {
		String list = Arrays.toString(args);
		events.add(name + ":" + list.substring(1, list.length() - 1).replace(", ", ","));
	}
}
