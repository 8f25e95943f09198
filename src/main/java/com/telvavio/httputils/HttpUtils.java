/*
 * Sends blocking HTTP POST requests and returns the response body as a String. Both public entry
 * points build a byte body and a Content-Type, then share post. post writes the body, returns null
 * unless the status is 200, and otherwise reads the whole reply and decodes it with the given
 * charset.
 */
package com.telvavio.httputils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步POST请求，须在子线程中调用
 */
public class HttpUtils {

	/**
	 * 以表单形式提交params
	 * 
	 * @param path
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param enc
	 *            编码
	 * @return 服务器返回的内容，响应码不是200时返回null
	 */
	public static String sendPostRequest(String path, Map<String, String> params,
			String enc) throws Exception {
		// Builds key=value pairs joined by '&'. Only values are URL-encoded; keys go as they are.
		// For the entry a → "1 2" with UTF-8, the body is a=1+2.
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=')
					.append(URLEncoder.encode(entry.getValue(), enc));
		}
		return post(path, sb.toString().getBytes(enc),
				"application/x-www-form-urlencoded; charset=" + enc, enc);
	}

	/**
	 * 以json字符串作为请求体提交
	 * 
	 * @return 服务器返回的内容，请求失败时返回空串
	 */
	public static String HttpUtils(String path, String content) {
		// An IOException, such as a failed connection or a timeout, and a non-200 reply both come
		// back as an empty string, the same as an empty body.
		try {
			String result = post(path, content.getBytes("UTF-8"),
					"application/json; charset=UTF-8", "UTF-8");
			return result == null ? "" : result;
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	private static String post(String path, byte[] body, String contentType,
			String enc) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		try {
			conn.setRequestMethod("POST");
			// Connecting may take up to 5 s, and each read may wait up to 10 s before a
			// SocketTimeoutException.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			// Fixed-length mode sends Content-Length up front and streams the body without
			// buffering it again. Writing more or fewer bytes than body.length fails.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Asking for the response code completes the request. For a non-200 reply, the body is
			// never read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				data.write(buffer, 0, len);
			}
			in.close();
			// Decodes the whole body at once with enc, so a multibyte character split across two
			// reads stays intact.
			return new String(data.toByteArray(), enc);
		} finally {
			// Runs on every exit, including the null return and thrown exceptions.
			conn.disconnect();
		}
	}
}
