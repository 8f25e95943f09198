/*
 * Drives on-demand playback. playVideo builds a fresh Config, and startAuth stops the current
 * video, clears the auth flag and sends a GPC request whose callback can retry through
 * TimeStampErrorRetry. onWorkSuccess stores the video map, fills videoRateMap from each Video's
 * vtype and definition, reports mediaInfo and requests an ad; rate choice follows directly, from
 * VodAdCallBack, or from playAdDone. playVideoByDefinition validates the choice, Base64-decodes
 * the main URL and derives the DRM marker, then requestDispacher appends format parameters and
 * asks mCdeHelper to resolve it. mPlayerAuth lets onCDEInitSuceeful start playback when
 * authentication finished before CDE did.
 */
package com.lecloud.dispatcher.worker;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.lecloud.ad.types.BaseAdReqParam;
import com.lecloud.base.common.LecloudErrorConstant;
import com.lecloud.dispatcher.cde.NodeCallBack;
import com.lecloud.dispatcher.event.DispacherError;
import com.lecloud.dispatcher.gpc.GpcHelper;
import com.lecloud.dispatcher.gpc.GpcResultCallback;
import com.lecloud.dispatcher.manager.LeDispatcherManager;
import com.lecloud.dispatcher.play.entity.Config;
import com.lecloud.dispatcher.play.entity.Video;
import com.lecloud.dispatcher.play.parser.NodeParser;
import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.leutils.DataUtils;
import com.lecloud.leutils.LeLog;
import com.letv.adlib.sdk.types.ArkAdReqParam;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class VodPlayWorker extends BasePlayWorker {

    private static final String TAG = "VodPlayWorker";
    /**
     * Null until the first successful authentication; playVideoByDefinition looks definitions up
     * in it directly.
     */
    public LinkedHashMap<String, Video> videoMap;

    /**
     * Holds "0" or "1" from isDrmVideo for the last dispatched video; "0" turns on the fifth
     * getUrl argument.
     */
    private String isDrm;

    /**
     * Package-private so TimeStampErrorRetry can resend the same request; rebuilt by each
     * playVideo.
     */
    Config mConfig;
    /**
     * Replaced at each startAuth; a timestamp retry reuses the current one.
     */
    GpcResultCallback gpcCallback;


    /**
     * True from a successful authentication until a failure or the next startAuth.
     */
    private boolean mPlayerAuth;

    public VodPlayWorker(Context context, JavaJsProxy jsProxy) {
        super(context, jsProxy);
    }

    /**
     * isContinue defaults to true.
     */
    public void playVideo(String userUnique, String videoUnique, String userKey, String checkCode, String payerName) {
        playVideo(userUnique, videoUnique, userKey, checkCode, payerName, true);
    }

    public void playVideo(String userUnique, String videoUnique, String userKey, String checkCode, String payerName, boolean isContinue) {
        // A fresh Config per call means no field of an earlier video carries over.
        mConfig = new Config();
        mConfig.setUserKey(userKey);
        mConfig.setUserUnique(userUnique);
        mConfig.setVideoUnique(videoUnique);
        mConfig.setCheckCode(checkCode);
        mConfig.setPayerName(payerName);
        mConfig.setContinue(isContinue);

        startAuth();

    }

    @Override
    protected void startAuth() {
        super.startAuth();
        stopVideo();
        // Cleared first so a CDE init that arrives during the new request does not replay the
        // previous video.
        mPlayerAuth = false;
        LeLog.dPrint(TAG, "开始鉴权...uu:" + mConfig.getUserUnique() + " vu:" + mConfig.getVideoUnique());
        gpcCallback = new GpcResultCallback(this.mediaInfo, this, new TimeStampErrorRetry(this));

        Map<String, String> playType = new HashMap<String, String>();
        playType.put("playid", "0");
        playType.put("pf", "android");
        playType.put("spf", "0");
        GpcHelper.gpcRequestNew(context, jsProxy, mConfig.getUserKey(), mConfig.getUserUnique(),
                mConfig.getVideoUnique(), mConfig.getPayerName(), mConfig.getCheckCode(), playType, gpcCallback);

    }

    /**
     * Uses the last chosen definition; if none was chosen, the lookup fails with an
     * unavailable-definition error.
     */
    private void startToPlay() {
        playVideoByDefinition(mDefinition);
    }

    @Override
    public void playVideoByDefinition(String definition) {
    	super.playVideoByDefinition(definition);
        Log.d(TAG, "[playVideoByDefinition]");
        // Same order of checks as live playback, with a null videoMap also treated as an unknown
        // definition.
        if (videoMap == null || !videoMap.containsKey(definition)) {
            LeLog.ePrint(TAG, "非法的码率:" + definition);
            workerCallback.onPlayError(new DispacherError(LecloudErrorConstant.UNAVAILABLE_DEFINITION, "视频没有该码率"));
            return;
        }

        Video video = videoMap.get(definition);
        String url = video.getMain_url();

        if (TextUtils.isEmpty(url)) {
            LeLog.ePrint(TAG, "当前码率对应的url为空 码率id:" + definition);
            workerCallback.onPlayError(new DispacherError(LecloudErrorConstant.UNAVAILABLE_DEFINITION, "码率对应的播放地址为空"));
            return;
        }

        if (LeDispatcherManager.isInitCDE) {
            this.mDefinition = definition;
            // The main URL is stored Base64-encoded and is decoded as UTF-8 only after CDE is
            // known to be ready. Invalid Base64 makes Base64.decode throw
            // IllegalArgumentException.
            url = new String(Base64.decode(url, Base64.DEFAULT), Charset.forName("UTF-8"));

            // Recomputed for each definition, so switching definitions can change the flag.
            isDrm = isDrmVideo(video);
            requestDispacher(url);
        } else {
            LeLog.ePrint(TAG, "鉴权成功，没有调用播放，由于CDE还未或未初始化成功");
            workerCallback.onPlayError(new DispacherError(LecloudErrorConstant.PLAY_ERROR_CDE_NOT_INIT,
                    "CDE未初始化成功"));
        }

    }

    @Override
    protected void requestDispacher(String url) {
        super.requestDispacher(url);

        String params = "&format=2&expect=3";
        // Appended to the decoded URL.
        url = url + params;

        LeLog.dPrint(TAG, "调度地址:" + url);
        mCdeHelper.setNodeParser(new NodeParser());
        mCdeHelper.setNodeCallBack(new NodeCallBack(this, mediaInfo));
        // A null isDrm counts as not "0".
        mCdeHelper.getUrl(url, getCurrentJsUUID(), true, false, !TextUtils.isEmpty(isDrm) && isDrm.equals("0"), mediaInfo.getVideoId(), jsProxy, mediaInfo.getUserId(), this);
    }

    // a store path containing "_s." marks the video with "0", otherwise "1"
    private String isDrmVideo(Video video) {
        String isDrm = "1";
        if (video != null) {
            String storePath = video.getStorePath();
            if (!TextUtils.isEmpty(storePath)) {
                if (storePath.indexOf("_s.") != -1) {
                    isDrm = "0";
                }
            }
        }
        return isDrm;
    }


    @Override
    public void onCDEInitSuceeful() {
    	super.onCDEInitSuceeful();
    	// Covers the case where authentication finished before CDE; the last chosen definition is
    	// then played.
    	if (mPlayerAuth) {
    		startToPlay();
    	}
    }
    
    @Override
    public void onWorkFail(DispacherError error) {
        mPlayerAuth = false;
        LeLog.ePrint(TAG, "鉴权失败了");

        workerCallback.onPlayError(error);
    }

    @Override
    public void onWorkSuccess(Object object) {
        mPlayerAuth = true;
        requestMeiziDone();
        // Unchecked cast. Entries are added in videoMap's iteration order, and a repeated vtype is
        // put again with the later definition name.
        videoMap = (LinkedHashMap<String, Video>) object;

        for (Map.Entry<String, Video> entry : videoMap.entrySet()) {
            videoRateMap.put(entry.getValue().getVtype(), entry.getValue().getDefinition());
        }

        // With no rates, the ad request is skipped and an error is reported.
        if (videoRateMap.isEmpty()) {
            LeLog.ePrint(TAG, "媒资请求成功，但码率列表为空");
            workerCallback.onPlayError(new DispacherError(LecloudErrorConstant.DEFINITION_LIST_EMPTY, "码率列表为空"));
        } else {
            workerCallback.setMediaInfo(mediaInfo);
            workerCallback.onWorkSuccess();
            requestAd();
        }

    }

    /**
     * Returns null, meaning no ad, when arkId is empty or "0". Each call builds a new object, so
     * requestAd builds two.
     */
    protected BaseAdReqParam getArkAdReqParam() {
        BaseAdReqParam reqParam = null;
        if (!TextUtils.isEmpty(arkId) && !arkId.equals("0")) {
            reqParam = new BaseAdReqParam();
            reqParam.adReqType = BaseAdReqParam.BaseAdReqType.REQ_Vod;
            reqParam.arkId = arkId;
            reqParam.adZoneType = BaseAdReqParam.BaseLetvAdZoneType.PREROLL;
            reqParam.dynamicParams = new HashMap<String, String>();

            reqParam.uid = mediaInfo.getUserId();
            reqParam.dynamicParams.put("vid", String.valueOf(mediaInfo.getVideoId()));
            reqParam.dynamicParams.put("uuid", DataUtils.getData(DataUtils.getUUID(context)));
            reqParam.dynamicParams.put("vlen", mediaInfo.getDuration());
            reqParam.dynamicParams.put("py", "LeCloud_Android_SDK_4.0");
            reqParam.dynamicParams.put("androidId", DataUtils.getAndroidId(context));

        }

        return reqParam;
    }

    private void requestAd() {
        // A missing ark id or a false getAd() goes straight to definition choice; otherwise the
        // choice waits for VodAdCallBack.
        if (getArkAdReqParam() == null || !getAd()) {
            workerCallback.playByDefinition(videoRateMap);
        } else {
            startRequestAd();
            // Lets the ad library read the ad player's current time during the request.
            VodPlayerStatus adPlayerStatus = new VodPlayerStatus(this);
        	 ArkAdReqParam reqParam = getArkAdReqParam().getArkAdReqParam(adPlayerStatus);
            adManager.getAdData(context, reqParam, null, new VodAdCallBack(this));
        }
    }

    @Override
    public void playAdDone() {
        super.playAdDone();
        // The ad is finished, so the rate list is offered for a definition choice.
        workerCallback.playByDefinition(videoRateMap);
    }


}
