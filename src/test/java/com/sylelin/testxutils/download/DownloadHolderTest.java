/*
 * Checks two observer hooks of the download package. BaseDownloadHolder calls refresh only from
 * update, not from setDownloadInfo, and keeps the info passed to update. A Watcher calls
 * ontifyDownloadDataChange once per notification, whatever the data, null included.
 */
package com.sylelin.testxutils.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Observable;
import org.junit.Test;

public class DownloadHolderTest {
	/**
	 * JUnit makes a new instance for each test, so the count starts at 0 every time.
	 */
	private int calls;

	@Test
	public void holderRefreshesOnUpdateOnly() {
		DownloadInfos arrived = new DownloadInfos();
		BaseDownloadHolder holder = new BaseDownloadHolder(new DownloadInfos()) {
			public void refresh() { calls++; }
		};
		holder.setDownloadInfo(new DownloadInfos());
		assertEquals(0, calls);
		holder.update(arrived);
		assertEquals(1, calls);
		assertSame(arrived, holder.getDownloadInfo());
	}

	@Test
	public void watcherGetsOneDataChangePerNotification() {
		Observable source = new Observable() {
			@Override
			public void notifyObservers(Object data) { setChanged(); super.notifyObservers(data); }
		};
		source.addObserver(new Watcher() {
			public void ontifyDownloadDataChange() { calls++; }
		});
		source.notifyObservers("record");
		source.notifyObservers(null);
		assertEquals(2, calls);
	}
}
