package com.lecloud.leutils;

import java.util.Date;

/**
 * Timestamp to Date conversion.
 */
public class TimerUtils {

	/**
	 * Parses a timestamp in milliseconds.
	 */
	public static Date stringToTimestamp(String time) {
		// Surrounding spaces are allowed; a non-numeric string or null throws.
		return new Date(Long.parseLong(time.trim()));
	}

	/**
	 * isMillis tells whether the timestamp is in milliseconds rather than seconds.
	 */
	public static Date timestampToDate(long timestamp, boolean isMillis) {
		// For example, 1500 seconds become 1500000 ms.
		return new Date(isMillis ? timestamp : timestamp * 1000);
	}
}
