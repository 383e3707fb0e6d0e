/*
 * Stand-in for the WeChat-pay plug-in (com.switfpass.pay), which no registry here serves:
 * the trade type the SDK names.
 */
package com.switfpass.pay;

public class MainApplication {
	public static final String PAY_WX_WAP = "pay.weixin.wappay";
}
