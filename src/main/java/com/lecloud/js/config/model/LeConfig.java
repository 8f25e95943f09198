/*
 * Parses the player configuration JSON into typed fields and keeps the original object; the "load"
 * and "js" objects are wrapped in their own model classes. Missing numeric keys read as 0, or NaN
 * for "vol", because the opt getters return defaults.
 */
package com.lecloud.js.config.model;

import org.json.JSONObject;

public class LeConfig {

    private  int autoplay;
    private  int isSeek;
    private  int start;
    private  int rate;
    private  double vol;
    private  int bufferTime;
    private  int logEventMaxSize;
    private long logEventTime;
    private LeConfigLoad load;
    private LeConfigJsModel jsModel;
    private JSONObject jsonObject;

    public LeConfig(JSONObject config) {
        this.jsonObject = config;
        autoplay = config.optInt("autoplay");
        isSeek = config.optInt("IsSeek");
        start = config.optInt("start");
        rate = config.optInt("rate");
        vol = config.optDouble("vol");
        bufferTime = config.optInt("bufferTime");

        JSONObject logObj = config.optJSONObject("log");
        if(logObj!=null){
            logEventMaxSize = logObj.optInt("maxNum");
            // retryTime arrives in seconds and is kept in milliseconds, so 30 becomes 30000;
            // without a "log" object both log fields stay 0.
            logEventTime = logObj.optLong("retryTime") * 1000;
        }

        // The "load" and "module" objects must be present, because opt returns null for a missing
        // key and the code here and in the model constructors dereferences it.
        load = new LeConfigLoad(config.optJSONObject("load"));

        JSONObject module = config.optJSONObject("module");
        jsModel = new LeConfigJsModel(module.optJSONObject("js"));
    }

    public  int getAutoplay() {
        return autoplay;
    }

    public  int getIsSeek() {
        return isSeek;
    }

    public  int getStart() {
        return start;
    }

    public  double getRate() {
        return rate;
    }

    public  double getVol() {
        return vol;
    }

    public  int getBufferTime() {
        return bufferTime;
    }

    public  int getLogEventMaxSize() {
        return logEventMaxSize;
    }

    public  long getLogEventTime() {
        return logEventTime;
    }

    public LeConfigLoad getLoad() {
        return load;
    }

    public LeConfigJsModel getJsModel() {
        return jsModel;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
