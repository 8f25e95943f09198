/*
 * Decodes a Volley response body to text using the charset from its headers, or ISO-8859-1 by
 * Volley's default, and passes non-empty text to the subclass's parseModel. An empty body yields
 * null without calling parseModel.
 */
package com.lecloud.base.net;

import android.text.TextUtils;

import com.lecloud.base.net.json.ResultJson;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public abstract class BaseJsonParser<T> implements DataParser<ResultJson<T>> {
	private static final String TAG = "BaseJsonParser";

	@Override
	public ResultJson<T> parse(NetworkResponse response) {
		String json = null;
		try {
			json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			json = new String(response.data);
		}
		return TextUtils.isEmpty(json) ? null : parseModel(json);
	}

	abstract public ResultJson<T> parseModel(String json);

}
