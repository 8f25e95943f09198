/*
 * Callback contract for download tasks. Each task event passes the shared LeDownloadInfo, and
 * failures add an HttpException. The last two methods report a plain message, or a failed address
 * request keyed by uu and vu, without any task object.
 */
package com.lecloud.download.observer;

import com.lecloud.download.exception.HttpException;
import com.lecloud.download.info.LeDownloadInfo;

/**
 * 下载进度监听器，所有回调都在主线程
 */
public interface LeDownloadObserver {

	public void onDownloadStart(LeDownloadInfo leDownloadInfo);

	public void onDownloadProgress(LeDownloadInfo leDownloadInfo);

	public void onDownloadStop(LeDownloadInfo leDownloadInfo);

	public void onDownloadSuccess(LeDownloadInfo leDownloadInfo);

	public void onDownloadFailed(LeDownloadInfo leDownloadInfo, HttpException error);

	public void onDownloadCancel(LeDownloadInfo leDownloadInfo);

	public void onDownloadMsg(String msg);

	public void onRequestDownloadUrlFailed(String uu, String vu, String msg);

}
