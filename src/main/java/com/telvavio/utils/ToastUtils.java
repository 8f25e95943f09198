/*
 * Shows a Toast built from the given context and message. show passes duration straight through,
 * so it should be Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
package com.telvavio.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示
 */
public class ToastUtils {

	/**
	 * 短时间显示
	 */
	public static void showShort(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 自定义显示时长
	 */
	public static void show(Context context, CharSequence message, int duration) {
		Toast.makeText(context, message, duration).show();
	}
}
