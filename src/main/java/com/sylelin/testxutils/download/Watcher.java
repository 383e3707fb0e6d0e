/*
 * Adapts java.util.Observer so that any Observable change calls the subclass's single hook,
 * ignoring sender and data.
 */
package com.sylelin.testxutils.download;

import java.util.Observable;
import java.util.Observer;

public abstract class Watcher implements Observer{

	@Override
	public void update(Observable observable, Object data) {
		ontifyDownloadDataChange();
	}

	public abstract void ontifyDownloadDataChange();
}
