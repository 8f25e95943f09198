/*
 * playVideo resets the timing fields and rate map inherited from VodPlayWorker, stops the current
 * video, builds the SaaS query and sends it. The GpcResultCallback fills mediaInfo and reports to
 * this worker as its WorkerListener. request can run twice for one play, at start and once more on
 * a timestamp error, reusing the same params and callback.
 */
package com.lecloud.dispatcher.sass;

import android.content.Context;

import com.lecloud.dispatcher.gpc.BaseGpcResultCallback;
import com.lecloud.dispatcher.gpc.GpcResultCallback;
import com.lecloud.dispatcher.worker.VodPlayWorker;
import com.lecloud.js.http.LeJsHttp;
import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.js.webview.entity.UrlBody;
import com.lecloud.leutils.LeLog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SaaS 点播：媒资只按 uu、vu 请求，不需要 userKey 签名；应答格式与点播媒资相同，
 * 之后的码率选择、广告和调度都沿用 VodPlayWorker。
 */
public class SaasVodPlayWorker extends VodPlayWorker {

    private static final String TAG = "SaasVodPlayWorker";

    /**
     * SaaS 媒资接口地址
     */
    public static final String SAAS_API = "http://saas-api.example/vod/getPlayInfo";

    private Map<String, String> params;
    private GpcResultCallback saasCallback;

    public SaasVodPlayWorker(Context context, JavaJsProxy proxy) {
        super(context, proxy);
    }

    /**
     * @param p 播放类型（playid）
     */
    public void playVideo(String uu, String vu, String p) {
        // 重置媒资和调度耗时，停止当前视频
        requestMeiziTime = 0;
        requestDispacherTime = 0;
        startRequestMeiziTime = System.currentTimeMillis();
        // Cleared so rates from the previous video are not kept alongside the new reply.
        videoRateMap.clear();
        stopVideo();
        LeLog.dPrint(TAG, "SaaS 媒资请求 uu:" + uu + " vu:" + vu);

        params = new HashMap<String, String>();
        params.put("uu", uu);
        params.put("vu", vu);
        params.put("playid", p);
        params.put("pf", "android");
        // 时间戳错误时用同一个回调再请求一次
        saasCallback = new GpcResultCallback(mediaInfo, this, new BaseGpcResultCallback.TimeStampRetry() {
            @Override
            public void onTimeStampRetry() {
                request();
            }
        });
        request();
    }

    private void request() {
        // tm is refreshed on each send, so a retry after a timestamp error carries the current
        // time rather than the rejected one.
        params.put("tm", String.valueOf(System.currentTimeMillis() / 1000));
        List<UrlBody> urlBodyList = new ArrayList<UrlBody>();
        urlBodyList.add(new UrlBody(SAAS_API, "GET", params, null, 1, 5000, 1));
        // The callback serves as both parser and result handler, as in GpcHelper.
        new LeJsHttp<JSONObject>(context, "SaaS媒资", jsProxy, urlBodyList, saasCallback, saasCallback).doWork();
    }
}
