/*
 * Callbacks a dispatch worker uses to report failure, success, a media-info refresh and the play
 * URL it resolved. CDEHelper, LiveAuth and NodeCallBack call these.
 */
package com.lecloud.dispatcher.callback.controller;

import com.lecloud.dispatcher.event.DispacherError;

/**
 * worker执行结果的回调
 */
public interface WorkerListener {

    /**
     * worker执行失败
     */
    public void onWorkFail(DispacherError error);

    /**
     * worker执行成功
     */
    public void onWorkSuccess(Object obj);

    /**
     * 刷新媒体信息
     */
    public void refreshMediaInfo();

    /**
     * 获取真实播放地址，并通知播控开始播放
     *
     * @param url 最终播放地址
     */
    public void getUrlSuceeful(String url);


    /**
     * 正在请求 cdn 获取真实地址
     */
    public void onStartRequestCdn(String url);

    /**
     * CDEHelper.getUrl calls this with the exact URL it hands to CDE, just before it asks CDE for
     * the play URL.
     */
    public void onStartCdeUrl(String url);

    public void setArkId(String arkId);
}
