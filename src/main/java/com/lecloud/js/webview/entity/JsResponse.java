/*
 * Holds the parsed result of one bridge call in one of two shapes chosen by JsResponseType. For
 * REQUEST it holds a list of URLs plus a type string. For RESPONSE it holds the reply text with
 * its data and error fields. isAvaliable and needRetry read whichever shape was filled.
 */
package com.lecloud.js.webview.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsResponse {

    private JsResponseType responseType;

    /**
     * Filled only for REQUEST, and entries with an empty url are dropped, e.g. three entries where
     * one lacks url leave two.
     */
    public List<UrlBody> urlList;
    public String type;

    /**
     * Reply JSON text, set only for RESPONSE.
     */
    private String response;

    private String data;// 业务数据
    private int error;// 错误码

    public JsResponse(JSONObject response, JsResponseType responseType) {
        this.responseType = responseType;
        if(response != null) {
            if(responseType == JsResponseType.REQUEST) {
                urlList = new ArrayList<UrlBody>();
                JSONArray urlListJson = response.optJSONArray("urlList");
                if(urlListJson != null) {
                    for(int i = 0; i < urlListJson.length(); i++) {
                        UrlBody body = new UrlBody(urlListJson.optJSONObject(i));
                        if(body != null && !TextUtils.isEmpty(body.getUrl())) {
                            urlList.add(body);
                        }
                    }
                }
                type = response.optString("type");
            } else if(responseType == JsResponseType.RESPONSE) {
                // Stored as text and parsed again to read data and error; data is an empty string
                // when absent, and error stays 0 if parsing fails.
                this.response = response != null ? response.toString() : null;
                if (this.response != null) {
                    try {
                        JSONObject resultJson = new JSONObject(this.response);
                        data = resultJson.optString("data");
                        error = resultJson.optInt("error");
                    } catch (Exception e) {
                    }
                }

            }
        }
    }

    /**
     * 是否可以使用
     */
    public boolean isAvaliable() {
        // For a null responseType the else branch checks response text that was never set, so the
        // result is false.
        if(responseType == JsResponseType.REQUEST) {
            if(urlList != null && urlList.size() > 0) {
                return true;
            }
        } else {
            if(!TextUtils.isEmpty(response)) {
                return true;
            }
        }
        return false;
    }

    public String getData() {
        return data;
    }

    /**
     * Error code 1 in a RESPONSE reply means retry; any other code, and every REQUEST result,
     * gives false.
     */
    public boolean needRetry() {
        return this.error == 1;
    }

    @Override
    public String toString() {
        return "JsResponse [responseType=" + responseType + ", urlList="
                + urlList + ", type=" + type + ", response=" + response + "]";
    }
}
