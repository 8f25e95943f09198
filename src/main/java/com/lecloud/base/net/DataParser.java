/*
 * Converts a raw Volley NetworkResponse into a typed result.
 */
package com.lecloud.base.net;

import com.android.volley.NetworkResponse;

public interface DataParser<T> {
	public T parse(NetworkResponse response);
}
