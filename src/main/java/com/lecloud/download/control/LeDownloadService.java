/*
 * Holds the single LeDownloadManager for the process and a started Service that, when destroyed,
 * pauses every download and writes the task list back to the database.
 */
package com.lecloud.download.control;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 下载服务（清单中以 action "Ledownload.service.action" 声明）：下载期间保持进程，持有唯一的下载管理器
 */
public class LeDownloadService extends Service {

	private static LeDownloadManager sDownloadManager;

	public static synchronized LeDownloadManager getDownloadManager(Context context) {
		Context appContext = context.getApplicationContext();
		// Each call starts the service again before returning the manager, which is built once
		// from the application context.
		appContext.startService(new Intent("Ledownload.service.action").setPackage(appContext.getPackageName()));
		if (sDownloadManager == null) {
			sDownloadManager = new LeDownloadManager(appContext);
		}
		return sDownloadManager;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// 服务停止时（BaseDownloadCenter.destoryDownloadService）停止下载并保存列表
		if (sDownloadManager != null) {
			sDownloadManager.stopAllDownload();
			sDownloadManager.backupDownloadInfoList();
		}
		super.onDestroy();
	}
}
