/*
 * Stand-in for the statistics SDK (cn.uc.dp.sdk), which no registry here serves: its run modes.
 */
package cn.uc.dp.sdk;

public class Constants {
	public enum Mode {
		DEBUG, PRODUCTION
	}
}
