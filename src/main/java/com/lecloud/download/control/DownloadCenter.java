/*
 * Lazy synchronized singleton over DownloadSaasCenter; the Context from the first call builds the
 * one instance and later Context arguments are ignored.
 */
package com.lecloud.download.control;

import android.content.Context;

/**
 * 下载控制中心：即 DownloadSaasCenter 的下载流程，供播放器（PlayCenter）与应用使用
 */
public class DownloadCenter extends DownloadSaasCenter {

	private static DownloadCenter sInstance;

	private DownloadCenter(Context context) {
		super(context);
	}

	public static synchronized DownloadCenter getInstances(Context context) {
		if (sInstance == null)
			sInstance = new DownloadCenter(context);
		return sInstance;
	}
}
