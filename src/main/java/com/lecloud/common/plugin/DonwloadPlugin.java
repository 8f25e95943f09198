/*
 * Lets the player look up local copies by vu and start downloads.
 */
package com.lecloud.common.plugin;

/**
 * 下载插件：播放器通过它查询和发起视频下载
 */
public interface DonwloadPlugin {

	void setDownloadRateText(String rateText);

	String getDownloadFilePath(String vu);

	boolean isDownloadCompleted(String vu);

	void downloadVideo(String userKey, String uu, String vu);
}
