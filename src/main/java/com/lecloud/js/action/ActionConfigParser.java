/*
 * Turns the player-configuration response body into an ActionLiveConfig wrapped in a ResultJson,
 * with Gson matching JSON keys to the entity's field names.
 */
package com.lecloud.js.action;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lecloud.base.net.BaseJsonParser;
import com.lecloud.base.net.json.ResultJson;
import com.lecloud.js.action.entity.ActionLiveConfig;
import com.lecloud.leutils.LeLog;

public class ActionConfigParser extends BaseJsonParser<ActionLiveConfig> {

    private static final String TAG = "ActionConfigParser";
    private Gson mGson;

    @Override
    public ResultJson<ActionLiveConfig> parseModel(String json) {
        // Stays null for an empty body or any exception while parsing, so callers get null rather
        // than an empty ResultJson.
        ResultJson<ActionLiveConfig> result = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                mGson = new Gson();
                ActionLiveConfig actionLiveConfig = mGson.fromJson(json, new TypeToken<ActionLiveConfig>() {
                }.getType());
                result = new ResultJson<>();
                result.setData(actionLiveConfig);
            } catch (Exception e) {
                LeLog.ePrint(TAG, "", e);
            }
        } else {
            LeLog.ePrint(TAG, "json is null");

        }

        return result;
    }
}
