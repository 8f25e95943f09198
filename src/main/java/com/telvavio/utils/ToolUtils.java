/*
 * Regex checks for login input. Pattern.matches requires the whole string to match, so spaces or
 * extra characters make a check fail.
 */
package com.telvavio.utils;

import java.util.regex.Pattern;

/**
 * 登录输入校验
 */
public class ToolUtils {

	/**
	 * 是否为11位手机号码
	 */
	public static boolean isMobileNO(String mobiles) {
		// Eleven digits: a 1, then a digit from 3 to 9, then nine more digits.
		return Pattern.matches("^1[3-9]\\d{9}$", mobiles);
	}

	/**
	 * 密码格式：6-16位字母或数字
	 */
	public static boolean isCorrectUserPwd(String pwd) {
		return Pattern.matches("^[a-zA-Z0-9]{6,16}$", pwd);
	}
}
