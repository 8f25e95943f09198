package com.lecloud.dispatcher.event;

import android.text.TextUtils;

import com.android.volley.VolleyError;

/**
 * A dispatch failure: an event code from LecloudErrorConstant, the server's own error code and
 * message when there are any, and the HTTP status of a failed request.
 */
public class DispacherError {
	/**
	 * The event is fixed; server code, message and HTTP status are optional details.
	 */
	private final int event;
	private String serverCode;
	private String errorMs;
	/**
	 * -1 means no HTTP response was received.
	 */
	private int httpCode = -1;

	public DispacherError(int event) {
		this.event = event;
	}

	public DispacherError(int event, String errorMs) {
		this.event = event;
		this.errorMs = errorMs;
	}

	public DispacherError(int event, String serverCode, String errorMs) {
		this.event = event;
		this.serverCode = serverCode;
		this.errorMs = errorMs;
	}

	public int getEvent() {
		return event;
	}

	/**
	 * The message given, followed by the server's code and the HTTP status when known; empty
	 * when there is none of them, and the caller then shows its own message.
	 */
	public String getErrorMs() {
		// e.g. message "fail", server code "12" and http 404 give "fail (12) (http 404)"; with no
		// message the text starts at "(".
		StringBuilder sb = new StringBuilder(errorMs == null ? "" : errorMs);
		if (!TextUtils.isEmpty(serverCode))
			sb.append(" (").append(serverCode).append(')');
		if (httpCode != -1)
			sb.append(" (http ").append(httpCode).append(')');
		return sb.toString().trim();
	}

	/**
	 * Keeps the HTTP status of the failed request, when it got a response.
	 */
	public void setHttpCode(VolleyError error) {
		// An error without a networkResponse leaves httpCode at -1.
		if (error != null && error.networkResponse != null) {
			httpCode = error.networkResponse.statusCode;
		}
	}
}
