/*
 * Runs Volley requests queued (submit) or synchronously (execute), and can be shut down.
 */
package com.lecloud.base.net;

import com.android.volley.Request;
import com.android.volley.Response;

public interface NetworkExecutor {
	public void submit(Request<?> request);

	public Response<?> execute(Request<?> request);
	public void shutdown();
}
