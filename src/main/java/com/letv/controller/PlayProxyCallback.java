/*
 * Receives the dispatcher worker's results and turns each one into PlayContext updates and/or a
 * Bundle notification on the proxy's observable, with a "state" code naming the kind. It reads and
 * writes PlayProxy's package fields (model, playContext, playWorker, timeShirtPosition,
 * proxyObservable, sendJsEventHelper), so it shares that state with PlayProxy. Definition lists,
 * live-action info, URLs, media info, errors and ads each go out under their own state code, and
 * PlayEventBridge reads several of them.
 */
package com.letv.controller;

import android.os.Bundle;
import android.text.TextUtils;

import com.lecloud.ad.AdPlayInfo;
import com.lecloud.dispatcher.event.DispacherError;
import com.lecloud.dispatcher.worker.BasePlayWorker;
import com.lecloud.dispatcher.worker.DispacherCallback;
import com.lecloud.dispatcher.worker.LivePlayWorker;
import com.lecloud.dispatcher.worker.MediaInfo;
import com.lecloud.entity.ActionInfo;
import com.lecloud.leutils.SerializableMap;
import com.lecloud.log.KLog;
import com.letv.controller.model.PlayDefination;
import com.letv.universal.iplay.EventPlayProxy;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 播放代理回调
 */
class PlayProxyCallback implements DispacherCallback {

    // 播放代理引用
    final PlayProxy proxy;

    PlayProxyCallback(PlayProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onWorkSuccess() {
        KLog.d("->");
        // The start event goes out only for VOD, live or action-child-live models; other models
        // post nothing here.
        if (proxy.model.isVod() || proxy.model.isLive() || proxy.model.isActionChildLive()) {
            if (null != proxy.sendJsEventHelper) {
                proxy.sendJsEventHelper.postStartEvent();
            }
        }
    }

    @Override
    public void playByDefinition(LinkedHashMap<String, String> definitionMap) {
        // When an ad is still playing and its info is saved, the ad is resumed and the new
        // definitions are ignored by returning early.
        if (proxy.playContext.isPlayingAd()) {
            //当前广告没有播放完毕
            if (proxy.playContext.getAdPlayInfo() != null) {
                KLog.d("广告恢复播放");
                playVideoAD(proxy.playContext.getAdPlayInfo());
                return;
            }
        }
        KLog.d("获取到视频码率");
        // During a time-shift seek the worker replays the current definition at timeShirtPosition,
        // and the new map is neither stored nor broadcast.
        if (proxy.playContext.isTimeShirtSeeking()) {// 时移移动
            KLog.d("时移模式：获取到码率，但没有保存！");
            ((BasePlayWorker) proxy.playWorker).playVideoByDefinition(proxy.playContext.getDefinationIdByType(proxy.playContext.getCurrentDefinationType()), (int) proxy.timeShirtPosition);
        } else {
            // Otherwise the definitions are stored in PlayContext first, and the broadcast carries
            // the context's definition map under the state code written as a string.
            ArrayList<PlayDefination> defList = PlayDefination.coverDefination(definitionMap);
            proxy.playContext.setDefinationsList(defList);
            Bundle data = new Bundle();
            data.putInt("state", EventPlayProxy.PROXY_WAITING_SELECT_DEFNITION_PLAY);
            SerializableMap serializableMap = new SerializableMap();
            serializableMap.setMap(proxy.playContext.getDefinationsMap());
            data.putSerializable(String.valueOf(EventPlayProxy.PROXY_WAITING_SELECT_DEFNITION_PLAY), serializableMap);
            proxy.proxyObservable.notifyObserverPlus(data);
        }
    }

    @Override
    public void playByLive(ActionInfo actionInfo) {
        KLog.d("获取到活动信息");
        Bundle data = new Bundle();
        data.putInt("state", EventPlayProxy.PROXY_WATING_SELECT_ACTION_LIVE_PLAY);
        data.putSerializable("data", actionInfo);
        proxy.proxyObservable.notifyObserverPlus(data);
    }

    @Override
    public void playVideoByUrl(final String url) {
        KLog.d("返回播放地址成功");
        KLog.d("-------------------------");
        Bundle data = new Bundle();
        data.putInt("state", EventPlayProxy.PROXY_GET_URL_SUCCESS);
        data.putString("url", url);
        // The sid is the current stream id for a live worker and empty for any other worker;
        // PlayEventBridge stores it on prepare.
        data.putString("sid", proxy.playWorker instanceof LivePlayWorker ? ((LivePlayWorker) proxy.playWorker).getCurrentStreamId() : "");
        proxy.proxyObservable.notifyObserverPlus(data);
    }

    @Override
    public void setMediaInfo(MediaInfo info) {
        KLog.d("获取到视频数据");
        // The title is taken only for VOD and for live or action-live that is not a child live, so
        // a child live keeps its parent's title.
        if (proxy.model.isVod()
                || (proxy.model.isActionLive() && !proxy.model.isActionChildLive())
                || (proxy.model.isLive() && !proxy.model.isActionChildLive())) {
            proxy.playContext.setVideoTitle(info.getVideoTitle());
        }
        if (proxy.model.isLive() || proxy.model.isActionChildLive()) {
            proxy.playContext.setTimeShiftDuration(info.getAbTimeShift());
            // Begin and end times are overwritten only by positive values, and the server time
            // only moves forward.
            if (info.getLiveBeginTime() > 0) {
                proxy.playContext.setLiveBeginTime(info.getLiveBeginTime());
            }
            if (info.getLiveEndTime() > 0) {
                proxy.playContext.setLiveEndTime(info.getLiveEndTime());
            }
            if (info.getServerTime() > proxy.playContext.getServerTime()) {
                proxy.playContext.setServerTime(info.getServerTime());
            }
            if (info.isNotifyCurrentLiveTime()) {
                // Seconds from server time to live begin plus 10, e.g. begin 1,000,000 ms and
                // server 1,060,000 ms give -60 + 10 = -50.
                proxy.timeShirtPosition = (int) ((proxy.playContext.getLiveBeginTime() - proxy.playContext.getServerTime())
                        / 1000 + 10);

                proxy.playContext.setCurrentLiveTime(info.getCurrentLiveTime() + 10 * 1000);
            }
        }
        // All context updates and the time-shift start happen before the refresh broadcast, so
        // observers read the updated context.
        proxy.playContext.setCanbeDownload(info.isCanBeDownload());
        proxy.playContext.setCoverConfig(info.getCoverConfig());
        proxy.onNoop();
        proxy.startTimeShirt();
        Bundle bundle = new Bundle();
        bundle.putInt("state", EventPlayProxy.PROXY_VIDEO_INFO_REFRESH);
        bundle.putSerializable("data", info);
        proxy.proxyObservable.notifyObserverPlus(bundle);
    }

    @Override
    public void onPlayError(DispacherError error) {
        KLog.d("播放代理错误");
        KLog.d("-------------------------");
        Bundle data = new Bundle();
        data.putInt("state", EventPlayProxy.PROXY_REQUEST_ERROR);
        String erroeMs = "播放代理出错了";
        // An empty or null message from the dispatcher is replaced by a default text.
        if (!TextUtils.isEmpty(error.getErrorMs())) {
            erroeMs = error.getErrorMs();
        }
        data.putString("erCode", String.valueOf(error.getEvent()));
        data.putString("erMsg", erroeMs);
        // The context copy is what PlayEventBridge reads when it reports the error.
        proxy.playContext.setErrorCode(error.getEvent());
        proxy.playContext.setErrorMsg(erroeMs);
        proxy.proxyObservable.notifyObserverPlus(data);
    }

    @Override
    public void playVideoAD(AdPlayInfo info) {
        if (proxy.playContext.isPlayingAd()) {
            KLog.d("恢复广告，准备广告播放");
        } else {
            KLog.d("获取到广告信息,准备播放广告 ");
        }
        Bundle data = new Bundle();
        data.putInt("state", EventPlayProxy.PROXY_GET_AD);
        // Observers read the ad info under PlayProxy.KEY_ADINFO.
        data.putSerializable(PlayProxy.KEY_ADINFO, info);
        proxy.proxyObservable.notifyObserverPlus(data);
    }

    @Override
    public int getADPlayerCurTime() {
        KLog.d("当前广告播放时间");
        return proxy.playContext.getAdPlayerCurTime();
    }
}
