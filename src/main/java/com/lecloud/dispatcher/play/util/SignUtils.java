/*
 * Builds the live signing key from the package name and today's date.
 */
package com.lecloud.dispatcher.play.util;

import android.content.Context;

import com.lecloud.leutils.LeMd5Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 直播接口签名（keyType=2）
 */
public class SignUtils {

	/**
	 * 包名与当天日期（yyyyMMdd）的MD5
	 */
	public static String getLiveKey(Context context) {
		// The default time zone sets the day, so the key changes at local midnight; Locale.US
		// keeps the digits ASCII.
		String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
		return LeMd5Util.md5(context.getPackageName() + "," + day);
	}
}
