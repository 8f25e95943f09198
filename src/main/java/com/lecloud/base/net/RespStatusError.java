/*
 * A VolleyError carrying the HTTP status code of a response that NetworkRequest rejected.
 */
package com.lecloud.base.net;

import com.android.volley.VolleyError;

public class RespStatusError extends VolleyError {
	private final int mStatusCode;

	public RespStatusError(int statusCode) {
		mStatusCode = statusCode;
	}

	public int getStatusCode() {
		return mStatusCode;
	}
}
