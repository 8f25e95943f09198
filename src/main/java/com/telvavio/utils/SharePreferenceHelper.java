/*
 * Writes and reads String values in named private SharedPreferences files, using the Context given
 * at construction.
 */
package com.telvavio.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPreferences读写
 */
public class SharePreferenceHelper {
	private Context context;

	/**
	 * 读取时值的类型
	 */
	public enum EnumSharePrefrence {
		STRING_TYPE
	}

	public SharePreferenceHelper(Context context) {
		this.context = context;
	}

	/**
	 * 把map中的键值存入文件fileName
	 */
	public void saveSharePreference(String fileName, Map<String, Object> map) {
		SharedPreferences.Editor editor = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE).edit();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			// Each value is cast to String, so any other type throws ClassCastException before
			// commit, and nothing from the map is saved.
			editor.putString(entry.getKey(), (String) entry.getValue());
		}
		// commit writes synchronously before returning.
		editor.commit();
	}

	/**
	 * 从文件fileName读取key对应的值，没有时返回null
	 */
	public Object getSharePreference(String fileName, String key,
			EnumSharePrefrence type) {
		// The type argument does not change the read: every value comes back as a String, or null
		// when the key is absent.
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
				.getString(key, null);
	}
}
