package com.lecloud.leutils;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * CPU and OS facts that decide how a video is requested.
 */
public class SystemUtils {
	private static final String CPU_MAX_FREQ = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

	/**
	 * Highest clock of the first CPU core in kHz, "-" when it cannot be read.
	 */
	public static String getCPUClock() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(CPU_MAX_FREQ));
			String line = reader.readLine();
			// The value is read as text, e.g. "1800000" for 1.8 GHz.
			return line == null ? "-" : line.trim();
		} catch (Exception e) {
			return "-";
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (Exception e) {
			}
		}
	}

	public static int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * CPU level by core count: 1 for one core, 2 for two or three, 3 for four or more.
	 */
	public static int getSupportLevel() {
		int cores = Runtime.getRuntime().availableProcessors();
		// For example, 8 cores give 3, 3 cores give 2 and 1 core gives 1.
		return cores >= 4 ? 3 : cores >= 2 ? 2 : 1;
	}

	/**
	 * HLS (m3u8) playback needs Android 3.0 and more than one core.
	 */
	public static boolean isSupportM3u8() {
		// HONEYCOMB is API 11, and both conditions must hold.
		return getSDKVersion() >= Build.VERSION_CODES.HONEYCOMB && getSupportLevel() > 1;
	}
}
