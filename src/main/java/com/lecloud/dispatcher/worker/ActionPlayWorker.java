/*
 * Drives playback of an activity live stream: it fetches the activity's stream info, optionally
 * plays a preroll ad, then asks the callback to play live. playVideoByActionId stores the id and
 * starts requestActionStreamData. On success that handler keeps the parsed ActionInfo in
 * mActionInfo and stops with onPlayError on a server error code or an empty playable list;
 * otherwise it calls requestAd. requestAd either asks AdManager for an ad, whose reply leads to
 * playVideoAD or playByLive, or goes straight to playByLive. After an ad has played, the owner
 * calls playAdDone, which records the ad time and starts live with the same stored mActionInfo.
 */
package com.lecloud.dispatcher.worker;

import android.content.Context;
import android.text.TextUtils;

import com.lecloud.ad.AdCallBack;
import com.lecloud.ad.AdManager;
import com.lecloud.ad.AdPlayInfo;
import com.lecloud.ad.types.BaseAdElement;
import com.lecloud.ad.types.BaseAdReqParam;
import com.lecloud.ad.types.IPlayerStatus;
import com.lecloud.base.common.LecloudErrorConstant;
import com.lecloud.base.net.BaseCallback;
import com.lecloud.base.net.json.ResultJson;
import com.lecloud.config.LeCloudPlayerConfig;
import com.lecloud.dispatcher.event.DispacherError;
import com.lecloud.dispatcher.event.DispatcherEvent;
import com.lecloud.dispatcher.play.parser.ActionParser;
import com.lecloud.dispatcher.play.util.SignUtils;
import com.lecloud.entity.ActionInfo;
import com.lecloud.js.http.LeJsHttp;
import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.js.webview.entity.UrlBody;
import com.lecloud.leutils.DataUtils;
import com.lecloud.leutils.LeLog;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动直播播放 worker
 */
public class ActionPlayWorker extends BaseWorkerRequestUseTime {

    private static final String TAG = "ActionPlayWorker";
    private Context context;
    /**
     * Set by playVideoByActionId and read by the stream request and by the ad request as sid, so
     * it must be set before requestActionStreamData runs.
     */
    private String mActionId;
    /**
     * 获取活动直播流信息 接口
     */
    private static final String ACTION_API = "http://api.streaming.example/rtmp/getActivityInfoForPlayer";

    DispacherCallback workerCallback;
    /**
     * Last parsed activity info; requestAd, the ad reply and playAdDone all pass this same object
     * to playByLive, so it only holds usable data after a successful stream request.
     */
    ActionInfo mActionInfo;
    private AdManager adManager;
    private JavaJsProxy jsProxy;

    public ActionPlayWorker(Context context, DispacherCallback workerCallbackImp, JavaJsProxy proxy) {
        this.context = context;
        workerCallback = workerCallbackImp;
        adManager = new AdManager();
        jsProxy = proxy;
    }

    public void playVideoByActionId(String actionId) {
        mActionId = actionId;
        // 获取直播流数据
        requestActionStreamData();
    }


    /**
     * 请求活动直播流信息
     */
    private void requestActionStreamData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityId", mActionId);
        params.put("ver", "v4");
        params.put("key", SignUtils.getLiveKey(context));  // 生成KEY
        params.put("keyType", "2");
        params.put("pf", "android");
        // Falls back to LeCloudPlayerConfig.SPF_APP when the configured spf is null or empty.
        params.put("spf", TextUtils.isEmpty(LeCloudPlayerConfig.getInstance().getSpf()) ? LeCloudPlayerConfig.SPF_APP : LeCloudPlayerConfig.getInstance().getSpf());
        List<UrlBody> list = new ArrayList<UrlBody>();
        list.add(new UrlBody(ACTION_API, LeJsHttp.METHOD_GET, params, null, 1, 5000, 1));
        LeJsHttp<ActionInfo> httpActionReq = new LeJsHttp<ActionInfo>(context, "活动信息", jsProxy, list,
                new BaseCallback<ActionInfo>() {

                    @Override
                    public void onSuccess(ResultJson<ActionInfo> resultJson) {
                        // A null ResultJson or null data is treated as an empty server reply and
                        // ends with MULT_LIVE_REQUEST_ERROR.
                        if (resultJson != null && resultJson.getData() != null) {
                            mActionInfo = resultJson.getData();
                            LeLog.dPrint(TAG, "请求到活动信息:" + mActionInfo.toString());
                            String errorCode = mActionInfo.getErrCode();
                            String msg = mActionInfo.getErrMsg();
                            // Any non-empty error code from the server ends the flow with
                            // MULT_LIVE_REQUEST_ERROR carrying the server code and message;
                            // mActionInfo has already been assigned at this point.
                            if (!TextUtils.isEmpty(errorCode)) {
                                LeLog.ePrint(TAG, "请求活动直播信息，服务器返回错误 errorCode:" + errorCode + " msg:" + msg);
                                workerCallback.onPlayError(new DispacherError(LecloudErrorConstant.MULT_LIVE_REQUEST_ERROR, errorCode, msg));
                                return;
                            }
                            // With no playable live entries there is nothing to play, so the flow
                            // ends with MULT_LIVE_NOT_USE_LIVE instead of requesting an ad.
                            if (mActionInfo.getCanPlayLiveInfos().isEmpty()) {
                                LeLog.ePrint(TAG, "请求活动直播信息，没有可用的直播信息");
                                workerCallback.onPlayError(new DispacherError(LecloudErrorConstant.MULT_LIVE_NOT_USE_LIVE, "没有可用的直播信息"));
                                return;
                            }
                            // 播放广告
                            requestAd();
                        } else {
                            LeLog.ePrint(TAG, "请求活动信息失败 返回信息为空");
                            // 服务器返回异常
                            workerCallback.onPlayError(new DispacherError(LecloudErrorConstant.MULT_LIVE_REQUEST_ERROR, "返回信息为空"));
                        }
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        LeLog.ePrint(TAG, "活动请求错误: " + DispatcherEvent.parseVolleyError(error), error);
                        DispacherError dispacherError = new DispacherError(LecloudErrorConstant.MULT_LIVE_REQUEST_ERROR, "网络请求出错");
                        // The VolleyError is attached to the dispatcher error before it is
                        // reported, so the owner gets both the request error code and the network
                        // error.
                        dispacherError.setHttpCode(error);
                        workerCallback.onPlayError(dispacherError);
                    }
                }, new ActionParser());
        httpActionReq.doWork();
    }

    /**
     * Returns null, meaning no ad, when there is no ActionInfo or its ark is null, empty or "0";
     * for example an ark of "0" skips the ad and goes straight to live. Otherwise it builds a live
     * preroll request with the activity id as sid.
     */
    private BaseAdReqParam getArkAdReqParam() {
        BaseAdReqParam baseAdReqParam = null;
        if (mActionInfo != null && !TextUtils.isEmpty(mActionInfo.getArk()) && !mActionInfo.getArk().equals("0")) {
            baseAdReqParam = new BaseAdReqParam();
            baseAdReqParam.arkId = mActionInfo.getArk();
            baseAdReqParam.adReqType = BaseAdReqParam.BaseAdReqType.REQ_Live;
            baseAdReqParam.adZoneType = BaseAdReqParam.BaseLetvAdZoneType.PREROLL; //片头
            baseAdReqParam.dynamicParams = new HashMap<>();
            baseAdReqParam.sid = mActionId;
            String uuid = DataUtils.getData(DataUtils.getUUID(context));
            baseAdReqParam.dynamicParams.put("uuid", uuid);
            baseAdReqParam.dynamicParams.put("vlen", "0");
            baseAdReqParam.dynamicParams.put("py", "LeCloud_Android_SDK_4.0");
        }
        return baseAdReqParam;
    }

    /**
     * 请求广告，无广告参数或不需要广告时直接播放直播
     */
    protected void requestAd() {
        BaseAdReqParam baseAdReqParam = getArkAdReqParam();
        // An ad is requested only when there is an ark parameter and the isAd flag is true, which
        // is its default until setAD(false); otherwise live starts at once in the else branch.
        if (baseAdReqParam != null && getAd()) {
            // 开始请求广告时间
            startRequestAd();
            // The ad module reads the ad player's current time through this adapter, which asks
            // workerCallback again on each call.
            IPlayerStatus iplayerStatus = new IPlayerStatus() {

                @Override
                public int getCurADPlayerCurTime() {
                    return workerCallback.getADPlayerCurTime();
                }
            };
            // 请求广告
            adManager.getAdData(context, baseAdReqParam.getArkAdReqParam(iplayerStatus), null, new AdCallBack() {
                @Override
                public void onAdBack(int event, String muri, int adDuration, ArrayList<BaseAdElement> adList) {
                    // Only a combined ad with a non-empty muri plays an ad. Every other reply
                    // falls through to live, so playback still starts.
                    if (event == AdCallBack.AD_COMBINE_SUCCESS && !TextUtils.isEmpty(muri)) {
                        AdPlayInfo adPlayInfo = new AdPlayInfo(muri, adDuration, adList);
                        workerCallback.playVideoAD(adPlayInfo);
                    } else {
                        workerCallback.playByLive(mActionInfo);
                    }
                }
            });
        } else {
            workerCallback.playByLive(mActionInfo);
        }

    }

    /**
     * Called once the ad has finished; the super call turns the time stored by startRequestAd into
     * requestAdTime, then live playback starts with the stored mActionInfo.
     */
    @Override
    public void playAdDone() {
        // 结束广告请求时间
        super.playAdDone();
        workerCallback.playByLive(mActionInfo);
    }


}
