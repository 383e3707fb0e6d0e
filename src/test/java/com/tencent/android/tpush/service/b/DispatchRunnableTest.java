/*
 * Runs both dispatch runnables over instances whose fields the test fills, then compares
 * a.last2200 and a.last2300 with the expected values in order; the first puts d before b and c,
 * and the second leaves its last slot null.
 */
package com.tencent.android.tpush.service.b;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class DispatchRunnableTest {
	@Test
	public void runnablesHandTheirOwnersFieldsToA() {
		b first = new b();
		first.b = "B";
		first.c = "C";
		first.d = "D";
		new FirstDispatchRunnable(first).run();
		assertArrayEquals(new Object[] { "D", "B", "C" }, a.last2200);
		d second = new d();
		second.b = "b";
		second.a_3 = "a3";
		new SecondDispatchRunnable(second).run();
		assertArrayEquals(new Object[] { "b", "a3", null }, a.last2300);
	}
}
