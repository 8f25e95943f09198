/*
 * Holds the load timeout, retry count and retry time from the config's "load" object; absent keys
 * read as 0, or NaN for retryTime, and no unit conversion is applied.
 */
package com.lecloud.js.config.model;

import org.json.JSONObject;

public class LeConfigLoad {
    private  int timeout;
    private  int retryNum;
    private  double retryTime;

    public LeConfigLoad(JSONObject load) {
        timeout = load.optInt("timeout");
        retryNum = load.optInt("retryNum");
        retryTime = load.optDouble("retryTime");
    }

    public  int getTimeout() {
        return timeout;
    }

    public int getRetryNum() {
        return retryNum;
    }

    public double getRetryTime() {
        return retryTime;
    }
}
