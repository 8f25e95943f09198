/*
 * Describes one HTTP request produced by the JS request step: URL, method, body variables, headers
 * and retry settings. The JSON constructor reads these fields, defaulting missing numbers to 0 and
 * storing every variable and header value as text. The getters convert them into Volley method
 * codes, a JSON POST body and retry intervals in milliseconds. currentRetryIndex starts at 0 and
 * is exposed to callers through its getter and setter.
 */
package com.lecloud.js.webview.entity;

import android.text.TextUtils;

import com.android.volley.Request;
import com.lecloud.leutils.LeLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlBody {
    private int currentRetryIndex;//需要加载的index
    private String url;
    private String method;// GET，POST
    private Map<String, String> variables;// post附带参数
    private Map<String, String> header;// 头信息
    private int retryNum;// 重试次数
    private int retryTimeOut;// 重试超时
    private int retryTime;// retry相隔时间间隔

    /**
     * The maps are kept as passed and may be null; getPostBody handles null variables.
     */
    public UrlBody(String url, String method, Map<String, String> variables, Map<String, String> header, int retryNum, int retryTimeOut, int retryTime) {
        super();
        this.url = url;
        this.method = method;
        this.variables = variables;
        this.header = header;
        this.retryNum = retryNum;
        this.retryTimeOut = retryTimeOut;
        this.retryTime = retryTime;
    }

    public UrlBody(JSONObject urlJson) {
        this.url = urlJson.optString("url");
        this.method = urlJson.optString("method");
        variables = new HashMap<String, String>();
        try {
            // If variables is missing, optJSONObject returns null and keys() throws, so the error
            // is logged and the map stays empty.
            JSONObject variablesJson = urlJson.optJSONObject("variables");
            Iterator<String> it = variablesJson.keys();
            while (it.hasNext()) {
                String key = it.next();
                // Values are kept as text, e.g. a number 5 becomes "5".
                variables.put(key, variablesJson.optString(key));
            }
        } catch (Exception e) {
            LeLog.e(JsResponse.class.getSimpleName(), "parser variablesJson error", e);
        }
        header = new HashMap<String, String>();
        try {
            // Same rule as for variables: a missing header object leaves an empty map.
            JSONObject headerJson = urlJson.optJSONObject("header");
            Iterator<String> it = headerJson.keys();
            while (it.hasNext()) {
                String key = it.next();
                header.put(key, headerJson.optString(key));
            }
        } catch (Exception e) {
            LeLog.e(JsResponse.class.getSimpleName(), "parser header error", e);
        }
        // Missing or non-numeric fields become 0 through optInt.
        retryNum = urlJson.optInt("retryNum");
        retryTimeOut = urlJson.optInt("retryTimeOut");
        retryTime = urlJson.optInt("retryTime");
    }

    public String getUrl() {
        return url;
    }

    public String getStrMethod() {

        return method;
    }

    public int getMethod() {
        // Case-insensitive: post or POST gives Volley POST, while an empty, missing or other
        // method, such as PUT, gives GET.
        return (!TextUtils.isEmpty(method) && method.toUpperCase(Locale.ENGLISH).equals("POST")) ? Request.Method.POST :
                Request.Method.GET;
    }

    public Map<String, String> getVariables() {
        return variables;
    }

    /**
     * Returns the variables as JSON object text, e.g. {"id":"7"}, only for POST with at least one
     * variable; otherwise it returns null.
     */
    public String getPostBody() {
        Map<String, String> variables = getVariables();
        if (variables != null && variables.size() > 0 && getMethod() == Request.Method.POST) {
            JSONObject obj = new JSONObject();

            for (Map.Entry<String, String> v : variables.entrySet()) {
                try {
                    obj.put(v.getKey(), v.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return obj.toString();
        }

        return null;
    }


    public Map<String, String> getHeader() {
        return header;
    }

    public int getRetryNum() {
        return retryNum;
    }

    public int getRetryTimeOut() {
        //小于10时单位是秒，否则是毫秒，最少5000毫秒
        int timeOut = retryTimeOut < 10 ? retryTimeOut * 1000 : retryTimeOut;
        // Worked values: 3 becomes 3000 and is raised to 5000, 8 becomes 8000, 20 stays 20 and is
        // raised to 5000, 12000 is kept, and any negative value ends as 5000.
        return timeOut < 5000 ? 5000 : timeOut;
    }

    /**
     * Examples: 2 gives 2000, 0 gives 0, 7 gives 1000, and a negative value gives a negative
     * number.
     */
    public int getRetryTime() {
        //小于5时单位是秒，否则固定1000毫秒
        return retryTime < 5 ? retryTime * 1000 : 1000;
    }

    public int getCurrentRetryIndex() {
        return currentRetryIndex;
    }

    public void setCurrentRetryIndex(int currentRetryIndex) {
        this.currentRetryIndex = currentRetryIndex;
    }
}
