/*
 * Reuses the picture-upload page for verification by setting its layout, title and upload address
 * before super.onCreate reads them.
 */
package com.telvavio.activitys;

import android.os.Bundle;

/**
 * 功能：申请认证（拍照或从相册选择证件照片上传，服务器把认证状态改为审核中）
 */
public class AuthenticationActivity extends UpLadPicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layout = R.layout.activity_authentication;
		title = "申请认证";
		url = "http://app.example/user/sqrz";
		super.onCreate(savedInstanceState);
	}
}
