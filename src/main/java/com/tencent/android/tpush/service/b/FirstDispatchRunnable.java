/*
 * When run, this passes the owner's fields d, b and c to a static method of a.
 */
package com.tencent.android.tpush.service.b;

class FirstDispatchRunnable implements Runnable {
	
	final b owner;
	
	FirstDispatchRunnable( b owner ) {
		this.owner = owner;
	}

	@Override
	public void run() {
		a.access$2200(owner.d, owner.b, owner.c);
	}

}
