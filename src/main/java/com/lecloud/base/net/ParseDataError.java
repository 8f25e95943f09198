/*
 * A VolleyError raised when no parser is set, or when decompression or parsing throws.
 */
package com.lecloud.base.net;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class ParseDataError extends VolleyError {
	public ParseDataError(String message) {
		super(message);
	}
	
	public ParseDataError(NetworkResponse networkResponse) {
		super(networkResponse);
	}
	
	public ParseDataError(Throwable cause) {
		super(cause);
	}
	
}
