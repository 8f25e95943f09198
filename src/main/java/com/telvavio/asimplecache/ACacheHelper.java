/*
 * Shared key string naming the cached entry for logged-in user data.
 */
package com.telvavio.asimplecache;

public class ACacheHelper {	
	/**
	 * 登陆用户的基本信息
	 */
	public static final String UserInfo = "userInfo";
}
