/*
 * A Volley request that turns a raw response into a result through a pluggable DataParser and
 * hands it to a Callback. parseNetworkResponse checks the parser, the status code and the gzip
 * encoding. Volley then calls deliverResponse or deliverError, which forward to the callback only
 * if one is set. Subclasses fill the protected fields before the request is submitted.
 */
package com.lecloud.base.net;

import android.text.TextUtils;

import com.lecloud.leutils.LeLog;
import com.lecloud.leutils.ZipUtils;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class NetworkRequest<T> extends Request<T> {
	private static final String TAG = "NetworkRequest";
	private static final String GZIP = "gzip";

	protected Callback<T> mCallback;
	protected int mConnectTimeout;
	protected int mReadTimeout;
	protected Map<String, String> mHeaders;
	protected String mCharset;
	protected DataParser<T> mDataParser;
	protected String mPostBody;
	protected boolean mUseGzip;

	protected NetworkRequest(int method, String url) {
		// No error listener is passed, because deliverError is overridden to report through
		// mCallback.
		super(method, url, null);
	}

	@Override
	public Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> resp;

		if (mDataParser == null) {
			resp = Response.error(new ParseDataError("The parser is not setted"));
		} else {
			LeLog.d(TAG, "Request url : " + getUrl());
			// Status 400 is treated like 200, so its body still reaches the parser. Any other code
			// becomes a RespStatusError.
			if (response.statusCode != 200 && response.statusCode != 400)
				resp = Response.error(new RespStatusError(response.statusCode));
			else {
				try {
					if (GZIP.equalsIgnoreCase(response.headers.get("Content-Encoding"))) {
						LeLog.d(TAG, "Response data size : " + (response.data == null ? 0 : response.data.length));
						// The inflated bytes replace the response, so the parser and the cache
						// entry both see decompressed data.
						response = new NetworkResponse(response.statusCode, ZipUtils.unCompress(response.data), response.headers, response.notModified);
						LeLog.d(TAG, "Uncompress data size : " + (response.data == null ? 0 : response.data.length));
					}
					resp = Response.success(mDataParser.parse(response), HttpHeaderParser.parseCacheHeaders(response));
				} catch (Exception e) {
					// Any decompression or parser exception becomes a ParseDataError instead of
					// propagating.
					resp = Response.error(new ParseDataError(e));
				}
			}
		}

		return resp;
	}

	@Override
	protected void deliverResponse(T response) {
		if (mCallback != null)
			mCallback.onSuccess(response);
	}

	@Override
	public void deliverError(VolleyError error) {
		if (mCallback != null)
			mCallback.onFail(error);
	}

	@Override
	public byte[] getBody() {
		byte[] body = null;

		// A null or empty body yields null.
		if (!TextUtils.isEmpty(mPostBody)) {
			LeLog.d(TAG, "Request body : " + mPostBody);
			try {
				body = mPostBody.getBytes(mCharset);
			} catch (UnsupportedEncodingException e) {
				LeLog.ePrint(TAG, "getBody", e);
			}
		}

		return body;
	}

	@Override
	public Map<String, String> getHeaders() {
		return mHeaders;
	}

	public int getConnectTimeout() {
		return mConnectTimeout;
	}

	public int getReadTimeout() {
		return mReadTimeout;
	}
}
