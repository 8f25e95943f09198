/*
 * Turns a Volley failure into one log line: a Chinese label chosen by the error's class, then the
 * class name, the HTTP status when a response arrived and the message when there is one.
 */
package com.lecloud.dispatcher.event;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Readable descriptions of dispatch request failures for the logs.
 */
public class DispatcherEvent {

	public static String parseVolleyError(VolleyError error) {
		if (error == null)
			return "unknown error";
		String kind;
		if (error instanceof TimeoutError) {
			kind = "请求超时";
		} else if (error instanceof NoConnectionError) {
			kind = "无法连接服务器";
		} else if (error instanceof AuthFailureError) {
			kind = "鉴权失败";
		} else if (error instanceof ServerError) {
			kind = "服务器错误";
		} else if (error instanceof ParseError) {
			kind = "数据解析失败";
		} else {
			kind = "网络请求失败";
		}
		// Example: a ServerError with status 500 and no message yields the server-error label
		// followed by " (ServerError) http code:500".
		StringBuilder sb = new StringBuilder(kind).append(" (").append(error.getClass().getSimpleName()).append(')');
		if (error.networkResponse != null)
			sb.append(" http code:").append(error.networkResponse.statusCode);
		if (error.getMessage() != null)
			sb.append(" msg:").append(error.getMessage());
		return sb.toString();
	}
}
