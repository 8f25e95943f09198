/*
 * Receives either the parsed response or a VolleyError when a request completes.
 */
package com.lecloud.base.net;

import com.android.volley.VolleyError;

public interface Callback<T> {
	public void onSuccess(T response);

	public void onFail(VolleyError error);
}
