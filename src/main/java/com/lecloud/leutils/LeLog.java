package com.lecloud.leutils;

import android.util.Log;

import com.lecloud.config.LeCloudPlayerConfig;

/**
 * SDK log: writes to logcat in developer mode; the *Print variants also record the line into the
 * current play's log category, which clearLogCate empties when a new play starts.
 */
public class LeLog {
	/**
	 * StringBuffer's synchronized methods let several threads append.
	 */
	private static final StringBuffer logCate = new StringBuffer();

	private LeLog() {
	}

	private static boolean show() {
		return LeCloudPlayerConfig.getInstance().isDeveloperMode();
	}

	private static void record(String level, String tag, String msg) {
		// Each line is epoch millis, a space, level/tag, ": ", the message and a newline, e.g.
		// "123 D/Tag: msg".
		logCate.append(System.currentTimeMillis()).append(' ').append(level).append('/').append(tag).append(": ")
				.append(msg).append('\n');
	}

	public static void d(String tag, String msg) {
		if (show())
			Log.d(tag, msg);
	}

	public static void dPrint(String tag, String msg) {
		d(tag, msg);
		// Recorded even when developer mode is off; only the logcat output depends on it.
		record("D", tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (show())
			Log.e(tag, msg, tr);
	}

	public static void ePrint(String tag, String msg) {
		if (show())
			Log.e(tag, msg);
		record("E", tag, msg);
	}

	public static void ePrint(String tag, String msg, Throwable tr) {
		e(tag, msg, tr);
		record("E", tag, msg + '\n' + getStackTraceString(tr));
	}

	public static String getStackTraceString(Throwable tr) {
		return Log.getStackTraceString(tr);
	}

	/**
	 * 当前播放记录的日志
	 */
	public static String getLogCate() {
		return logCate.toString();
	}

	/**
	 * 清空当前播放记录的日志
	 */
	public static void clearLogCate() {
		// setLength(0) empties the text but keeps the buffer's capacity.
		logCate.setLength(0);
	}
}
