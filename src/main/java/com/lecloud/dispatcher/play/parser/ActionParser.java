/*
 * Turns an action JSON string into an ActionInfo wrapped in a ResultJson. Gson does the mapping.
 * Empty input, or any exception thrown while parsing, is logged and returns null, so callers must
 * check for null before reading the data.
 */
package com.lecloud.dispatcher.play.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lecloud.base.net.BaseJsonParser;
import com.lecloud.base.net.json.ResultJson;
import com.lecloud.entity.ActionInfo;
import com.lecloud.leutils.LeLog;

public class ActionParser extends BaseJsonParser<ActionInfo> {

	public static final String TAG = "ActionParser";
	private Gson mGson ;

	@Override
	public ResultJson<ActionInfo> parseModel(String data) {
		if (TextUtils.isEmpty(data)) {
			LeLog.ePrint(TAG, "json is null");
			return null;
		}else {
			LeLog.d(TAG, "parseModel action data:" + data);
			try {
				// A new Gson is created on every call and stored in the field, so the field only
				// holds the instance from the latest call.
				mGson = new Gson();
				// The anonymous TypeToken subclass captures the target type; for the non-generic
				// ActionInfo, this matches passing ActionInfo.class.
				ActionInfo actionInfo = mGson.fromJson(data, new TypeToken<ActionInfo>() {
				}.getType());
				ResultJson<ActionInfo> result = new ResultJson<ActionInfo>();
				result.setData(actionInfo);
				return result;
			} catch (Exception e) {
				LeLog.ePrint(TAG, "", e);
			}
			return null;
		}
	}

}
