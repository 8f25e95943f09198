/*
 * Parses the online-user-count response into a LinePeople inside a ResultJson.
 */
package com.lecloud.js.action;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lecloud.base.net.BaseJsonParser;
import com.lecloud.base.net.json.ResultJson;
import com.lecloud.js.action.entity.LinePeople;
import com.lecloud.leutils.LeLog;

public class ActionLinePeopleParser extends BaseJsonParser<LinePeople> {

    private static final String TAG = ActionLinePeopleParser.class.getSimpleName();
    private Gson mGson;

    @Override
    public ResultJson<LinePeople> parseModel(String json) {
        // Returned as null when the body is empty or Gson throws; only a successful parse produces
        // a wrapper.
        ResultJson<LinePeople> resultJson = null;
        if (TextUtils.isEmpty(json)) {
            LeLog.ePrint(TAG, "parse model json is null");
        } else {
            try {
                // A new Gson is built on every call, so the field holds only the latest instance
                // and no parser state carries over between calls.
                mGson = new Gson();
                LinePeople linePeople = mGson.fromJson(json,new TypeToken<LinePeople>(){}.getType());
                resultJson = new ResultJson<>();
                resultJson.setData(linePeople);
            } catch (Exception e) {
                LeLog.ePrint(TAG, "", e);
            }
        }
        return resultJson;
    }
}
