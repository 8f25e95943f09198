/*
 * Sends the live-room requests for online user count, abuse reports and player configuration. Each
 * method builds a parameter map and wraps the endpoint in a single UrlBody. It then passes that
 * UrlBody, the callback and a parser to a new LeJsHttp, whose doWork starts the request. One
 * shared instance holds the application context and the JavaJsProxy that every LeJsHttp receives.
 */
package com.lecloud.js.action;

import android.content.Context;
import android.text.TextUtils;

import com.lecloud.LeConstants;
import com.lecloud.base.net.BaseCallback;
import com.lecloud.js.action.entity.ActionLiveConfig;
import com.lecloud.js.action.entity.LinePeople;
import com.lecloud.js.http.LeJsHttp;
import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.js.webview.entity.UrlBody;
import com.lecloud.leutils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点播直播交互类
 */
public class LeActionRequestHelper {

    //获取直播配置
    private final String ACTION_CONFIG_URL = "http://api.videocloud.example/rtmp/getPlayerConfigeration";
    //获取在线人数
    private final String ACTION_LINE_PEOPLE = "http://api.videocloud.example/rtmp/getOnlineUserCount";
    //上报举报
    private final String ACTION_INFORM_URL = "http://api.videocloud.example/rtmp/reportActivity";

    private Context context;
    private JavaJsProxy jsProxy;
    private static LeActionRequestHelper instance;

    /**
     * The context is taken from LeConstants, not from a caller, and whatever it holds at first
     * construction is kept for the life of the instance.
     */
    private LeActionRequestHelper(JavaJsProxy jsProxy) {
        this.context = LeConstants.getContext();
        this.jsProxy = jsProxy;
    }

    /**
     * Only the first call's jsProxy is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static synchronized LeActionRequestHelper getInstance(JavaJsProxy jsProxy) {
        if (instance == null)
            instance = new LeActionRequestHelper(jsProxy);
        return instance;
    }


    /**
     * 请求在线人数
     *
     * @param acId     直播间activityId
     * @param callback 请求回调
     */
    public void requestLinePeople(String acId, BaseCallback<LinePeople> callback) {
        // With a null or empty id nothing is sent and the callback is never called.
        if (!TextUtils.isEmpty(acId)) {
            Map<String, String> params = new HashMap<>();
            params.put("id", acId);
            params.put("type", "1");
            params.put("ver", "v4");
            List<UrlBody> urls = new ArrayList<UrlBody>();
            urls.add(new UrlBody(ACTION_LINE_PEOPLE, LeJsHttp.METHOD_GET, params, null, 1, 5000, 1));
            LeJsHttp<LinePeople> leJsHttp = new LeJsHttp<>(context, "获取在线人数", jsProxy, urls, callback, new ActionLinePeopleParser());
            leJsHttp.doWork();
        }
    }

    /**
     * 上报举报
     */
    public void requestInformMessage(String activityId, BaseCallback<LinePeople> callback) {
        // An empty activityId still passes this check. A null id or a null IP skips the request
        // silently. The IP is read again below, so the value sent comes from a second call.
        if (activityId != null && NetworkUtils.getIP() != null) {
            Map<String, String> params = new HashMap<>();
            params.put("activityId", activityId);
            params.put("ip", NetworkUtils.getIP());
            params.put("clientType", "3");
            params.put("ver", "v4");
            List<UrlBody> urls = new ArrayList<UrlBody>();
            urls.add(new UrlBody(ACTION_INFORM_URL, LeJsHttp.METHOD_POST, params, null, 1, 5000, 1));

            // No parser is passed, so this class does not turn the report's response into a
            // LinePeople.
            LeJsHttp<LinePeople> leJsHttp = new LeJsHttp<>(context, "上报举报", jsProxy, urls, callback, null);
            leJsHttp.doWork();
        }
    }

    /**
     * 获取PLAYER 配置信息
     *
     * @param acId         直播间activityId
     * @param callback     请求回调
     */
    public void requestActionConfig(String acId, BaseCallback<ActionLiveConfig> callback) {
        if (!TextUtils.isEmpty(acId)) {
            Map<String, String> params = new HashMap<>();
            params.put("activityId", acId);
            params.put("spf", "1");
            params.put("ver", "v4");
            List<UrlBody> urls = new ArrayList<>();
            // Same UrlBody settings as the other two requests, differing only in URL, method and
            // parameters.
            urls.add(new UrlBody(ACTION_CONFIG_URL, LeJsHttp.METHOD_GET, params, null, 1, 5000, 1));

            LeJsHttp<ActionLiveConfig> leJsHttp = new LeJsHttp<>(context, "获取配置信息", jsProxy, urls, callback, new ActionConfigParser());
            leJsHttp.doWork();
        }
    }
}
