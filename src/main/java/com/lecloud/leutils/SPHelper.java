/*
 * Wraps one private SharedPreferences file by name. putString uses commit, so the write reaches
 * storage before the call returns.
 */
package com.lecloud.leutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences file wrapper.
 */
public class SPHelper {
	private final SharedPreferences sp;

	public SPHelper(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void putString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}
}
