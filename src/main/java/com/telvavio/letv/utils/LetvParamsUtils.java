/*
 * Packs the arguments for an on-demand video into a Bundle under the PlayProxy key constants, plus
 * the fixed int skinBuildType of 1.
 */
package com.telvavio.letv.utils;

import android.os.Bundle;

import com.letv.controller.PlayProxy;

/**
 * @ClassName: LetvParamsUtils
 * @Description: 播放器参数封装
 */
public class LetvParamsUtils {

	/**
	 * 点播参数：skinBuildType 1 为点播，PlayCenter据此设置playMode，PlayProxy读取其余参数
	 */
	public static Bundle setVodParams(String uuid, String vuid, String checkCode, String userKey,
			String playName, boolean isPano) {
		Bundle bundle = new Bundle();
		bundle.putInt("skinBuildType", 1);
		bundle.putString(PlayProxy.PLAY_UUID, uuid);
		bundle.putString(PlayProxy.PLAY_VUID, vuid);
		bundle.putString(PlayProxy.PLAY_CHECK_CODE, checkCode);
		bundle.putString(PlayProxy.PLAY_USERKEY, userKey);
		bundle.putString(PlayProxy.PLAY_PLAYNAME, playName);
		// isPano is stored as a boolean rather than a String, so readers must use getBoolean for
		// this key.
		bundle.putBoolean(PlayProxy.BUNDLE_KEY_ISPANOVIDEO, isPano);
		return bundle;
	}
}
