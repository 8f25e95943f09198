/*
 * Maps the active network from ConnectivityManager to a short type string, and scans network
 * interfaces for a local IPv4 address. LeHttpJobManager uses getNetType to decide whether a job
 * may be sent, where "none" means no connected network.
 */
package com.lecloud.leutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Current network type and local address.
 */
public class NetworkUtils {

	/**
	 * "wifi", "2g", "3g", "4g", "mobile", "ethernet" or "none".
	 */
	public static String getNetType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// A network that exists but is not connected also counts as "none", as does a missing
		// ConnectivityManager.
		if (info == null || !info.isConnected())
			return "none";
		switch (info.getType()) {
		case ConnectivityManager.TYPE_WIFI:
			return "wifi";
		case ConnectivityManager.TYPE_ETHERNET:
			return "ethernet";
		case ConnectivityManager.TYPE_MOBILE:
			// The five listed older radio types give "2g", LTE gives "4g", and unknown gives
			// "mobile". Every other mobile subtype falls to "3g".
			switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return "2g";
			case TelephonyManager.NETWORK_TYPE_LTE:
				return "4g";
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				return "mobile";
			default:
				return "3g";
			}
		// Any connection type other than Wi-Fi, Ethernet and mobile also reports "mobile".
		default:
			return "mobile";
		}
	}

	/**
	 * First IPv4 address that is not loopback, or null.
	 */
	public static String getIP() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// Returns the first match in enumeration order, so on a device with several
					// active interfaces that order decides which address is returned.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address)
						return address.getHostAddress();
				}
			}
		} catch (Exception e) {
			// An error while listing interfaces is logged and gives null, the same as finding no
			// match.
			LeLog.d("NetworkUtils", "getIP: " + e);
		}
		return null;
	}
}
