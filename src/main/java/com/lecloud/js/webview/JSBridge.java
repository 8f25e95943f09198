/*
 * Exposes one method to page JavaScript under the name JSBridge; it maps a command string to the
 * matching settings callback and returns that callback's string result.
 */
package com.lecloud.js.webview;

import android.webkit.JavascriptInterface;

import com.lecloud.leutils.LeLog;

public class JSBridge {

	private JsEventSettingCallback settingCallback;

	public JSBridge(JsEventSettingCallback settingCallback) {
		this.settingCallback = settingCallback;
	}

	public static final String JS_NAME = "JSBridge";

	@JavascriptInterface
	public String callVideoSdk(String Command, String jsonObject) {
		try {
			LeLog.dPrint(JS_NAME, "[callVideoSdk]" + Command);
			if ("getSystemSetting".equals(Command)) {//获取系统信息
				return settingCallback.getSystemSetting();
			} else if ("getUserSetting".equals(Command)) {
				return settingCallback.getUserSetting();//获取用户设置信息
			} else if ("getVideoSetting".equals(Command)) {
				return settingCallback.getVideoSetting();//获播放视频的设置信息
			} else if ("logRequest".equals(Command)) {
				return settingCallback.logRequest(jsonObject);//日志请求
			}
		} catch (Exception e) {

		}
		return null;
	}
}
