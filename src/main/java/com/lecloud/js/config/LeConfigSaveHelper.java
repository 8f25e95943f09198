/*
 * Persists the fetched configuration and the local JS path and MD5 under fixed keys in one
 * preferences store named by XMLNAME, accessed through SPHelper.
 */
package com.lecloud.js.config;

import android.content.Context;

import com.lecloud.js.config.model.LeConfig;
import com.lecloud.leutils.SPHelper;

import org.json.JSONObject;

public class LeConfigSaveHelper {
    private Context context;
    public static final String XMLNAME = "le_config";
    public static final String CONFIG_KEY = "config";
    public static final String CONFIG_LOCAL_JS_PATH = "local_js_path";
    public static final String CONFIG_LOCAL_JS_MD5 = "local_js_md5";

    public LeConfigSaveHelper(Context context) {
        this.context = context;
    }

    public void saveConfig(LeConfig config) {
        // A null config, or one without a JSON object, is ignored, leaving the previously stored
        // value unchanged.
        if (config == null || config.getJsonObject() == null)
            return;
        SPHelper spHelper = new SPHelper(context, XMLNAME);
        spHelper.putString(CONFIG_KEY, config.getJsonObject().toString());
    }

    public LeConfig getConfig() {
        SPHelper spHelper = new SPHelper(context, XMLNAME);
        // When the key is missing, or holds text that is not a JSON object, the JSONObject
        // constructor throws and null is returned.
        String value = spHelper.getString(CONFIG_KEY, "");
        LeConfig config = null;
        try {
            config = new LeConfig(new JSONObject(value));
        } catch (Exception e) {
        }
        return config;
    }

    public static String getLocalJsPath(Context context) {
        SPHelper spHelper = new SPHelper(context, XMLNAME);
        // Null until setLocalJsPath has stored a path.
        return spHelper.getString(CONFIG_LOCAL_JS_PATH, null);
    }

    public static void setLocalJsPath(Context context,String path) {
        SPHelper spHelper = new SPHelper(context, XMLNAME);
         spHelper.putString(CONFIG_LOCAL_JS_PATH, path);
    }

    public static String getLocalJsMd5(Context context) {
        SPHelper spHelper = new SPHelper(context, XMLNAME);
        // Null until setLocalJsMd5 has run; the path and MD5 are stored under separate keys, so
        // one can be updated without the other.
        return spHelper.getString(CONFIG_LOCAL_JS_MD5, null);
    }
    public static void setLocalJsMd5(Context context,String md5) {
        SPHelper spHelper = new SPHelper(context, XMLNAME);
         spHelper.putString(CONFIG_LOCAL_JS_MD5, md5);
    }
}
