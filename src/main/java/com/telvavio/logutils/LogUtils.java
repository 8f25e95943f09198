/*
 * Gates debug and info logging behind the public static isDebug flag, which starts false. d always
 * uses the fixed tag; i takes its own tag.
 */
package com.telvavio.logutils;

import android.util.Log;

/**
 * 日志工具，isDebug为false时不输出
 */
public class LogUtils {
	public static boolean isDebug = false;
	private static final String TAG = "telvavio";

	public static void d(String msg) {
		if (isDebug) {
			Log.d(TAG, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, msg);
		}
	}
}
