/*
 * Stand-in for Cocos2d-x's game activity (org.cocos2dx.lib), which no registry here serves and
 * whose engine is not rebuilt: the game's activity, as the statistics listener reaches it.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	private static Cocos2dxActivity sContext;

	public static Context getContext() {
		return sContext;
	}

	/**
	 * Unlike Cocos2d-x, this sets up no engine or GL view.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Cocos2dxHelper.activityVisible = true;
	}

	@Override
	protected void onPause() {
		Cocos2dxHelper.activityVisible = false;
		super.onPause();
	}
}
