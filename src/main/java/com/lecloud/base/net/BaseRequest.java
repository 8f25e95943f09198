/*
 * Builds Volley requests whose parsed result is a ResultJson. Builder collects the URL parts,
 * parameters, headers, timeouts, body, charset, callback and parser. build() passes the builder to
 * the constructor, which copies these onto NetworkRequest fields and resolves the URL through
 * getUrl. Parameters are sent only for GET, as an encoded query string. When no body was set,
 * getBody sends a JSON object holding just the version.
 */
package com.lecloud.base.net;

import android.text.TextUtils;

import com.lecloud.base.net.json.ResultJson;
import com.lecloud.leutils.LeLog;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class BaseRequest extends NetworkRequest<ResultJson<?>> {
	private static final String TAG = "BaseRequest";
	
	private final String mVersion;
	
	/**
	 * getUrl runs inside the super call, so the URL is fixed at build time. Later URL-related
	 * builder changes do not reach this request.
	 */
	BaseRequest(Builder builder) {
		super(builder.mMethod, builder.getUrl());
		
		// This is the builder's own header map, not a copy, so headers added to the builder after
		// build() also appear on this request.
		mHeaders			= builder.mHeaders;
		mConnectTimeout		= builder.mConnectTimeout;
		mReadTimeout		= builder.mReadTimeout;
		mPostBody			= builder.mBody;
		mCharset			= builder.mCharset;
		mCallback			= builder.mCallback;
		mDataParser			= builder.mDataParser;
		mUseGzip			= builder.mUseGzip;
		
		mVersion			= builder.mVersion;
		setShouldCache(builder.mShouldCache);
		if (builder.mRetryPolicy != null)
			setRetryPolicy(builder.mRetryPolicy);
	}
	
	@Override
	public byte[] getBody() {
		if (TextUtils.isEmpty(mPostBody))
			mPostBody = getTimeStampParam();
		LeLog.d(TAG, "Request body : " + mPostBody);
		
		byte[] body = null;
		try {
			// If the charset is unsupported, the error is logged and null is returned.
			body = mPostBody.getBytes(mCharset);
		} catch (UnsupportedEncodingException e) {
			LeLog.e(TAG, "getBody", e);
		}
		return body;
	}
	
	private String getTimeStampParam() {
		StringBuilder json = new StringBuilder();
		// With version "x", the body is {"version":"x"}. The result is also stored in mPostBody,
		// so later calls reuse it.
		json.append("{\"version\":\"");
		json.append(mVersion).append("\"}");
		
		return mPostBody = json.toString();
	}

	public static class Builder {
		/**
		 * The defaults are POST, scheme http, port 80, charset UTF-8, an empty version, no gzip
		 * and no caching.
		 */
		int mMethod = Request.Method.POST;

		final Map<String, String> mHeaders = new HashMap<>();

		// Domain
		private String mScheme = "http";
		private String mDomain;
		private String mPort = "80";
		private String mPath;
		private String mUrl;

		// Parameters
		private Map<String, String> mParams;

		// Timeout
		int mConnectTimeout;
		int mReadTimeout;

		String mCharset = "UTF-8";

		String mBody;

		// Data
		String mVersion = "";

		// Flags
		boolean mUseGzip = false;
		boolean mShouldCache = false;

		Callback mCallback;

		DataParser mDataParser;

		RetryPolicy mRetryPolicy;
		/**
		 * This defaults to false, so parameters with null or empty values are dropped from the GET
		 * query string.
		 */
		private boolean parseEmptyValUrl ;

		/**
		 * 配置参数时,是否对value值为空的参数进行配置
		 * @param isParse
		 */
		public void setParseEmptyValUrl(boolean isParse){
			this.parseEmptyValUrl = isParse;
		}
		public Builder setMethod(int method) {
			mMethod = method;
			return this;
		}
		public Builder setScheme(String scheme) {
			mScheme = scheme;
			return this;
		}
		public Builder setDomain(String domain) {
			mDomain = domain;
			return this;
		}
		public Builder setPort(String port) {
			mPort = port;
			return this;
		}
		public Builder setPath(String path) {
			mPath = path;
			return this;
		}

		public Builder setConnectTimeout(int connectTimeout) {
			mConnectTimeout = connectTimeout;
			return this;
		}

		public Builder setReadTimeout(int readTimeout) {
			mReadTimeout = readTimeout;
			return this;
		}

		public Builder setCharset(String charset) {
			mCharset = charset;
			return this;
		}

		public Builder setBody(String body) {
			mBody = body;
			return this;
		}

		public Builder setVersion(String version) {
			mVersion = version;
			return this;
		}

		public Builder setShouldCache(boolean shouldCache) {
			mShouldCache = shouldCache;
			return this;
		}

		public Builder setRetryPolicy(RetryPolicy retryPolicy) {
			mRetryPolicy = retryPolicy;
			return this;
		}

		public Builder addHeader(String key, String value) {
			mHeaders.put(key, value);
			return this;
		}

		/**
		 * The map is created lazily. If setParameters supplied a map, entries are written into
		 * that caller's map.
		 */
		public Builder addParameter(String key, String value) {
			if (mParams == null)
				mParams = new HashMap<String, String>();
			mParams.put(key, value);
			return this;
		}

		public Builder setParameters(Map<String, String> params) {
			mParams = params;
			return this;
		}

		public Builder setCallback(BaseCallback<?> callback) {
			mCallback = callback;
			return this;
		}

		public Builder setDataParser(BaseJsonParser<?> dataParser) {
			mDataParser = dataParser;
			return this;
		}

		/**
		 * This only advertises gzip. NetworkRequest decompresses any response whose
		 * Content-Encoding is gzip, whether or not this was called.
		 */
		public Builder useGzip() {
			mUseGzip = true;
			mHeaders.put("Accept-Encoding", "gzip,deflate,sdch");
			return this;
		}

		/**
		 * Builds the base URL once from its parts unless setUrl supplied one. For GET, mUrl is
		 * then replaced by the URL plus its query string. The result is null when scheme or domain
		 * is empty and no URL was set.
		 */
		public String getUrl() {
			if (mUrl == null) {
				try {
					mUrl = buildUrl();
				} catch (UnsupportedEncodingException e) {
					LeLog.e(TAG, "getUrl", e);
				}
			}
			
			if (mMethod == Request.Method.GET) {
				try {
					mUrl = buildParameter();
				} catch (UnsupportedEncodingException e) {
					LeLog.e(TAG, "getUrl", e);
				}
			}
			
			LeLog.d(TAG, "Request url : " + mUrl);
			return mUrl;
		}

		public Builder setUrl(String url) {
			mUrl = url;
			return this;
		}

		private String buildUrl() throws UnsupportedEncodingException {
			String url = null;
			if (!TextUtils.isEmpty(mScheme) && !TextUtils.isEmpty(mDomain)) {
				StringBuilder builder = new StringBuilder();
				builder.append(mScheme);
				builder.append("://");
				builder.append(mDomain);

				if (!TextUtils.isEmpty(mPort))
					builder.append(":").append(mPort);

				if (!TextUtils.isEmpty(mPath))
					builder.append("/").append(mPath);

				url = builder.toString();
			}
			return url;
		}

		public String buildParameter() throws UnsupportedEncodingException {
			if (TextUtils.isEmpty(mUrl) || mParams == null || mParams.isEmpty())
				return mUrl;

			StringBuilder builder = new StringBuilder();
			builder.append("?");
			for (Map.Entry<String, String> param : mParams.entrySet()) {
				if (!parseEmptyValUrl && TextUtils.isEmpty(param.getValue())){
					continue;
				}
				builder.append(URLEncoder.encode(param.getKey(), mCharset));
				builder.append('=');
				builder.append(URLEncoder.encode(param.getValue(), mCharset));
				builder.append('&');
			}
			
			String query = builder.toString();
			
			// The builder starts with '?', so its length is never zero and the last character is
			// always dropped. That is a trailing '&', or the lone '?' when every entry was
			// skipped. For example, {a=1, b=""} becomes ?a=1&, which is trimmed to ?a=1.
			if (query.length() != 0)
				query = query.substring(0, query.length() - 1);

			return mUrl + query;
		}

		public BaseRequest build() {
			return new BaseRequest(this);
		}
	}
}
