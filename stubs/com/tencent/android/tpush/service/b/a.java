/*
 * Stand-in for the push service's obfuscated class a, which no registry here serves: the two
 * static methods the dispatch runnables call. It keeps what each is given.
 */
package com.tencent.android.tpush.service.b;

public class a {
	public static Object[] last2200;
	public static Object[] last2300;

	static void access$2200(Object first, Object second, Object third) {
		last2200 = new Object[] { first, second, third };
	}

	static void access$2300(Object first, Object second, Object third) {
		last2300 = new Object[] { first, second, third };
	}
}
