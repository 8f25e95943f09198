/*
 * Runs one HTTP request whose server list and response body pass through the JavaScript layer
 * behind JavaJsProxy, then reports to the caller's callback. doWork offers the first UrlBody to
 * JS; the reply may replace the server list and set jsType. volley then submits the request for
 * the UrlBody at urlBodyIndex, with this object as both data parser and callback. parseModel lets
 * JS rewrite the body or ask for a retry before the supplied parser runs, and onSuccess and onFail
 * choose between retrying and reporting. Retries share the server list, urlBodyIndex and each
 * UrlBody's retry counter, which only checkRequestQueen advances.
 */
package com.lecloud.js.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lecloud.base.net.BaseCallback;
import com.lecloud.base.net.BaseJsonParser;
import com.lecloud.base.net.BaseNeedRetryCallback;
import com.lecloud.base.net.BaseRequest;
import com.lecloud.base.net.VolleyExecutor;
import com.lecloud.base.net.json.ResultJson;
import com.lecloud.js.webview.JSExecutor;
import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.js.webview.entity.JavaJsResult;
import com.lecloud.js.webview.entity.UrlBody;
import com.lecloud.leutils.LeLog;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 先把请求交给JS处理，再发起http请求；返回的json经JS过滤后由parser解析
 *
 * doWork()发起请求
 * onSuccess()回调
 */
public class LeJsHttp<T> extends BaseJsonParser<T> implements
        BaseCallback<T> {
    private static final String TAG = "LeJsHttp";
    private JavaJsProxy jsProxy;
    private Context context;

    /**
     * Ordered fallback servers, read at urlBodyIndex. doWork may swap in the list returned by JS,
     * and the index is not reset when that happens.
     */
    List<UrlBody> retryServers;
    private BaseCallback<T> callback;


    /**
     * Index into retryServers. Only checkRequestQueen moves it, one step at a time and never past
     * the last entry.
     */
    private int urlBodyIndex = 0;
    private static final boolean useJsHttp = true;
    String requestName;
    BaseJsonParser<T> parser;
    /**
     * Stays null unless JS accepted the request and a parser was supplied. Only a non-null value
     * makes parseModel route the body through JS.
     */
    String jsType;

    public LeJsHttp(Context context, String requestName, JavaJsProxy jsProxy, List<UrlBody> retryServers,
                    BaseCallback<T> callback, BaseJsonParser<T> parser) {
        this.context = context;
        this.retryServers = retryServers;
        this.callback = callback;
        this.parser = parser;
        this.jsProxy = jsProxy;
        this.requestName = requestName;
    }

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    /**
     * A null map gives an empty object. Null or empty values are stored as "" so every key still
     * appears, for example {a=null} becomes {"a":""}.
     */
    public static JSONObject MapToJson(Map<String, String> map) {
        JSONObject jsonObj = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                try {
                    String value = entry.getValue();
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    }
                    jsonObj.put(entry.getKey(), value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObj;
    }

    /**
     * 返回 APIHost 现在是Query前面的分量
     */
    public static String getAPIHost(String url) {
        if (url.indexOf("?") != -1) {
            return url.substring(0, url.indexOf("?"));
        } else {
            return url;
        }
    }

    /**
     * Splits the query after the first '?' and each pair at its first '=', so "h/p?a=1&b=x=y"
     * gives a→1 and b→x=y. A later duplicate key overwrites an earlier one.
     */
    public static Map<String, String> getVariables(String url) {
        Map<String, String> variableMap = new HashMap<String, String>();
        try {
            // A null url throws here, and the outer catch returns the empty map.
            String variablePart = url.substring(url.indexOf("?") + 1, url.length());
            String[] variableArray = variablePart.split("&");
            for (String inner : variableArray) {
                try {
                    // A pair with no '=' makes substring throw, so it is logged and skipped. With
                    // no '?' at all the whole URL is scanned, so "h/p" yields an empty map.
                    variableMap.put(inner.substring(0, inner.indexOf("=")), inner.substring(inner.indexOf("=") + 1, inner.length()));
                } catch (Exception e) {
                    LeLog.ePrint(TAG, "[getVariables] error:" + inner, e);
                    continue;
                }
            }
        } catch (Exception ex) {
        }
        return variableMap;
    }

    public void doWork() {
        if (useJsHttp) {
            // Only the first UrlBody is offered to JS, whatever urlBodyIndex is.
            UrlBody tempUrlBody = retryServers.get(0);
            JSONObject params = new JSONObject();
            try {
                params.put("url", tempUrlBody.getUrl());
                params.put("method", tempUrlBody.getStrMethod());
                params.put("variables", MapToJson(tempUrlBody.getVariables()));
                params.put("header", MapToJson(tempUrlBody.getHeader()));
                jsProxy.request(requestName, params, new JSExecutor.JsReturnDataCallback() {
                    @Override
                    public void result(JavaJsResult jsResult) {
                        // The JS list replaces retryServers only when the result is ok and
                        // available; otherwise the local list is kept.
                        if (jsResult != null && jsResult.isOk() && jsResult.isAvaliable()) {
                            retryServers = jsResult.getJsResponse().urlList;
                            if (LeJsHttp.this.parser != null) {
                                jsType = jsResult.getJsResponse().type;
                            }
                        } else {
                            LeLog.ePrint(TAG, jsResult != null ? requestName + (jsResult.getErrorMsg() + "改用本地默认的http") : requestName + "改用本地默认的http");
                        }
                        // The request is sent whether or not JS succeeded. The catch below also
                        // falls back to volley if building params or calling request throws.
                        volley();
                    }
                });
            } catch (Exception e) {
                LeLog.ePrint(TAG, "dowork use default http", e);
                volley();
            }
        } else {
            volley();
        }
    }

    private UrlBody getCurrentUrlBody() {
        // retryServers must hold an entry at urlBodyIndex, including after JS has replaced the
        // list.
        return retryServers.get(urlBodyIndex);
    }

    // 正式开始发起http请求
    final void volley() {
        UrlBody currentUrlBody = getCurrentUrlBody();
        // Connect timeout is 5000 ms and read timeout 8000 ms. This object is registered as both
        // data parser and callback.
        BaseRequest.Builder vBuilder = new BaseRequest.Builder()
                .setMethod(currentUrlBody.getMethod()).setDataParser(this)
                .setConnectTimeout(5 * 1000).setReadTimeout(8 * 1000)
                .setCallback(this).setUrl(currentUrlBody.getUrl());
        if (currentUrlBody.getVariables() != null
                && currentUrlBody.getVariables().size() > 0) {
            // GET sends the variables as query parameters, and any other method sends getPostBody
            // instead. With no variables, neither is set.
            if (currentUrlBody.getMethod() == Request.Method.GET) {
                vBuilder.setParameters(currentUrlBody.getVariables());
                vBuilder.setParseEmptyValUrl(true);
            } else {
                vBuilder.setBody(currentUrlBody.getPostBody());
            }
        }
        if (currentUrlBody.getHeader() != null) {
            Map<String, String> headerMap = currentUrlBody.getHeader();
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                vBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        BaseRequest vRequest = vBuilder.build();
        VolleyExecutor.getInstance(context).submit(vRequest);
    }

    /**
     * 先交给JS过滤返回的json，JS要求重试时返回null，否则由parser解析
     */
    @Override
    public ResultJson<T> parseModel(String json) {
        ResultJson<T> model = null;
        boolean needRequestAgain = false;
        // When jsType is null, JS is skipped and the raw body goes straight to parser.
        if (jsType != null) {
            try {
                JSONObject reqJson = new JSONObject();
                reqJson.put("type", jsType);
                // A body that is not a JSON object throws here; the catch logs it, and the
                // unfiltered body is then parsed.
                reqJson.put("data", new JSONObject(json));
                reqJson.put("error", "");
                JavaJsResult jsResult = jsProxy.response(requestName, reqJson, null);
                if (jsResult != null && jsResult.isAvaliable()) {
                    // A retry needs JS to ask for it and checkRequestQueen to allow it, and that
                    // check spends one attempt. When no attempt is left, the data JS returned is
                    // used instead.
                    if (jsResult.getJsResponse().needRetry() && checkRequestQueen()) {
                        needRequestAgain = true;
                        LeLog.dPrint(TAG, "js解析数据后，通知客户端重新请求");
                        retryDelay();
                    } else {
                        json = jsResult.getJsResponse().getData();
                    }
                } else {
                    LeLog.ePrint(TAG, "js 过滤http结果失败 \n" + "json:" + json);
                }
            } catch (Exception e) {
                LeLog.ePrint(TAG, "js 过滤http结果失败 \n" + "json:" + json, e);
            }
        }
        // When a retry was scheduled, model stays null so that onSuccess drops this response.
        if (!needRequestAgain) {
            if (parser != null) {
                long time = System.currentTimeMillis();
                model = parser.parseModel(json);
                // Elapsed milliseconds are turned into seconds with two decimals, for example 1234
                // ms becomes 1.234 and is logged as "1.23".
                Double d = Double.parseDouble(String.valueOf(System.currentTimeMillis() - time)) / 1000;
                String s = new DecimalFormat("0.00").format(d);
                LeLog.dPrint(TAG, "解析请求" + requestName + "后得到的数据耗时:" + s + "s");
            } else {
                // Without a parser, an empty ResultJson is returned so the callback is still
                // reached.
                model = new ResultJson<T>();
            }
        }
        return model;
    }

    @Override
    public void onSuccess(ResultJson<T> result) {
        // A null result is dropped: a retry asked for in parseModel is on its way (an empty body
        // also gives null). Null data goes on to the callback, which reports it.
        if (result == null) {
            return;
        }
        if (callback != null) {
            // A BaseNeedRetryCallback can reject a parsed result. It is retried only while
            // checkRequestQueen grants an attempt; otherwise it is passed on as is.
            if (callback instanceof BaseNeedRetryCallback
                    && ((BaseNeedRetryCallback) callback)
                    .isNeedRetry(result) && checkRequestQueen()) {
                LeLog.ePrint(TAG, "该请求虽然成功了 但是返回的数据不合法 再重试一次");
                retryDelay();
            } else {
                callback.onSuccess(result);
            }
        }
    }

    private void retryDelay() {
        // The delay is read after checkRequestQueen has run, so if that call just moved to the
        // next server, that server's retry time applies.
        UrlBody currentUrlBody = getCurrentUrlBody();
        // On the main looper, since parseModel calls this from the network thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                volley();
            }
        }, currentUrlBody.getRetryTime());
    }

    @Override
    public void onFail(VolleyError error) {
        LeLog.ePrint(TAG, "网络请求失败" + getCurrentUrlBody().getUrl() + "\n"
                + LeLog.getStackTraceString(error));
        try {
            // Statuses 302, 304, 400 and 401 fail at once without a retry. Other statuses, and
            // failures with no response, go through checkRequestQueen.
            if (error.networkResponse != null) {
                int code = error.networkResponse.statusCode;
                switch (code) {
                    case 302:
                    case 304:
                    case 400:
                    case 401:
                        notifyOnFail(error);
                        return;
                    default:
                        break;
                }
            }
            if (checkRequestQueen()) {
                LeLog.dPrint(TAG, "http request onFail, next is retry");
                retryDelay();
            } else {
                notifyOnFail(error);
            }
        } catch (Exception e) {
            LeLog.e(TAG, "schdule urlbody error", e);
            notifyOnFail(error);
        }
    }

    private void notifyOnFail(VolleyError error) {
        if (callback != null) {
            callback.onFail(error);
        }
    }

    /**
     * Spends one attempt on the current UrlBody and moves to the next server once its counter
     * reaches getRetryNum. Example with retryNum 2 and two servers: the first call sets the count
     * to 1 and returns true. The second sets it to 2, moves urlBodyIndex to 1 and returns true. It
     * returns false only once the counter is used up on the last server.
     */
    private boolean checkRequestQueen() {
        UrlBody currentUrlBody = getCurrentUrlBody();
        currentUrlBody
                .setCurrentRetryIndex(currentUrlBody.getCurrentRetryIndex() + 1);
        if (currentUrlBody.getCurrentRetryIndex() >= currentUrlBody
                .getRetryNum()) {
            if (urlBodyIndex >= retryServers.size() - 1) {
                return false;
            } else {
                // 下一个服务器
                urlBodyIndex += 1;
            }
        }
        return true;
    }
}
