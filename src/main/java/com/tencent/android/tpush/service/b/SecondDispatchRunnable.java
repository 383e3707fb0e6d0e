/*
 * When run, this passes the owner's fields b and a_3, plus null, to a static method of a.
 */
package com.tencent.android.tpush.service.b;

class SecondDispatchRunnable implements Runnable {

	final d owner;
	
	SecondDispatchRunnable( d owner ) {
		this.owner = owner;
	}

	@Override
	public void run() {
		a.access$2300(owner.b,owner.a_3,null);
	}

}
