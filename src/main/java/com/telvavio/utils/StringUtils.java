/*
 * Thin string checks. isMobile defers to ToolUtils.isMobileNO, while isEmpty and isEquals call
 * methods on the first argument, which therefore must not be null.
 */
package com.telvavio.utils;

/**
 * 字符串校验
 */
public class StringUtils {

	/**
	 * 是否为手机号码
	 */
	public static boolean isMobile(String str) {
		return ToolUtils.isMobileNO(str);
	}

	/**
	 * 是否为空串
	 */
	public static boolean isEmpty(String str) {
		return str.length() == 0;
	}

	/**
	 * 两个字符串是否相同
	 */
	public static boolean isEquals(String str1, String str2) {
		return str1.equals(str2);
	}
}
