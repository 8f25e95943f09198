/*
 * Requests live-stream play info for a live or stream id and reports the outcome to a
 * WorkerListener. liveAuth first fills a query template with the id, play type and a signed key.
 * It then splits that query into parameters and sends them to the primary stream host and to three
 * fallback hosts through LeJsHttp. The callback turns an empty stream list or a network error into
 * a DispacherError with a specific error type. A non-empty list is passed on as success, after the
 * customer id has been copied into the shared MediaInfo.
 */
package com.lecloud.dispatcher.auth;

import android.content.Context;
import android.text.TextUtils;

import com.lecloud.base.common.LecloudErrorConstant;
import com.lecloud.base.net.BaseCallback;
import com.lecloud.base.net.json.ResultJson;
import com.lecloud.dispatcher.callback.controller.WorkerListener;
import com.lecloud.dispatcher.event.DispacherError;
import com.lecloud.dispatcher.play.entity.StreamInfoArray;
import com.lecloud.dispatcher.play.parser.StreamParser;
import com.lecloud.dispatcher.play.util.SignUtils;
import com.lecloud.dispatcher.worker.MediaInfo;
import com.lecloud.js.http.LeJsHttp;
import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.js.webview.entity.UrlBody;
import com.lecloud.leutils.LeLog;
import com.android.volley.AuthFailureError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 直播鉴权
 */
public class LiveAuth {
    private static final String TAG = "LiveAuth";

    // 直播重试地址
    private static final String[] LIVE_RETRY_URL = new String[]{"http://203.0.113.1",
            "http://203.0.113.2", "http://203.0.113.3"};

    /**
     * Public and not final, so the primary host can be reassigned at runtime; each request reads
     * it when the URL is built.
     */
    public static String LIVE_STREAM_URL = "http://stream-api.example";
    public static final String API_GET_LIVE_STREAM = "/v3/rtmp/rtmplive/playInfo";
    private static final String LIVE_ID_PARAMS = "liveIdParams";
    /**
     * Template whose placeholders LIVE_ID_PARAMS, keyValue and playTypeValue are replaced with
     * real values in liveAuth.
     */
    public static String URL_GET_LIVE_STREAM = "?" + LIVE_ID_PARAMS + "&keyType=2&key=keyValue&playType=playTypeValue";

    public static void liveAuth(final Context context, JavaJsProxy jsProxy, final String liveId,
                                final String streamId, boolean isLetv, final MediaInfo info,
                                final WorkerListener listener, boolean isLive) {

        String liveParam = "";
        // liveId wins when both ids are given; with neither, liveParam stays "" and the later
        // replace calls change nothing. Example: liveId "abc" and isLetv true give
        // "?liveId=abc&keyType=2&key=<signed key>&playType=2".
        if (!TextUtils.isEmpty(liveId)) {
            liveParam = URL_GET_LIVE_STREAM.replace(LIVE_ID_PARAMS, "liveId=" + liveId);
        } else if (!TextUtils.isEmpty(streamId)) {
            liveParam = URL_GET_LIVE_STREAM.replace(LIVE_ID_PARAMS, "streamId=" + streamId);
        }

        // The isLetv=1 flag depends only on isLive, not on the isLetv argument; that argument only
        // chooses playType 2 or 1.
        if (isLive) {
            liveParam += "&isLetv=1";
        }

        liveParam = liveParam.replace("playTypeValue", String.valueOf(isLetv ? 2 : 1));
        liveParam = liveParam.replace("keyValue", SignUtils.getLiveKey(context));

        BaseCallback<StreamInfoArray> authPlayCallBack = new BaseCallback<StreamInfoArray>() {

            @Override
            public void onSuccess(ResultJson<StreamInfoArray> json) {
                if (json == null || json.getData() == null) {
                    LeLog.ePrint(TAG, "直播鉴权返回结果为null");
                    listener.onWorkFail(new DispacherError(LecloudErrorConstant.LIVE_SERVER_REQUEST_PARSE_ERROR, "播鉴权返回结果为null"));
                } else {
                    StreamInfoArray streamInfoArray = json.getData();
                    List list = streamInfoArray.getStreams();
                    // Unknown or missing error codes keep the generic request-failed type; only
                    // the four listed codes get their own constants.
                    if (list == null || list.size() == 0) {// 没有可用的流，按错误码通知失败
                        String errCode = streamInfoArray.getErrCode();
                        String errMsg = streamInfoArray.getErrMsg();
                        LeLog.ePrint(TAG, "[liveAuth]" + errCode + errMsg);
                        int type = LecloudErrorConstant.LIVE_SERVER_REQUESST_FAILED;
                        if ("E06101".equals(errCode)) {
                            type = LecloudErrorConstant.PEOPLE_OUT_OF_NUM;
                        } else if ("E06102".equals(errCode)) {
                            type = LecloudErrorConstant.BLACK_LIST;
                        } else if ("E06103".equals(errCode)) {
                            type = LecloudErrorConstant.LIVE_SERVER_SAFE_ERROR;
                        } else if ("E06104".equals(errCode)) {
                            type = LecloudErrorConstant.LIVE_NO_PLAN;
                        }
                        listener.onWorkFail(new DispacherError(type, errCode, errMsg));
                    } else {
                        // The user id is set before onWorkSuccess so that the listener already
                        // sees it when it handles the streams.
                        info.setUserId(streamInfoArray.getCustomerId());
                        listener.onWorkSuccess(streamInfoArray);
                    }
                }
            }

            @Override
            public void onFail(VolleyError error) {
                // ServerError (e.g. 404) keeps the default 50; only timeout and auth failure get distinct
                // types.
                int type = LecloudErrorConstant.LIVE_SERVER_REQUESST_FAILED;
                if (error instanceof TimeoutError) {
                    type = LecloudErrorConstant.LIVE_SERVER_REQUESST_TIME_OUT;
                } else if (error instanceof ServerError) {
                    type = LecloudErrorConstant.LIVE_SERVER_REQUESST_FAILED;
                } else if (error instanceof AuthFailureError) {
                    type = LecloudErrorConstant.LIVE_SERVER_SAFE_ERROR;
                }
                DispacherError dispacherError = new DispacherError(type);
                dispacherError.setHttpCode(error);
                listener.onWorkFail(dispacherError);
            }
        };

        // The full URL is built only for logging and so that getVariables can pull the query out
        // as a parameter map; the hosts below get those parameters separately.
        String liveAuthUrl = new StringBuilder(String.valueOf(LIVE_STREAM_URL)).append(API_GET_LIVE_STREAM)
                .append(liveParam).toString();
        LeLog.dPrint(TAG, "访问网络 开始鉴权 鉴权地址：" + liveAuthUrl);

        List<UrlBody> urlBodyList = new ArrayList<>();

        Map<String, String> paramsMap = LeJsHttp.getVariables(liveAuthUrl);
        // The primary host goes first, followed by each entry of LIVE_RETRY_URL in order. All of
        // them use the same parameters and the same request settings.
        urlBodyList.add(new UrlBody(new StringBuilder(String.valueOf(LIVE_STREAM_URL)).append(API_GET_LIVE_STREAM).toString(), LeJsHttp.METHOD_GET,
                paramsMap, null, 1, 5000, 1));
        for (String url : LIVE_RETRY_URL) {
            urlBodyList.add(new UrlBody(new StringBuilder(url).append(API_GET_LIVE_STREAM).toString(), LeJsHttp.METHOD_GET,
                    paramsMap, null, 1, 5000, 1));
        }

        LeJsHttp mLeAuth = new LeJsHttp<>(context, "鉴权", jsProxy, urlBodyList,
                authPlayCallBack, new StreamParser());
        mLeAuth.doWork();
    }

}
