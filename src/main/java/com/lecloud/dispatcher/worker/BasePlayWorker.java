/*
 * Shared base for play workers that resolve a play URL through CDE and report results to a
 * DispacherCallback. The constructor creates an AdManager and a MediaInfo, registers the worker as
 * the CDE helper's callback and sets up the JS uuid. registerCallback must then supply the
 * DispacherCallback before any CDE failure, URL result or refreshMediaInfo arrives, because those
 * use it directly. Subclasses start timing with startAuth and requestDispacher. CDE reports the
 * started URL through onStartCdeUrl and the final address through getUrlSuceeful, which records
 * the dispatch time and forwards the URL. stopVideo and destory stop the CDE play for the stored
 * URL, and destory also unregisters the callback.
 */
package com.lecloud.dispatcher.worker;

import android.content.Context;

import com.lecloud.ad.AdManager;
import com.lecloud.base.common.LecloudErrorConstant;
import com.lecloud.dispatcher.callback.cde.CDECallBack;
import com.lecloud.dispatcher.callback.controller.WorkerListener;
import com.lecloud.dispatcher.cde.CDEHelper;
import com.lecloud.dispatcher.event.DispacherError;
import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.leutils.DataUtils;
import com.lecloud.leutils.LeLog;

import java.util.LinkedHashMap;

public abstract class BasePlayWorker extends BaseWorkerRequestUseTime implements CDECallBack, WorkerListener {

    public Context context;
    private static final String TAG = BasePlayWorker.class.getSimpleName();
    public JavaJsProxy jsProxy;
    protected String mDefinition;
    /**
     * 清晰度与url地址的映射
     */
    public LinkedHashMap<String, String> videoRateMap = new LinkedHashMap<String, String>();
    /**
     * URL of the current CDE play, set by onStartCdeUrl and cleared by stopCDEPlay; a non-null
     * value means a CDE play has started, which is what checkRevertTime and stopCDEPlay test.
     */
    protected String startCdeUrl;
    protected CDEHelper mCdeHelper;
    /**
     * 播放地址
     */
    protected String videoUrl;
    /**
     * 当前是否是hls码流
     */
    protected boolean mIsHLS = false;

    /**
     * 公共部分：js uuid
     */
    private int tmpJSuuidFlag = -1;
    private String tmpJsUUID;
    /**
     * 播放结果回调
     */
    public DispacherCallback workerCallback;
    /**
     * 广告管理
     */
    protected AdManager adManager;
    protected String arkId;
    protected MediaInfo mediaInfo;

    public BasePlayWorker(Context context, JavaJsProxy proxy) {
        this.context = context;
        this.jsProxy = proxy;
        adManager = new AdManager();
        // CDE
        mCdeHelper = CDEHelper.newInstance(context);
        mCdeHelper.registerCallBack(this);
        // tmpJsUUID
        tmpJsUUID = DataUtils.createJsUUID(context);
        // 刷新jsUUID
        refreshJsUUid();
        mediaInfo = new MediaInfo();
    }

    public void registerCallback(DispacherCallback callback) {
        workerCallback = callback;
    }


    /**
     * Begins a new media request: clears both earlier durations, stamps the start time that
     * requestMeiziDone later subtracts, and empties the definition map so URLs from the previous
     * video do not remain.
     */
    protected void startAuth() {
        // 重置媒资和调度耗时
        requestMeiziTime = 0;
        requestDispacherTime = 0;
        startRequestMeiziTime = System.currentTimeMillis();
        videoRateMap.clear();
    }

    /**
     * 设置当前是否是hls流
     */
    public void setmIsHLS(boolean isHLS) {
        this.mIsHLS = isHLS;
    }


    /**
     * 按清晰度播放视频
     */
    public void playVideoByDefinition(String definition) {
        startRequestDispacherTime = System.currentTimeMillis();
        // 切换清晰度，重置耗时统计
        checkRevertTime();
    }

    /**
     * 按清晰度播放视频
     */
    public void playVideoByDefinition(String definition, int oldDefinition) {
        startRequestDispacherTime = System.currentTimeMillis();
        // 切换清晰度，重置耗时统计
        checkRevertTime();
    }

    /**
     * 已在播放时切换清晰度，重置媒资、广告耗时及广告标记
     */
    private void checkRevertTime() {
        // Only when a CDE play has already started is this a definition switch rather than a first
        // play, so only then are media time, ad time and the ad flag cleared.
        if (startCdeUrl != null) {
            requestMeiziTime = 0;
            requestAdTime = 0;
            adJoint = 0;
        }
    }

    /**
     * 请求调度
     *
     * @param url
     */
    protected void requestDispacher(String url) {
        // 停止当前视频播放
        stopVideo();
        // 重置调度耗时
        requestDispacherTime = 0;
        // The clock restarts after the current play is stopped, so getUrlSuceeful measures only
        // this dispatch.
        startRequestDispacherTime = System.currentTimeMillis();
    }

    @Override
    public void setArkId(String arkId) {
        this.arkId = arkId;
    }

    @Override
    public void onCDEInitSuceeful() {
        LeLog.d(TAG, "[onCDEInitSuceeful]");
    }

    @Override
    public void onCDEInitFailed(int error) {
        LeLog.ePrint(TAG, "onCDEInitFailed:" + error);
        // Relies on registerCallback having been called, since workerCallback is used without a
        // null check.
        workerCallback.onPlayError(new DispacherError(LecloudErrorConstant.CDE_START_FAILED));
    }

    @Override
    public void getUrlSuceeful(String url) {
        // 记录调度耗时
        requestDispacherTime = System.currentTimeMillis() - startRequestDispacherTime;
        videoUrl = WorkerUtils.reloadUrl(url);
        LeLog.dPrint(TAG, "获取到播放url:" + videoUrl);
        workerCallback.playVideoByUrl(videoUrl);
    }

    @Override
    public void onStartRequestCdn(String cdnUrl) {
        LeLog.dPrint(TAG, "[onStartRequestCdn]:" + cdnUrl);
    }

    @Override
    public void onStartCdeUrl(String url) {
        startCdeUrl = url;
        LeLog.d(TAG, "[onStartCdeUrl] " + url);

    }

    public void stopVideo() {
        stopCDEPlay();
    }


    /**
     * 销毁 worker：停止播放并注销 CDE 回调
     */
    public void destory() {
        LeLog.d(TAG, "play worker destory");
        stopVideo();
        if (mCdeHelper != null) {
            mCdeHelper.unregisterCallBack(this);
        }
    }

    private void stopCDEPlay() {
        // Clearing startCdeUrl after stopPlay makes any further stopVideo or destory call do
        // nothing more.
        if (startCdeUrl != null) {
            LeLog.d(TAG, "[stopCdePlay]" + startCdeUrl);
            mCdeHelper.stopPlay(startCdeUrl);
            startCdeUrl = null;
        }
    }


    public String getCurrentJsUUID() {
        // Example: with tmpJsUUID "abc", the value after construction is "abc_0", because the
        // constructor's refresh moves the flag from -1 to 0; each later refresh gives "abc_1",
        // "abc_2" and so on.
        return tmpJsUUID + "_" + tmpJSuuidFlag;
    }

    /**
     * 刷新 js uuid，格式为 tmpJsUUID + "_" + tmpJSuuidFlag（从-1开始，每次调用+1）
     */
    public void refreshJsUUid() {
        tmpJSuuidFlag++;
        // The new uuid reaches the JS context only when the proxy and its provider context both
        // exist; otherwise only the counter moves forward.
        if (jsProxy != null && jsProxy.getSdkPrividerJsContext() != null) {
            jsProxy.getSdkPrividerJsContext().setJsUUID(getCurrentJsUUID());
        }
    }

    @Override
    public void refreshMediaInfo() {
        // Hands the worker's own MediaInfo object to the callback.
        workerCallback.setMediaInfo(mediaInfo);
    }
}
