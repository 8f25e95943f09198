/*
 * Builds a feedback JSON object holding the default flag as 1 or 0, the meizi and error text and
 * LeLog's collected log, and posts it to the JS layer under the "feedback" action.
 */
package com.lecloud.dispatcher.feedback;

import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.leutils.LeLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放反馈：把出错信息和本次播放记录的日志交给JS层上报
 */
public class LeFeedBack {
	private static final String TAG = "LeFeedBack";
	public static final String ACTION_FEEDBACK = "feedback";

	public static void post(JavaJsProxy jsProxy, boolean isDefaultFeedback, String meizi, String errorMsg) {
		JSONObject params = new JSONObject();
		try {
			params.put("default", isDefaultFeedback ? 1 : 0);
			params.put("meizi", meizi);
			params.put("message", errorMsg);
			params.put("log", LeLog.getLogCate());
		} catch (JSONException e) {
			// A put failure is only logged; the event is still posted with the keys set so far.
			LeLog.e(TAG, "post", e);
		}
		LeLog.d(TAG, "post feedback meizi:" + meizi + " msg:" + errorMsg);
		jsProxy.postEvent(ACTION_FEEDBACK, params, true);
	}
}
