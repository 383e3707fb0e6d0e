/*
 * Stand-in for the push service's obfuscated class b, which no registry here serves: the
 * fields the first dispatch runnable reads.
 */
package com.tencent.android.tpush.service.b;

public class b {
	public Object b;
	public Object c;
	public Object d;
}
