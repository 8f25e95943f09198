/*
 * Parses the JSON string returned by a bridge call, of the form {"error":n,"result":...}, into an
 * error code and a result string. When error is 0, it parses that result again into a JsResponse
 * of the given type. Callers check isOk for the error code and isAvaliable for a usable response.
 */
package com.lecloud.js.webview.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaJsResult {
    /**
     * jsExecutor 执行结果
     */
    private String result;

    /**
     * Stays 0 when the reply is empty or not JSON, so such a reply counts as ok but has no
     * response.
     */
    private int error;

    private JsResponse response;    //封装返回的urllist

    public JavaJsResult(String result, JsResponseType responseType) {
        if(!TextUtils.isEmpty(result)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                // optString turns a nested object into its JSON text, which parserResult parses
                // again.
                error = jsonObject.optInt("error");
                this.result = jsonObject.optString("result");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        parserResult(responseType);
    }


    private void parserResult(JsResponseType responseType) {
        if(isOk()) {
            if(!TextUtils.isEmpty(result)) {
                JSONObject resultJson = null;
                try {
                    // If the result text is not JSON, JsResponse gets null and stays empty, so
                    // isAvaliable is false.
                    resultJson = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                response = new JsResponse(resultJson, responseType);
            }
        }
    }

    public JsResponse getJsResponse() {
        return response;
    }

    /**
     * Example: {"error":2,"result":"timeout"} gives timeout, while an ok result gives an empty
     * string.
     */
    public String getErrorMsg() {
        if(!isOk()) {
            return result;
        }
        return "";
    }

    /**
     * 是否错误码为0
     */
    public boolean isOk() {
        return error == 0;
    }

    /**
     * 是否可以使用
     */
    public boolean isAvaliable() {
        if(response != null && response.isAvaliable()) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "JavaJsResult [error=" + error + ", result=" + result
                + ", response=" + response + "]";
    }
}
