/*
 * Turns stream JSON into a StreamInfoArray wrapped in a ResultJson. Before Gson runs, deCodeJson
 * checks whether the payload is an object with a "value" string. If so, it Base64-decodes that
 * string and uses the decoded text as the JSON; otherwise the input passes through unchanged.
 * Empty input or any failure returns null.
 */
package com.lecloud.dispatcher.play.parser;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lecloud.base.net.BaseJsonParser;
import com.lecloud.base.net.json.ResultJson;
import com.lecloud.dispatcher.play.entity.StreamInfoArray;
import com.lecloud.leutils.LeLog;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamParser extends BaseJsonParser<StreamInfoArray> {
	private static final String TAG = "StreamParser";
	private Gson mGson;

	@Override
	public ResultJson<StreamInfoArray> parseModel(String data) {
		if (TextUtils.isEmpty(data)) {
			LeLog.ePrint(TAG, "json is null");
			return null;
		}else {
			try {
				mGson = new Gson();
				// Decoding must come first, because a wrapper object carrying only "value" does
				// not have the shape of StreamInfoArray.
				data = deCodeJson(data);
				StreamInfoArray streamInfoArray = mGson.fromJson(data, new TypeToken<StreamInfoArray>() {
				}.getType());
				ResultJson<StreamInfoArray> result = new ResultJson<StreamInfoArray>();
				result.setData(streamInfoArray);
				return result;
			} catch (Exception e) {
				LeLog.ePrint(TAG, "", e);
			}
			return null;
		}
	}

	private static final String VALUE = "value";

	@SuppressLint("NewApi")
	private String deCodeJson(String jsonString){
			try {
				JSONObject object = new JSONObject(jsonString);
				// org.json throws JSONException when the key is missing or the text is not an
				// object, so JSON without a "value" key skips decoding and is returned as it was.
				String value = object.getString(VALUE);
				if (value != null) {
					// Invalid Base64 throws IllegalArgumentException, which is not caught here; it
					// reaches the catch in parseModel, and that call returns null.
					byte[] decodeByte = Base64.decode(value, Base64.DEFAULT);
					// The String constructor without a charset argument decodes the bytes with the
					// platform default charset.
					jsonString = new String(decodeByte);
				}	
			} catch (JSONException e) {
				// The log text says no decoding was needed, and the original string is returned.
				LeLog.d(TAG, "不需要解密");
			}
			return jsonString;
	}
}
