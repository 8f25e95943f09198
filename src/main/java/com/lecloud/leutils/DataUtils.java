package com.lecloud.leutils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device and session identifiers reported with play requests and statistics.
 */
public class DataUtils {
	private static final String SP_NAME = "le_device";
	private static final String KEY_UUID = "uuid";

	/**
	 * Stable id of this device: MD5 of the Android id, brand and model.
	 */
	public static String generateDeviceId(Context context) {
		// The same Android id, brand and model always give the same id.
		return LeMd5Util.md5(getAndroidId(context) + "_" + Build.BRAND + "_" + Build.MODEL);
	}

	public static String getDeviceName() {
		return Build.MODEL;
	}

	public static String getBrandName() {
		return Build.BRAND;
	}

	public static String getOSVersionName() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * SSID of the current Wi-Fi, "" when there is none or it cannot be read.
	 */
	public static String getSSID(Context context) {
		try {
			// Any exception while reading Wi-Fi info is logged and gives "".
			WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
			// The SSID is returned as the platform reports it, which may include surrounding
			// quotes.
			if (info != null && info.getSSID() != null)
				return info.getSSID();
		} catch (Exception e) {
			LeLog.d("DataUtils", "getSSID: " + e);
		}
		return "";
	}

	/**
	 * A new id for one play session: MD5 of the device id and the current time, in upper case.
	 */
	public static String createJsUUID(Context context) {
		// The time and a random number make each call's id differ, even on the same device.
		return LeMd5Util.md5(generateDeviceId(context) + System.currentTimeMillis() + Math.random()).toUpperCase();
	}

	/**
	 * Random id made on first use and kept for this installation.
	 */
	public static synchronized String getUUID(Context context) {
		// synchronized, so within one process two first calls can't each store a different id.
		SPHelper spHelper = new SPHelper(context, SP_NAME);
		String uuid = spHelper.getString(KEY_UUID, null);
		if (TextUtils.isEmpty(uuid)) {
			// 32 hex characters: the 36-character UUID without its four dashes.
			uuid = UUID.randomUUID().toString().replace("-", "");
			spHelper.putString(KEY_UUID, uuid);
		}
		return uuid;
	}

	/**
	 * Request value of a field: "-" when empty, otherwise without spaces.
	 */
	public static String getData(String data) {
		if (TextUtils.isEmpty(data))
			return "-";
		// Only spaces are removed, e.g. "Galaxy S9" becomes "GalaxyS9"; tabs stay.
		return data.replace(" ", "");
	}

	public static String getAndroidId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// null becomes "", so the device id can still be built.
		return androidId == null ? "" : androidId;
	}
}
