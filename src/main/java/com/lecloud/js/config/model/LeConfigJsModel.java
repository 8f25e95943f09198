/*
 * Holds the version, download url and md5 of the JS bundle, read from the config's "js" object;
 * missing keys become empty strings.
 */
package com.lecloud.js.config.model;

import org.json.JSONObject;

public class LeConfigJsModel {
    private String ver;
    private String url;
    private String md5;

    public LeConfigJsModel(JSONObject js) {
        ver = js.optString("ver");
        url = js.optString("url");
        md5 = js.optString("md5");
    }

    public String getVer() {
        return ver;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }
}
