/*
 * Fetches the live status of an activity stream over HTTP and hands a LiveStatus to the caller's
 * LiveStatusCallback. getActiveLiveStatus builds GET parameters from the three ids, wraps them in
 * one UrlBody and runs a LeJsHttp request with an anonymous callback and an anonymous parser. The
 * parser turns the response body into a LiveStatus stamped with the requested live and stream ids.
 * The callback forwards that status to onSuccess, or reports a failure when parsing produced
 * nothing or the request failed. The class keeps no state, so each call is independent.
 */
package com.lecloud.dispatcher.state;

import android.content.Context;
import android.text.TextUtils;

import com.lecloud.base.net.BaseCallback;
import com.lecloud.base.net.BaseJsonParser;
import com.lecloud.base.net.ParseDataError;
import com.lecloud.base.net.json.ResultJson;
import com.lecloud.entity.LiveStatus;
import com.lecloud.entity.LiveStatusCallback;
import com.lecloud.js.http.LeJsHttp;
import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.js.webview.entity.UrlBody;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveStatusManager {

    /**
     * 直播状态接口
     */
    private static final String ACTIVE_STATUS_API = "http://api.streaming.example/rtmp/getActivityStatus";

    /**
     * 请求活动直播状态，activityId 为空时不请求
     */
    public static void getActiveLiveStatus(final String activityId, final String liveId, final String streamId,
                                           Context context, JavaJsProxy jsProxy, final LiveStatusCallback callback) {
        // A null or empty activityId returns here without sending a request and without ever
        // calling the callback.
        if (TextUtils.isEmpty(activityId)) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("activityId", activityId);
        map.put("liveId", liveId);
        map.put("streamId", streamId);
        map.put("ver", "v4");
        List<UrlBody> list = new ArrayList<UrlBody>();
        list.add(new UrlBody(ACTIVE_STATUS_API, LeJsHttp.METHOD_GET, map, null, 1, 5000, 1));
        new LeJsHttp<LiveStatus>(context, "直播状态", jsProxy, list,
                new BaseCallback<LiveStatus>() {
                    @Override
                    public void onSuccess(ResultJson<LiveStatus> result) {
                        // Null data means parsing produced no status, which is reported as a failure.
                        if (result.getData() != null) {
                            callback.onSuccess(result.getData());
                        } else {
                            callback.onFail(new ParseDataError("直播状态解析失败"));
                        }
                    }

                    @Override
                    public void onFail(VolleyError e) {
                        // Network failures reach the caller unchanged as the VolleyError.
                        callback.onFail(e);
                    }
                }, new BaseJsonParser<LiveStatus>() {
            @Override
            public ResultJson<LiveStatus> parseModel(String response) {
                ResultJson<LiveStatus> resultJson = new ResultJson<LiveStatus>();
                // A null response, or any exception while parsing the JSON or building the
                // LiveStatus, returns a ResultJson whose data is null.
                if (response != null) {
                    try {
                        JSONObject object = new JSONObject(response);
                        LiveStatus liveStatus = new LiveStatus(object);
                        // The ids are taken from the method arguments, so the result carries the
                        // same liveId and streamId the caller asked with.
                        liveStatus.setLiveId(liveId);
                        liveStatus.setStreamId(streamId);
                        resultJson.setData(liveStatus);
                    } catch (Exception e) {
                    }
                }
                return resultJson;
            }
        }).doWork();
    }
}
