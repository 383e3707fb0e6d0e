/*
 * Base for a holder tied to one download. update swaps in new DownloadInfos and calls the
 * subclass's refresh, while the setter stores it without refreshing.
 */
package com.sylelin.testxutils.download;

public abstract class BaseDownloadHolder {
	protected DownloadInfos downloadInfo;
	public BaseDownloadHolder(){}
	public BaseDownloadHolder(DownloadInfos downloadInfo){
		this.downloadInfo = downloadInfo;
	}
	public void update(DownloadInfos downloadInfo){
		this.downloadInfo = downloadInfo;
		refresh();
	}
	public abstract void refresh();
	public DownloadInfos getDownloadInfo() {
		return downloadInfo;
	}
	public void setDownloadInfo(DownloadInfos downloadInfo) {
		this.downloadInfo = downloadInfo;
	}
}
