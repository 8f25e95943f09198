/*
 * Keeps the download tasks in memory and in a SQLite table keyed by vu, runs each download on a
 * thread pool, and posts state changes to observers on the main thread. Adding, resuming and
 * retrying all go through startTask, which records a DownloadTask in mTasks. stopDownload and
 * cancelDownload take it out and set its stopped flag, which the running loop checks between
 * reads. A task that succeeds or fails removes itself through finish.
 */
package com.lecloud.download.control;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lecloud.download.exception.HttpException;
import com.lecloud.download.info.LeDownloadInfo;
import com.lecloud.download.observer.LeDownloadObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 下载管理：任务列表存于 SQLite（重启后保留），在线程池中下载文件，观察者在主线程收到通知。
 * 任务状态：0 等待，1 下载中，2 暂停，3 完成，4 失败。
 */
public class LeDownloadManager {
	private static final String TABLE = "download_info";

	private static final int EVENT_START = 0;
	private static final int EVENT_PROGRESS = 1;
	private static final int EVENT_STOP = 2;
	private static final int EVENT_SUCCESS = 3;
	private static final int EVENT_FAILED = 4;
	private static final int EVENT_CANCEL = 5;

	/**
	 * Copy-on-write lists let the main thread iterate while download threads and callers change
	 * them.
	 */
	private final List<LeDownloadInfo> mDownloadInfoList = new CopyOnWriteArrayList<LeDownloadInfo>();
	private final List<LeDownloadObserver> mObservers = new CopyOnWriteArrayList<LeDownloadObserver>();
	/**
	 * Tasks queued or running, keyed by their info object; startTask uses it to refuse a second
	 * task for the same info.
	 */
	private final Map<LeDownloadInfo, DownloadTask> mTasks = new ConcurrentHashMap<LeDownloadInfo, DownloadTask>();
	/**
	 * The queue is unbounded, so the pool never grows past its core size: at most that many
	 * downloads, 3 at first, run at once and the rest wait in order.
	 */
	private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(3, Integer.MAX_VALUE, 30, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final SQLiteOpenHelper mDbHelper;

	LeDownloadManager(Context context) {
		mDbHelper = new SQLiteOpenHelper(context, "le_download.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (vu TEXT PRIMARY KEY, uu TEXT, url TEXT, path TEXT, name TEXT,"
						+ " state INTEGER, progress INTEGER, length INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		// Lets idle core threads end after 30 seconds, so the pool holds no threads while nothing
		// downloads.
		mExecutor.allowCoreThreadTimeOut(true);
		Cursor c = mDbHelper.getReadableDatabase().query(TABLE, null, null, null, null, null, null);
		try {
			while (c.moveToNext()) {
				LeDownloadInfo info = new LeDownloadInfo(c.getString(c.getColumnIndex("uu")), c.getString(c.getColumnIndex("vu")),
						c.getString(c.getColumnIndex("url")), c.getString(c.getColumnIndex("path")), c.getString(c.getColumnIndex("name")));
				int state = c.getInt(c.getColumnIndex("state"));
				// 上次进程结束时未完成的任务已不在下载，记为暂停，可继续
				info.setDownloadState(state <= 1 ? 2 : state);
				info.setProgress(c.getLong(c.getColumnIndex("progress")));
				info.setFileLength(c.getLong(c.getColumnIndex("length")));
				mDownloadInfoList.add(info);
			}
		} finally {
			c.close();
		}
	}

	public List<LeDownloadInfo> getDownloadInfoList() {
		return mDownloadInfoList;
	}

	public int getDownloadInfoSize() {
		return mDownloadInfoList.size();
	}

	/**
	 * Sets how many downloads run at once; raising it starts threads for waiting tasks.
	 */
	public void setMaxDownloadThread(int maxNum) {
		mExecutor.setCorePoolSize(maxNum);
	}

	/**
	 * Linear search; if vu repeats, the first match wins, and entries with a null vu are skipped.
	 */
	public LeDownloadInfo findDownloadInfo(String vu) {
		for (LeDownloadInfo info : mDownloadInfoList) {
			if (info.getVu() != null && info.getVu().equals(vu)) {
				return info;
			}
		}
		return null;
	}

	public boolean isDownloadCompleted(String vu) {
		LeDownloadInfo info = findDownloadInfo(vu);
		return info != null && info.getDownloadState() == 3;
	}

	/**
	 * A second call for the same vu adds another list entry, and both save to the same database
	 * row.
	 */
	public void addDownload(String uu, String vu, String url, String path, String name, String... extra) {
		LeDownloadInfo info = new LeDownloadInfo(uu, vu, url, path, name);
		mDownloadInfoList.add(info);
		startTask(info);
	}

	/**
	 * 文件已在下载目录中：直接记为完成
	 */
	public void exsitDownloadFileUpdateDB(String uu, String vu, String url, String path, String name, long length, String... extra) {
		LeDownloadInfo info = new LeDownloadInfo(uu, vu, url, path, name);
		info.setDownloadState(3);
		info.setProgress(length);
		info.setFileLength(length);
		mDownloadInfoList.add(info);
		saveInfo(info);
		notifyObservers(EVENT_SUCCESS, info, null);
	}

	public void resumeDownload(LeDownloadInfo info) {
		startTask(info);
	}

	/**
	 * 重试：丢弃已下载的部分，从头下载
	 */
	public void retryDownload(LeDownloadInfo info) {
		// A task already queued or running is left alone, so its file is not deleted under it.
		if (mTasks.containsKey(info)) {
			return;
		}
		// With the file gone, DownloadTask sees length 0 and requests from byte 0 without a Range
		// header.
		new File(info.getFileSavePath()).delete();
		info.setProgress(0);
		startTask(info);
	}

	public void stopDownload(LeDownloadInfo info) {
		DownloadTask task = mTasks.remove(info);
		if (task != null) {
			// A queued task then returns at once and a running one leaves its read loop; finish
			// ignores the outcome, so the state 2 saved here stays.
			task.stopped = true;
			info.setDownloadState(2);
			saveInfo(info);
			notifyObservers(EVENT_STOP, info, null);
		}
	}

	public void stopAllDownload() {
		for (LeDownloadInfo info : mTasks.keySet()) {
			stopDownload(info);
		}
	}

	/**
	 * Works whether or not a task exists: the entry leaves the list and its row is deleted by vu.
	 */
	public void cancelDownload(LeDownloadInfo info, boolean isDeleteFile) {
		DownloadTask task = mTasks.remove(info);
		if (task != null) {
			task.stopped = true;
		}
		mDownloadInfoList.remove(info);
		mDbHelper.getWritableDatabase().delete(TABLE, "vu=?", new String[] { info.getVu() });
		if (isDeleteFile) {
			new File(info.getFileSavePath()).delete();
		}
		notifyObservers(EVENT_CANCEL, info, null);
	}

	/**
	 * All entries are written in one transaction, so either every row is saved or none is.
	 */
	public void backupDownloadInfoList() {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (LeDownloadInfo info : mDownloadInfoList) {
				saveInfo(info);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void registerDownloadObserver(LeDownloadObserver observer) {
		if (!mObservers.contains(observer)) {
			mObservers.add(observer);
		}
	}

	public void unregisterDownloadObserver(LeDownloadObserver observer) {
		mObservers.remove(observer);
	}

	public List<LeDownloadObserver> getDownloadObserver() {
		return mObservers;
	}

	private void startTask(LeDownloadInfo info) {
		// A second start for an info that already has a task is ignored, so resuming a running
		// download does nothing.
		if (mTasks.containsKey(info)) {
			return;
		}
		DownloadTask task = new DownloadTask(info);
		mTasks.put(info, task);
		// State 0 is saved before queueing, so the row exists even if the process ends while the
		// task waits.
		info.setDownloadState(0);
		saveInfo(info);
		mExecutor.execute(task);
	}

	private void saveInfo(LeDownloadInfo info) {
		ContentValues values = new ContentValues();
		values.put("vu", info.getVu());
		values.put("uu", info.getUu());
		values.put("url", info.getDownloadUrl());
		values.put("path", info.getFileSavePath());
		values.put("name", info.getFileName());
		values.put("state", info.getDownloadState());
		values.put("progress", info.getProgress());
		values.put("length", info.getFileLength());
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		if (db.update(TABLE, values, "vu=?", new String[] { info.getVu() }) == 0) {
			db.insert(TABLE, null, values);
		}
	}

	private void notifyObservers(final int event, final LeDownloadInfo info, final HttpException error) {
		// Observers run on the main thread and read info when the post runs, so they see its state
		// at that moment, not when the event was posted.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (LeDownloadObserver observer : mObservers) {
					switch (event) {
					case EVENT_START:
						observer.onDownloadStart(info);
						break;
					case EVENT_PROGRESS:
						observer.onDownloadProgress(info);
						break;
					case EVENT_STOP:
						observer.onDownloadStop(info);
						break;
					case EVENT_SUCCESS:
						observer.onDownloadSuccess(info);
						break;
					case EVENT_FAILED:
						observer.onDownloadFailed(info, error);
						break;
					case EVENT_CANCEL:
						observer.onDownloadCancel(info);
						break;
					}
				}
			}
		});
	}

	/**
	 * 下载到 fileSavePath（".temp" 结尾时完成后去掉该后缀），已有部分用 Range 续传
	 */
	private class DownloadTask implements Runnable {
		private final LeDownloadInfo info;
		volatile boolean stopped;

		DownloadTask(LeDownloadInfo info) {
			this.info = info;
		}

		@Override
		public void run() {
			if (stopped) {
				return;
			}
			info.setDownloadState(1);
			saveInfo(info);
			notifyObservers(EVENT_START, info, null);
			HttpURLConnection conn = null;
			try {
				File file = new File(info.getFileSavePath());
				file.getParentFile().mkdirs();
				// Bytes already on disk set the resume point: with 1000 bytes the request asks for
				// "bytes=1000-".
				long start = file.length();
				conn = (HttpURLConnection) new URL(info.getDownloadUrl()).openConnection();
				if (start > 0) {
					conn.setRequestProperty("Range", "bytes=" + start + "-");
				}
				int code = conn.getResponseCode();
				if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
					throw new HttpException(code, conn.getResponseMessage());
				}
				// A 200 means the whole file is coming, so writing restarts at 0 and the stream
				// below truncates the old bytes.
				if (code == HttpURLConnection.HTTP_OK) {
					start = 0;
				}
				String length = conn.getHeaderField("Content-Length");
				// Total length is the resume offset plus the body length: resuming at 1000 with
				// Content-Length 4000 gives 5000; without the header it is -1.
				info.setFileLength(length != null ? start + Long.parseLong(length) : -1);
				info.setProgress(start);
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file, start > 0);
				try {
					byte[] buffer = new byte[8192];
					long lastNotify = 0;
					int n;
					while (!stopped && (n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						info.setProgress(info.getProgress() + n);
						// Progress events go out about once per 200 ms; the first buffer notifies
						// since lastNotify starts at 0.
						if (SystemClock.uptimeMillis() - lastNotify > 200) {
							lastNotify = SystemClock.uptimeMillis();
							notifyObservers(EVENT_PROGRESS, info, null);
						}
					}
				} finally {
					out.close();
					in.close();
				}
				if (stopped) {
					return;
				}
				String path = info.getFileSavePath();
				// Example: "a/v.mp4.temp" is renamed to "a/v.mp4", replacing any file there, and
				// the info then points to the new path.
				if (path.endsWith(".temp")) {
					File target = new File(path.substring(0, path.length() - ".temp".length()));
					target.delete();
					if (!file.renameTo(target)) {
						throw new IOException("rename failed: " + target);
					}
					info.setFileSavePath(target.getPath());
				}
				info.setFileLength(info.getProgress());
				finish(3, EVENT_SUCCESS, null);
			} catch (HttpException e) {
				finish(4, EVENT_FAILED, e);
			} catch (IOException e) {
				finish(4, EVENT_FAILED, new HttpException(0, e.getMessage()));
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		/**
		 * After a stop the task has already left mTasks and been saved as paused, so its late
		 * result is dropped.
		 */
		private void finish(int state, int event, HttpException error) {
			if (stopped) {
				return;
			}
			mTasks.remove(info);
			info.setDownloadState(state);
			saveInfo(info);
			notifyObservers(event, info, error);
		}
	}
}
