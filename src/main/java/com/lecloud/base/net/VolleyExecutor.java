/*
 * A process-wide Volley executor. The first getInstance call builds and starts a RequestQueue with
 * a disk cache and a BasicNetwork over HttpClient, and keeps that network. submit queues a request
 * for asynchronous handling. execute instead performs the request on the calling thread, bypassing
 * the queue and cache.
 */
package com.lecloud.base.net;

import android.content.Context;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

public class VolleyExecutor implements NetworkExecutor {
    private static volatile VolleyExecutor mInstance = null;

    private static final String DEFAULT_CACHE_DIR = "volley";

    private VolleyExecutor(Context context) {
        mRequestQueue = newRequestQueue(context);
    }

    /**
     * Only the first call's context is used. Later contexts are checked for null and otherwise
     * ignored.
     */
    public static VolleyExecutor getInstance(Context context) {
        if (context == null)
            throw new IllegalArgumentException("argument is null");

        // Double-checked creation; the field is volatile, so no thread sees a half-built instance.
        if (mInstance == null) {
            synchronized (VolleyExecutor.class) {
                if (mInstance == null) {
                    mInstance = new VolleyExecutor(context);
                }
            }
        }

        return mInstance;
    }

    /**
     * Field initializers run before the constructor body, so this null does not overwrite the
     * queue the constructor assigns.
     */
    private RequestQueue mRequestQueue = null;

    @Override
    public void submit(Request<?> request) {
        mRequestQueue.add(request);
    }

    @Override
    public Response<?> execute(Request<?> request) {
        NetworkResponse networkResponse;
        try {
            networkResponse = mNetwork.performRequest(request);
        } catch (VolleyError e) {
            return Response.error(e);
        }
        // The cast requires a NetworkRequest. Any other Request type throws ClassCastException.
        return ((NetworkRequest<?>) request).parseNetworkResponse(networkResponse);
    }

    @Override
    public void shutdown() {
        // Cancels every pending request but leaves the queue running, so submit still works
        // afterwards.
        mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    /**
     * This is set by newRequestQueue, and execute depends on it.
     */
    public Network mNetwork = null;

    public RequestQueue newRequestQueue(Context context) {
        File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);

        HttpClient httpClient = new HttpClient();
        mNetwork = new BasicNetwork(httpClient);
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), mNetwork);
        queue.start();

        return queue;
    }
}
