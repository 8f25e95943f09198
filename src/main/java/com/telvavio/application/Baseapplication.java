/*
 * Application subclass that runs its setup once per process start. It saves the application
 * context in a static field and turns on debug logging. Only when the current process name equals
 * the package name does it install the crash handler and start the LeCloud player SDK in developer
 * mode. Afterwards the Universal Image Loader singleton is configured in every process.
 * getProcessName finds the current process name by matching the pid against the running-process
 * list.
 */
package com.telvavio.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.lecloud.config.LeCloudPlayerConfig;
import com.letv.proxy.LeCloudProxy;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.telvavio.logutils.CrashHandler;
import com.telvavio.logutils.LogUtils;

import java.io.File;
import java.util.List;

public class Baseapplication extends Application{
	/**
	 * Set at the start of onCreate; getContext returns null if it is read before that.
	 */
	private static Context context;
	
	@Override
	public void onCreate() {
		context = getApplicationContext();
		LogUtils.isDebug = true;
		LogUtils.d("account");
		// 只在主进程里初始化sdk
		String processName = getProcessName(this, android.os.Process.myPid());
		// When getProcessName returns null, equals is false, so the crash handler and player setup
		// are skipped and only the image loader is initialized.
		if (getApplicationInfo().packageName.equals(processName)) {
			// 异常处理
			CrashHandler.getInstance(this );
			LeCloudProxy.init(getApplicationContext());// 初始化播放器    
			LeCloudPlayerConfig.getInstance().setDeveloperMode(true).setIsApp();
		}
		// This call sits outside the process check, so every process gets its own image loader.
		initImageLoader(getApplicationContext());
	}
	
	public static Context getContext() {
		return context;
	}
	
	
	/**
	 * Linear scan of the running processes; returns null when the list is null or no entry has the
	 * given pid.
	 */
	public String getProcessName(Context context, int pid) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
		if (runningApps == null) {
			return null;
		}
		for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
			if (procInfo.pid == pid) {
				return procInfo.processName;
			}
		}
		return null;
	}
	
	/**
	 * 图片加载
	 */
	private void initImageLoader(Context context) {

		// Null when external storage is unavailable; the disc cache then uses the internal cache
		// folder.
		File extDir = context.getExternalCacheDir();
		if (extDir == null) extDir = context.getCacheDir();

		// The memory cache limit is 4 * 1024 * 1024 = 4,194,304 bytes and the disc size is 50 *
		// 1024 * 1024 = 52,428,800 bytes. Downloads use a 5,000 ms connect timeout and a 30,000 ms
		// read timeout, and LIFO order loads the newest request first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.memoryCacheExtraOptions(480, 800)
				.discCacheExtraOptions(480, 800, null).threadPoolSize(5)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(4 * 1024 * 1024))
				.memoryCacheSize(4 * 1024 * 1024)
				.discCacheSize(50 * 1024 * 1024)
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100)
				.discCache(new UnlimitedDiscCache(extDir))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}
	
}
