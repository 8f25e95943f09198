/*
 * Sample LeDownloadObserver that hands a short text for each download event to c.b and does
 * nothing else. It can serve as a template for a real progress listener.
 */
package com.lecloud.download.observer;

import com.a.a.f.c;
import com.lecloud.download.exception.HttpException;
import com.lecloud.download.info.LeDownloadInfo;

/**
 * 使用下载器时的下载进度监听器 使用示例
 */
public class DownloadDemoObserver implements LeDownloadObserver {

	@Override
	public void onDownloadStart(LeDownloadInfo leDownloadInfo) {
		c.b("onDownloadStart");
	}

	@Override
	public void onDownloadProgress(LeDownloadInfo leDownloadInfo) {
		// Progress and total length are joined with a comma, e.g. "onDownloadProgress:512,2048".
		c.b("onDownloadProgress:" + leDownloadInfo.getProgress() + ","
				+ leDownloadInfo.getFileLength());
	}

	@Override
	public void onDownloadStop(LeDownloadInfo leDownloadInfo) {
		c.b("onDownloadStop");
	}

	@Override
	public void onDownloadSuccess(LeDownloadInfo leDownloadInfo) {
		c.b("onDownloadSuccess");
	}

	@Override
	public void onDownloadFailed(LeDownloadInfo leDownloadInfo,
			HttpException error) {
		// The text includes the exception code and its message.
		c.b("onDownloadFailed:" + error.getExceptionCode() + "," + error.getMessage());
	}

	@Override
	public void onDownloadCancel(LeDownloadInfo leDownloadInfo) {
		c.b("onDownloadCancel");
	}

	@Override
	public void onDownloadMsg(String msg) {
		c.b("onDownloadMsg:"+msg);
	}

	@Override
	public void onRequestDownloadUrlFailed(String uu, String vu, String msg) {
		// Only the message is included; uu and vu are left out.
		c.b("onRequestDownloadUrlFailed:"+msg);
	}


}
