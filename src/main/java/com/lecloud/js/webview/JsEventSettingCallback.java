/*
 * Supplies system, user and video settings as strings, plus a per-URL request logging hook.
 */
package com.lecloud.js.webview;

public interface JsEventSettingCallback {
    /**
     * 回调系统配置项
     */
    String getSystemSetting();

    /**
     * 返回用户配置项
     */
    String getUserSetting();

    /**
     * 播放时候需要传递给js的视频响应参数信息
     */
    String getVideoSetting();

    /**
     * 监听请求
     */
    String logRequest(String url);
}
