/*
 * Stand-in for Cocos2d-x's helper (org.cocos2dx.lib), which no registry here serves: whether the
 * game's activity is on screen (between its onResume and onPause).
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
	static volatile boolean activityVisible = false;

	public static boolean isActivityVisible() {
		return activityVisible;
	}
}
