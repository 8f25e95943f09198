/*
 * Turns player and play-proxy notifications into updates of the JS tracking context and posts JS
 * tracking events, and also answers the JS layer's questions about the current video. update picks
 * handlers by source: proxy notifications go to handleProxyEvent, and player notifications pass
 * through the player, live-id and info handlers in turn, each switching on the same "state" code.
 * The JS context and event helper are fetched once, at construction, from the player's
 * PlayContext. prepareTime links two events: it is set on prepare and read on first render to
 * measure the delay to the first frame, so a prepare must come before the render it times.
 */
package com.letv.controller;

import android.os.Bundle;

import com.lecloud.dispatcher.worker.MediaInfo;
import com.lecloud.js.event.SdkPrividerJsContext;
import com.lecloud.js.event.SendJsEventHelper;
import com.lecloud.js.event.callback.CurrentVideoCallback;
import com.lecloud.leutils.LeLog;
import com.lecloud.log.KLog;
import com.letv.universal.iplay.EventPlayProxy;
import com.letv.universal.iplay.IPlayer;
import com.letv.universal.iplay.ISplayer;
import com.letv.universal.notice.PlayObservable;
import com.letv.universal.notice.PlayProxyObservable;

import java.util.Observable;
import java.util.Observer;

/**
 * 播放事件桥接类
 */
public class PlayEventBridge implements CurrentVideoCallback, Observer {

    /**
     * Used only to answer the JS callback queries; each query returns 0 when it is null.
     */
    private ISplayer player;
    private PlayProxy playProxy;
    private PlayContext playContext;
    /**
     * Wall-clock milliseconds of the last prepare that carried a URL flag; it stays 0 until the
     * first such prepare.
     */
    private long prepareTime;

    private SdkPrividerJsContext jsContext;
    private SendJsEventHelper eventHelper;

    /**
     * player.getPlayContext() must return a PlayContext, or the cast throws; the JS binding is
     * done here, so jsContext and eventHelper are set before any update arrives.
     */
    public PlayEventBridge(ISplayer player, PlayProxy playProxy) {
        this.player = player;
        this.playProxy = playProxy;
        playContext = (PlayContext) player.getPlayContext();
        bindJsContext();
    }

    private void bindJsContext() {
        KLog.d();
        jsContext = playContext.getJsProxy().getSdkPrividerJsContext();
        // Registering this object makes the JS context call back into getCurrentPosition,
        // getCurrentPercent and the size getters below.
        jsContext.setCurrentVideoCallback(this);
        eventHelper = playContext.getSendJsEventHelper();
    }

    @Override
    public void update(Observable o, Object arg) {
        // arg must be a non-null Bundle; a missing "state" key reads as 0.
        Bundle bundle = (Bundle) arg;
        int event = bundle.getInt("state");
        if (o instanceof PlayProxyObservable) {
            handleProxyEvent(event, bundle);
        }
        // Every player notification goes to all three handlers, and each one ignores the codes its
        // switch does not list.
        if (o instanceof PlayObservable) {
            handlePlayerEvent(event, bundle);
            handleLiveIdEvent(event, bundle);
            handleInfoEvent(event, bundle);
        }
    }

    /**
     * 处理代理事件
     */
    private void handleProxyEvent(int event, Bundle data) {
        switch (event) {
            case EventPlayProxy.PROXY_EVENT_REQUESTASYNC: // 异步请求开始
                if (null != jsContext) {
                    KLog.d("PROXY_EVENT_REQUESTASYNC");
                    String activityId = playProxy.getParameter().getActionId();
                    // The context is reset before the new activity and live ids are written, so
                    // values from the previous request do not carry over.
                    jsContext.reset();
                    jsContext.setActivityId(activityId);
                    String cid = playProxy.getParameter().getLiveId();
                    jsContext.setLiveid(cid);
                }
                break;
        }
    }

    /**
     * 处理信息事件
     */
    private void handleInfoEvent(int event, Bundle data) {
        switch (event) {
            case EventPlayProxy.PROXY_VIDEO_INFO_REFRESH: //刷新数据
                KLog.d("PROXY_VIDEO_INFO_REFRESH");
                // Expects the MediaInfo that PlayProxyCallback.setMediaInfo puts under "data".
                MediaInfo mediaInfo = (MediaInfo) data.getSerializable("data");
                jsContext.setDuration(mediaInfo.getDuration());
                jsContext.setUserId(mediaInfo.getUserId());//用户id
                jsContext.setVid(mediaInfo.getVideoId());//vid标识
                if (null != jsContext) {
                    jsContext.setTitle(playContext.getVideoTitle());
                }
                break;
            case ISplayer.PLAYER_PROXY_ERROR: // 请求出错

                // Code and message come from PlayContext, which PlayProxyCallback.onPlayError
                // fills, not from the bundle's erCode and erMsg entries.
                String errorCode = String.valueOf(playContext.getErrorCode());
                String errorMsg = playContext.getErrorMsg();
                if (null != eventHelper) {
                    KLog.d("EventPlayProxy.PROXY_REQUEST_ERROR event:" + errorCode + " ermsg:" + errorMsg);

                    jsContext.setErrorCode(errorCode);
                    jsContext.setErrorMsg(errorMsg);
                    eventHelper.postError(errorCode, errorMsg);
                }
                // Feedback is posted even when eventHelper is null, with the default-feedback flag
                // set to true.
                new PlayFeedback(playContext).postFeedback(true, errorMsg);
                break;
        }
    }

    /**
     * 处理直播id事件
     */
    private void handleLiveIdEvent(int event, Bundle data) {
        switch (event) {
            case EventPlayProxy.PROXY_SET_ACTION_LIVE_CURRENT_LIVE_ID: // 设置活动直播当前的直播id
                // The live id taken from the bundle replaces the one set when the request started.
                String liveID = data.getString("liveId");
                KLog.d("PROXY_SET_ACTION_LIVE_CURRENT_LIVE_ID liveID:" + liveID);
                jsContext.setLiveid(liveID);
                break;
        }
    }

    /**
     * 处理播放事件
     */
    private void handlePlayerEvent(int event, Bundle data) {
        switch (event) {
            case IPlayer.MEDIA_ERROR_DECODE_ERROR: // 播放出错
                if (null != eventHelper) {
                    // Decode errors are posted with the fixed code "0400" and an empty message,
                    // and jsContext is left unchanged.
                    eventHelper.postError("0400", "");
                }
                break;
            case ISplayer.PLAYER_EVENT_RATE_TYPE_CHANGE: // 码率切换
                if (null != eventHelper) {
                    KLog.d("PLAYER_EVENT_RATE_TYPE_CHANGE");
                    // The new rate type is stored under the event constant written as a decimal
                    // string, the same key style PlayProxyCallback uses for its payloads.
                    int rateType = data.getInt(String.valueOf(ISplayer.PLAYER_EVENT_RATE_TYPE_CHANGE));
                    String definition = playContext.getDefinationIdByType(rateType);
                    eventHelper.postChangeDefinitionEvent(definition);
                    // A start event follows the definition change, so the tracker treats playback
                    // at the new rate as a new start.
                    eventHelper.postStartEvent();
                }
                break;
            case IPlayer.PLAYER_EVENT_START: // 开始播放
                int status = data.getInt("status");
                // Only a start from the paused status counts as a resume; a start from any other
                // status posts nothing.
                if (status == IPlayer.PLAYER_STATUS_PAUSED && null != eventHelper) {
                    KLog.d("PLAYER_EVENT_START status:" + status);
                    eventHelper.postResumeEvent();
                }
                break;
            case IPlayer.PLAYER_EVENT_STOP: // 停止
                if (null != eventHelper) {
                    KLog.d("PLAYER_EVENT_STOP");
                    eventHelper.postStopPlayEvent();
                }
                break;
            case IPlayer.PLAYER_EVENT_PAUSE: // 暂停
                if (null != eventHelper) {
                    KLog.d("PLAYER_EVENT_PAUSE");
                    eventHelper.postPauseEvent();
                }
                break;
            case IPlayer.PLAYER_EVENT_SEEK: // seek
                long msec = data.getLong("seekTime");
                if (null != eventHelper) {
                    KLog.d("PLAYER_EVENT_SEEK msec:" + msec);
                    // The seek time is turned into whole seconds by integer division, e.g. 65900
                    // ms gives 65.
                    eventHelper.postSeekEvent((int) (msec / 1000));
                }
                break;
            case IPlayer.MEDIA_EVENT_BUFFER_START: // 缓冲开始
                // The two buffer cases post nothing while PlayContext reports that a seek is in
                // progress.
                LeLog.dPrint("JSTrackerProxy", "[player] MEDIA_EVENT_BUFFER_START");
                //seek过程中不发送缓冲事件
                if (null != eventHelper && !playContext.isSeeking()) {
                    KLog.d("MEDIA_EVENT_BUFFER_START");
                    eventHelper.postBufferEmptyEvent();
                }
                break;
            case IPlayer.MEDIA_EVENT_BUFFER_END: // 缓冲结束
                LeLog.dPrint("JSTrackerProxy", "[player] MEDIA_EVENT_BUFFER_END");
                //seek过程中不发送缓冲事件
                if (null != eventHelper && !playContext.isSeeking()) {
                    KLog.d("MEDIA_EVENT_BUFFER_END");
                    eventHelper.postBufferFullEvent();
                }
                break;
            case IPlayer.PLAYER_EVENT_PREPARE: { // 准备播放
                boolean urlFlag = data.getBoolean("getUrlFlag");
                // Only a prepare whose getUrlFlag is true records the time, URL, definition and
                // stream id.
                if (null != jsContext && urlFlag) {
                    KLog.d("PLAYER_EVENT_PREPARE urlFlag:" + urlFlag);
                    prepareTime = System.currentTimeMillis();// 用于计算首帧耗时
                    String url = data.getString("url");
                    jsContext.setUrl(url);// 视频地址
                    // The definition id comes from the current definition type held in
                    // PlayContext, not from the bundle.
                    String definition = playContext.getDefinationIdByType(playContext.getCurrentDefinationType());
                    jsContext.setDefinition(definition);
                    jsContext.setSid(data.getString("sid"));
                }
                break;
            }
            case IPlayer.MEDIA_EVENT_FIRST_RENDER: // 首帧渲染
                // Posts only when the player proxy is in use, because every timing value comes
                // from the proxy's play worker.
                if (null != eventHelper && playContext.isUsePlayerProxy()) {
                    KLog.d("MEDIA_EVENT_FIRST_RENDER");
                    long meiziTime = playProxy.getPlayWorker().getRequestMeiziTime();
                    long adRequestUseTime = playProxy.getPlayWorker().getAdRequestUseTime();
                    long dispacherTime = playProxy.getPlayWorker().getRequestDispacherTime();
                    int adJoint = playProxy.getPlayWorker().getAdJoint();
                    // Milliseconds since the prepare, e.g. a prepare at 1000 and a render at 3500
                    // give 2500.
                    long buffer = System.currentTimeMillis() - prepareTime;
                    eventHelper.postPlayEvent(meiziTime, dispacherTime, adRequestUseTime, buffer, adJoint);
                }
                break;
            case IPlayer.MEDIA_EVENT_PLAY_COMPLETE: // 播放完成
                if (null != eventHelper) {
                    KLog.d("MEDIA_EVENT_PLAY_COMPLETE");
                    eventHelper.postPlayCompleteEvent();
                }
                break;
        }
    }


    @Override
    public long getCurrentPosition() {
        // Stays 0 when no player is set.
        long time = 0;
        if (null != player) {
            KLog.d();
            time = player.getCurrentPosition();
        }
        return time;
    }

    @Override
    public float getCurrentPercent() {
        float percent = 0;
        try {
            KLog.d();
            // Any exception, such as a duration of 0, leaves the result at 0; the buffered time is
            // given in whole percent of the duration, e.g. 30000 of 60000 ms gives 50.
            percent = player.getBufferPercentage() * 100 / player.getDuration();
        } catch (Exception e) {

        }
        return percent;
    }


    @Override
    public int getVideoWidth() {
        // Width and height both fall back to 0 without a player.
        int width = 0;
        if (null != player) {
            KLog.d();
            width = player.getVideoWidth();
        }
        return width;
    }

    @Override
    public int getVideoHeight() {
        int height = 0;
        if (null != player) {
            KLog.d();
            height = player.getVideoHeight();
        }
        return height;
    }
}
