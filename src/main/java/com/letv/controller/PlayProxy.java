/*
 * Turns a Bundle of play parameters into a PlayProxyModel and, on requestAsync, starts a
 * dispatcher worker for on-demand, live or multi-live playback that resolves the stream and
 * reports back through PlayProxyCallback. It shares the PlayContext with the player: the ad flag,
 * URL-check flag, meizi type and time-shift values steer which worker runs and how, and the
 * context's JS bridge and event helper are reused by every worker. Its own observers receive
 * notices through proxyObservable. When it is registered on a PlayObservable, update turns
 * time-shift seek and rate-change events into new requests or a JS uuid refresh. The expected
 * order is construct, setParameter, addCallback, requestAsync, and finally release.
 */
package com.letv.controller;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.lecloud.dispatcher.cde.CDEHelper;
import com.lecloud.dispatcher.sass.SaasVodPlayWorker;
import com.lecloud.dispatcher.worker.ActionPlayWorker;
import com.lecloud.dispatcher.worker.BasePlayWorker;
import com.lecloud.dispatcher.worker.BaseWorkerRequestUseTime;
import com.lecloud.dispatcher.worker.DispacherCallback;
import com.lecloud.dispatcher.worker.LivePlayWorker;
import com.lecloud.dispatcher.worker.VodPlayWorker;
import com.lecloud.entity.ActionInfo;
import com.lecloud.entity.LiveInfo;
import com.lecloud.js.event.SdkPrividerJsContext;
import com.lecloud.js.event.SendJsEventHelper;
import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.leutils.LeLog;
import com.lecloud.log.KLog;
import com.letv.controller.interfacev1.OnTimeShirtListener;
import com.letv.controller.model.PlayProxyModel;
import com.letv.controller.tracking.PlayProxyListener;
import com.letv.controller.tracking.PlayTimerManager;
import com.letv.universal.iplay.EventPlayProxy;
import com.letv.universal.iplay.IPlayProxy;
import com.letv.universal.iplay.ISplayer;
import com.letv.universal.notice.PlayObservable;
import com.letv.universal.notice.PlayProxyObservable;

import java.util.Observable;
import java.util.Observer;

/*
 * 播放适配器（controller）
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class PlayProxy implements IPlayProxy, Observer {

    /**
     * Receives the observers added by addCallback, plus the time-shift controller once that
     * exists; release removes all of them.
     */
    PlayProxyObservable proxyObservable;

    /**
     * setParameter replaces this model whenever the bundle carries a non-zero mode; switchMultLive
     * and requestTimeShirtAsync change it in place.
     */
    PlayProxyModel model;

    /**
     * The current worker; each request replaces it, and stop tears it down only when it is a
     * BasePlayWorker.
     */
    BaseWorkerRequestUseTime playWorker;

    private Context context;
    PlayContext playContext;

    private PlayProxyListener workerListener;
    private PlayTimerManager workerManager;
    private DispacherCallback dispacherCallback;

    private ISplayer splayer;

    private JavaJsProxy jsProxy;

    SendJsEventHelper sendJsEventHelper;

    private SdkPrividerJsContext jsContext;

    /**
     * Created by the first startTimeShirt call that meets its conditions, and reused on later
     * calls.
     */
    private TimeShiftController timeShirtController;

    public static final String KEY_ADINFO = "adPlayInfo";
    public static final String KEY_ERROR_CODE = "errorCode";
    public static final String KEY_ERROR_MSG = "errorMessage";
    // 参数封装用的key
    public static final String PLAY_PARAMS = "proxyParams";
    // 设置播放方式key：点播，直播
    public static final String PLAY_MODE = "playMode";

    public static final String PLAY_PLAYNAME = "playname";
    public static final String PLAY_CHECK_CODE = "checkCode";
    public static final String PLAY_USERKEY = "userkey";
    public static final String PLAY_UUID = "uuid";
    public static final String PLAY_VUID = "vuid";
    public static final String PLAY_USEHLS = "usehls";
    public static final String PLAY_STREAMID = "streamid";
    public static final String PLAY_LIVEID = "liveid";
    public static final String PLAY_ACTIONID = "actionId";
    public static final String PLAY_ISLETV = "isletv";
    public static final String PLAY_ISRTMP = "isrtmp";

    // 时移拖动的时间
    long timeShirtPosition;
    public static final String BUNDLE_KEY_ISPANOVIDEO = "pano";
    public static final String BUNDLE_KEY_USERID = "userId";
    public static final String BUNDLE_KEY_VIDEOID = "videoId";
    public static final String BUNDLE_KEY_SET_DURATION = "duration";//设置时长的key
    public static final String BUNDLE_KEY_CAN_BE_DOWNLOAD = "canBeDownload";//定义是否可以被下载

    /**
     * The JS proxy and event helper come from the context, whose constructor has already built
     * them, so every worker created here shares one bridge. The CDE version is set on the helper
     * once, here.
     */
    public PlayProxy(ISplayer splayer, PlayContext context) {
        KLog.d("创建播放代理");
        this.proxyObservable = new PlayProxyObservable();
        this.workerListener = new PlayProxyHolder(this);
        this.dispacherCallback = new PlayProxyCallback(this);
        this.workerManager = new PlayTimerManager();
        this.workerManager.addListener(workerListener);
        this.splayer = splayer;
        this.playContext = context;
        this.context = context.getContext();
        this.model = new PlayProxyModel();

        //js相关
        this.jsProxy = context.getJsProxy();
        this.sendJsEventHelper = context.getSendJsEventHelper();
        this.sendJsEventHelper.setCDEversion(CDEHelper.newInstance(this.context).getCDEVersion());
        this.jsContext = jsProxy.getSdkPrividerJsContext();
    }

    // 空操作
    final void onNoop() {
    }

    @Override
    public void addCallback(Observer callback) {
        this.proxyObservable.addObserver(callback);
    }

    /**
     * The reference is not cleared, so getPlayWorker still returns the stopped worker until a new
     * request replaces it.
     */
    @Override
    public void stop() {
        KLog.d("播放代理 stop()");
        if (playWorker instanceof BasePlayWorker) {
            ((BasePlayWorker) playWorker).destory();
        }
    }

    /**
     * Once this has run, callbacks must be added again before any notices arrive; the worker
     * itself is not stopped here.
     */
    @Override
    public void release() {
        KLog.d("播放代理 release()");
        proxyObservable.deleteObservers();
        if (timeShirtController != null) {
            timeShirtController.stopTicking();
        }
        workerManager.stopAll();
    }

    /**
     * Zeroing the duration turns isUseTimeShift off and makes startTimeShirt do nothing until a
     * new duration is set.
     */
    @Override
    public void reset() {
        if (playContext != null) {
            playContext.setTimeShiftDuration(0);
        }
    }

    @Override
    public void requestByDefination(String defId) {
        if (!(playWorker instanceof BasePlayWorker)) {
            return;
        }
        KLog.d("码率请求:" + defId);
        // Time-shift mode: the seek offset is the gap between server time and shifted position, in
        // whole seconds and negative. For example, a server time of 12:00:00 and a position of
        // 11:59:30 give 30000 ms, then 30, then -30. The cast requires the current worker to be a
        // LivePlayWorker.
        if (playContext.getTimeShiftDuration() != 0 && timeShirtController != null && timeShirtController.getServerDate() != null) {
            ((LivePlayWorker) playWorker).checkState(defId);
            timeShirtPosition = -((timeShirtController.getServerDate().getTime() - timeShirtController.getPositionDate().getTime()) / 1000);
            KLog.d("时移模式->切换码率:" + defId + ",seekTime:" + timeShirtPosition);
            ((BasePlayWorker) playWorker).playVideoByDefinition(defId, (int) timeShirtPosition);
        } else {
            ((BasePlayWorker) playWorker).playVideoByDefinition(defId);
        }
    }


    /**
     * Stops the old worker and then edits the shared model in place, since getParameter returns
     * that same object, so later requests reuse the child live id and the HLS choice.
     */
    public void switchMultLive(final String actionLiveId, boolean useHls) {
        KLog.d("活动直播请求");
        stop();
        PlayProxyModel parameter = getParameter();
        parameter.setLiveId(actionLiveId);
        parameter.setUseHls(useHls);
        parameter.setLetv(model.isLetv());
        parameter.setCateMode(EventPlayProxy.PLAYER_LIVE);
        setPlayVideoLive(parameter);
    }

    /**
     * A child live that has ended forces HLS on; otherwise the model's current HLS flag is kept.
     * getActionInfo must hold an entry for actionLiveId.
     */
    public void switchMultLive(final String actionLiveId) {
        boolean useHls = playContext.getActionInfo().getLiveInfoById(actionLiveId).isEnd();
        if (useHls) {
            getParameter().setUseHls(true);
        }
        switchMultLive(actionLiveId, getParameter().isUseHls());
    }

    /**
     * Observers are told first, then the previous worker is stopped before a new one starts. A
     * model that matches none of the modes starts no request.
     */
    @Override
    public void requestAsync() {
        KLog.d("播放代理发起请求");
        proxyObservable.notifyObserverState(EventPlayProxy.PROXY_EVENT_REQUESTASYNC);
        this.stop();
        LeLog.clearLogCate();
        if (model.isVod()) {
            setPlayVideoVod(model);
        } else if (model.isLive() || model.isActionChildLive()) {
            setPlayVideoLive(model);
        } else if (model.isActionLive()) {
            setPlayVideoMultiLive(model);
        }
    }


    /**
     * 点播业务
     */
    public void setPlayVideoVod(PlayProxyModel model) {
        // A null argument falls back to the stored model, and the same fallback applies in the
        // live and multi-live methods.
        if (model == null) {
            model = this.model;
        }
        jsContext.setVodMode(true);

        // The SaaS worker takes only uuid and vuid, while the other worker also needs userkey,
        // check code and play name. Both get the URL-check flag as their ad setting.
        if (playContext.isUseSaasMeizi()){
            SaasVodPlayWorker vodPlayWorker = new SaasVodPlayWorker(context.getApplicationContext(), jsProxy);
            vodPlayWorker.playVideo(model.getUuid(), model.getVuid(), "0");
            vodPlayWorker.registerCallback(dispacherCallback);
            this.playWorker = vodPlayWorker;
            vodPlayWorker.setAD(playContext.isaUrlCheck());
        }else{
            VodPlayWorker vodPlayWorker = new VodPlayWorker(context.getApplicationContext(), jsProxy);
            vodPlayWorker.playVideo(model.getUuid(), model.getVuid(), model.getUserkey(), model.getCheckCode(),
                    model.getPlayName());
            vodPlayWorker.registerCallback(dispacherCallback);
            this.playWorker = vodPlayWorker;
            vodPlayWorker.setAD(playContext.isaUrlCheck());
        }

        sendJsEventHelper.init("vod", model.getUuid(), model.getVuid(), null, null, null);

    }

    /**
     * 直播业务
     */
    public void setPlayVideoLive(PlayProxyModel model) {
        KLog.d("直播业务请求");
        if (model == null) {
            model = this.model;
        }
        LivePlayWorker livePlayWorker = new LivePlayWorker(context.getApplicationContext(), jsProxy);
        livePlayWorker.registerCallback(dispacherCallback);
        //专题直播时，把广告请求耗时和拼接数据转移到新的播放对象中去
        if (playWorker instanceof ActionPlayWorker) {
            int adJoint = playWorker.getAdJoint();
            livePlayWorker.setRequestAdTime(playWorker.getAdRequestUseTime());
            livePlayWorker.setAdJoint(adJoint);
        }
        playWorker = livePlayWorker;
        // The ended state comes from the action info when it has this live id, and otherwise
        // defaults to false.
        boolean isEnd = false;
        ActionInfo actionInfo = playContext.getActionInfo();
        if (actionInfo != null) {
            LiveInfo liveInfo = actionInfo.getLiveInfoById(model.getLiveId());
            if (liveInfo != null) {
                isEnd = liveInfo.isEnd();
            }
        }
        livePlayWorker.playVideo(model.getLiveId(), model.getStreamId(), model.isUseHls(), model.isLetv(), isEnd);
        // Skipped during a time-shift drag, so that a seek does not start JS reporting over again
        // for the same stream.
        if (!playContext.isTimeShirtSeeking()) {//非拖动才请求js
            sendJsEventHelper.init("live", null, null, model.getLiveId(), model.getStreamId(), null);
        }
    }

    /**
     * 活动直播业务
     */
    public void setPlayVideoMultiLive(PlayProxyModel model) {
        KLog.d("活动直播请求参数设置");
        if (model == null) {
            model = this.model;
        }
        // Unlike the other workers, this one gets the callback in its constructor.
        ActionPlayWorker actionPlayWorker = new ActionPlayWorker(context.getApplicationContext(),
                dispacherCallback, jsProxy);
        actionPlayWorker.playVideoByActionId(model.getActionId());
        actionPlayWorker.setAD(playContext.isaUrlCheck());
        this.playWorker = actionPlayWorker;
        sendJsEventHelper.init("live", null, null, null, null, model.getActionId());
    }

    @Override
    public PlayProxyModel getParameter() {
        return model;
    }

    @Override
    public void setParameter(Bundle bundle) {
        KLog.d("设置播放代理请求参数");
        // Bundle.getInt returns 0 for a missing key, and mode 0 keeps the whole previous model.
        int mode = bundle.getInt(PLAY_MODE);
        if (mode != 0) {
            PlayProxyModel last = model;
            model = new PlayProxyModel();
            model.setMode(mode);
            switch (mode) {
                case EventPlayProxy.PLAYER_VOD:// 点播
                    String uuid = bundle.getString(PLAY_UUID);
                    String vuid = bundle.getString(PLAY_VUID);
                    // The URL check turns on when the vuid changes and off when it is the same; a
                    // previous vuid that is empty or null leaves the flag alone. resetAdState runs
                    // afterwards, so an ad that was playing forces the flag off in the end.
                    if (last.getVuid() != null && !last.getVuid().isEmpty()) {
                        if (!last.getVuid().equals(vuid)) {
                            playContext.setUrlCheck(true);
                        } else {
                            playContext.setUrlCheck(false);
                        }
                    }
                    this.resetAdState();
                    model.setUuid(uuid);
                    model.setVuid(vuid);
                    model.setUserkey(bundle.getString(PLAY_USERKEY));
                    model.setCheckCode(bundle.getString(PLAY_CHECK_CODE));
                    model.setPlayName(bundle.getString(PLAY_PLAYNAME));
                    break;
                case EventPlayProxy.PLAYER_LIVE:// 直播
                    model.setLiveId(bundle.getString(PLAY_LIVEID));
                    model.setStreamId(bundle.getString(PLAY_STREAMID));
                    break;
                case EventPlayProxy.PLAYER_ACTION_LIVE:// 多直播
                    this.resetAdState();
                    model.setActionId(bundle.getString(PLAY_ACTIONID));
                    break;
            }
            // These are read for every mode and default to false when absent.
            model.setUseHls(bundle.getBoolean(PLAY_USEHLS));
            model.setLetv(bundle.getBoolean(PLAY_ISLETV));
        }
    }

    public BaseWorkerRequestUseTime getPlayWorker() {
        return playWorker;
    }

    @Override
    public void removeCallback(Observer callback) {
        KLog.d();
        proxyObservable.deleteObserver(callback);
    }

    /**
     * 之前广告处于播放状态时，重置地址校验标记
     */
    private void resetAdState() {
        if (playContext.isPlayingAd()) {
            KLog.d("之前广告处于播放状态，准备恢复");
            playContext.setUrlCheck(false);
        }
    }

    /**
     * 开启时移模式
     */
    final void startTimeShirt() {
        // Applies only when the proxy is in use, the model is not on-demand and a time-shift
        // duration is set. The first time, it builds the controller from the live begin time and
        // the server time, wires it to the player's and the proxy's observables and, when the
        // player implements OnTimeShirtListener, sets the player as its listener. Later calls only
        // restart the ticking.
        if (playContext.isUsePlayerProxy() && !getParameter().isVod() && playContext.getTimeShiftDuration() != 0) {
            KLog.d("时移模式开启");
            if (timeShirtController == null) {//首次开启
                timeShirtController = new TimeShiftController(playContext.getLiveBeginTime(), playContext.getServerTime(), playContext);
                if (splayer != null) {
                    if (splayer instanceof OnTimeShirtListener) {
                        setTimeshirtListener((OnTimeShirtListener) splayer);
                    }
                    splayer.getPlayObservable().addObserver(timeShirtController);
                }
                proxyObservable.addObserver(timeShirtController);
            }
            timeShirtController.startTicking();
        }
    }

    /**
     * Requires the controller to exist already, which means startTimeShirt must have created it.
     */
    public void setTimeshirtListener(OnTimeShirtListener listener) {
        timeShirtController.setOnTimeShirtListener(listener);
    }

    @Override
    public void update(Observable o, Object arg) {
        // The argument must be a Bundle, and only notices from a PlayObservable are handled.
        Bundle bundle = (Bundle) arg;
        if (o instanceof PlayObservable) {
            handleStateChange(bundle);
        }
    }

    /**
     * The seek time is kept for requestByDefination. Both re-request paths force HLS; any other
     * mode is stopped without a new request.
     */
    public void requestTimeShirtAsync(long timeShirtTime) {
        KLog.d("发送时移请求,时移时间:" + timeShirtTime);
        LeLog.dPrint("lecplayer", "发送时移请求,时移时间:" + timeShirtTime);
        this.timeShirtPosition = timeShirtTime;
        stop();
        if (model.isActionChildLive()) {
            switchMultLive(model.getLiveId(), true);
        } else if (model.isLive()) {
            model.setUseHls(true);
            setPlayVideoLive(model);
        }
    }

    private void handleStateChange(Bundle bundle) {
        // The seek time is stored under the event code itself written as a string. A rate change
        // refreshes the JS uuid, but only on a BasePlayWorker.
        switch (bundle.getInt("state")) {
            case EventPlayProxy.PLAYER_TIME_SHIRT_SEEK:
                requestTimeShirtAsync(bundle.getLong(String.valueOf(EventPlayProxy.PLAYER_TIME_SHIRT_SEEK)));
                break;
            case ISplayer.PLAYER_EVENT_RATE_TYPE_CHANGE://刷新uuid
                if(playWorker != null && (playWorker instanceof BasePlayWorker)){
                    BasePlayWorker baseWorker = (BasePlayWorker)playWorker;
                    baseWorker.refreshJsUUid();
                }
                break;
        }
    }
}
