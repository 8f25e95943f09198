/*
 * Maps four definition levels to fixed string codes that getValue returns.
 */
package com.lecloud.dispatcher.play.entity;

public enum VideoRateType {

	STANDARD("21"), // 标清
	SUPER("22"), // 超清
	HIGH("13"), // 高清
	ORIGINAL("28");// 原码

	private String value;

	private VideoRateType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
