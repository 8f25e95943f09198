/*
 * Builds the signed query for the VOD GPC API and sends it through LeJsHttp as one GET, with the
 * same GpcResultCallback acting as both parser and result callback.
 */
package com.lecloud.dispatcher.gpc;

import android.content.Context;

import com.lecloud.js.http.LeJsHttp;
import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.js.webview.entity.UrlBody;
import com.lecloud.leutils.LeLog;
import com.lecloud.leutils.LeMd5Util;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点播媒资（GPC）请求：取视频信息和各码率的调度地址。
 */
public class GpcHelper {

    private static final String TAG = "GpcHelper";

    /**
     * 媒资接口地址
     */
    public static final String GPC_API = "http://api.videocloud.example/gpc/vod/getPlayInfo";

    /**
     * 参数为 playType（playid、pf、spf）加上用户、视频标识；sign 为 md5(uu + vu + tm + userKey)，userKey 不随请求发送。
     */
    public static void gpcRequestNew(Context context, JavaJsProxy jsProxy, String userKey, String userUnique,
                                     String videoUnique, String payerName, String checkCode,
                                     Map<String, String> playType, GpcResultCallback callback) {
        // Copied so the caller's playType map is left unchanged; a playType key with the same name
        // as one set below is overwritten.
        Map<String, String> params = new HashMap<String, String>(playType);
        // Seconds since the epoch; a time far from the server's clock comes back as code 20,
        // handled in BaseGpcResultCallback.
        String tm = String.valueOf(System.currentTimeMillis() / 1000);
        params.put("uu", userUnique);
        params.put("vu", videoUnique);
        params.put("payer_name", payerName);
        params.put("check_code", checkCode);
        params.put("tm", tm);
        // Example: uu "a", vu "b", tm "100" and key "k" sign the string "ab100k".
        params.put("sign", LeMd5Util.md5(userUnique + videoUnique + tm + userKey));
        LeLog.dPrint(TAG, "媒资请求 uu:" + userUnique + " vu:" + videoUnique);

        List<UrlBody> urlBodyList = new ArrayList<UrlBody>();
        urlBodyList.add(new UrlBody(GPC_API, "GET", params, null, 1, 5000, 1));
        LeJsHttp<JSONObject> leJsHttp = new LeJsHttp<JSONObject>(context, "媒资", jsProxy, urlBodyList,
                callback, callback);
        leJsHttp.doWork();
    }
}
