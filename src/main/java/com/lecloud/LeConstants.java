package com.lecloud;

import android.content.Context;

/**
 * SDK-wide application context, set once when the SDK starts.
 */
public class LeConstants {
	/**
	 * Holds the application context only, so no activity is retained by it.
	 */
	private static Context context;

	/**
	 * Null until setContext has run.
	 */
	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		LeConstants.context = context.getApplicationContext();
	}
}
