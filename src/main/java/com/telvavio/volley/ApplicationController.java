/*
 * Lazily creates one Volley RequestQueue for the whole app and passes requests to it. The
 * singleton wraps the Context from Baseapplication, so it can also be used as a Context.
 */
package com.telvavio.volley;

import android.content.ContextWrapper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.telvavio.application.Baseapplication;

/**
 * 全局的Volley请求队列。以应用的Context为基础，可当作Context使用。
 */
public class ApplicationController extends ContextWrapper {
	private static ApplicationController mInstance;
	private RequestQueue mRequestQueue;

	private ApplicationController() {
		// Baseapplication.getContext() must already return a context when getInstance is first
		// called.
		super(Baseapplication.getContext());
	}

	public static synchronized ApplicationController getInstance() {
		if (mInstance == null) {
			mInstance = new ApplicationController();
		}
		return mInstance;
	}

	private RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			// Built on the application context, so the queue does not hold on to an Activity.
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		getRequestQueue().add(req);
	}

	/**
	 * 取消标记为tag的请求
	 */
	public void cancelPendingRequests(Object tag) {
		// If no request was ever added, no queue exists, so there is nothing to cancel and none is
		// created.
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}
}
