/*
 * Stand-in for the push service's obfuscated class d, which no registry here serves: the
 * fields the second dispatch runnable reads.
 */
package com.tencent.android.tpush.service.b;

public class d {
	public Object b;
	public Object a_3;
}
