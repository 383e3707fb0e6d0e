package com.sylelin.testxutils.download;

/**
 * 一条下载记录；持有者只保存并转交它，不读其中的字段
 */
public class DownloadInfos {
}
