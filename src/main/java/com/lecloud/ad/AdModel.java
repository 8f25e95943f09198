/*
 * Wraps the ad stitching reply: ahs and muri are read with optString, so a missing key becomes an
 * empty string.
 */
package com.lecloud.ad;

import org.json.JSONObject;

/**
 * 广告拼接接口返回的数据
 */
public class AdModel {
	/**
	 * 每段广告的拼接结果，逗号分隔，大于0为拼接成功
	 */
	private String ahs;
	/**
	 * 拼接后的广告流地址
	 */
	private String muri;

	public AdModel(JSONObject json) {
		ahs = json.optString("ahs");
		muri = json.optString("muri");
	}

	public String getAhs() {
		return ahs;
	}

	public String getMuri() {
		return muri;
	}
}
