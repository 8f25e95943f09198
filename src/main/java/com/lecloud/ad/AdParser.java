/*
 * Turns the combine server's JSON response into an AdModel. Returns null for a null string, or
 * whenever parsing or model construction throws.
 */
package com.lecloud.ad;

import org.json.JSONObject;

/**
 * 解析广告拼接接口返回的数据
 */
public class AdParser {
    public static String TAG = "ADParser";

    protected AdModel parseModel(String result) {
        AdModel model = null;
        try {
            if(result!=null){
                model = new AdModel(new JSONObject(result));
            }
        } catch (Exception e) {
            model = null;
        }
        return model;
    }
}
