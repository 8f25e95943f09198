/*
 * static final String constants are compile-time constants, so their values are inlined into every
 * class that reads them.
 */
package com.telvavio.utils;

/**
 * 常量
 */
public class ConstantsUtils {
	// 短信验证SDK的appkey和appsecret（填写自己申请的）
	public static final String SHARESDK_APPKEY = "YOUR_SMSSDK_APPKEY";
	public static final String SHARESDK_APPSECRET = "YOUR_SMSSDK_APPSECRET";
}
