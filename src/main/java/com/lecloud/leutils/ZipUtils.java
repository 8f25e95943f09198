/*
 * Gzip helpers: compress turns a string into gzip bytes carried inside an ISO-8859-1 string, and
 * unCompress inflates a gzip byte array back to its raw bytes. Both return null or empty input
 * unchanged, and any failure, checked or not, leaves unchecked through rethrow.
 */
package com.lecloud.leutils;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ZipUtils {

	private ZipUtils() {
	}

	public static String compress(String str) {
		if (TextUtils.isEmpty(str))
			return str;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPOutputStream gzip = null;

			gzip = new GZIPOutputStream(out);
			gzip.write(str.getBytes());

			gzip.close();
			// ISO-8859-1 maps each of the 256 byte values to one char, so every compressed byte
			// survives in the returned string.
			str = out.toString("ISO-8859-1");
		} catch (Throwable e) {
			throw ZipUtils.<RuntimeException>rethrow(e);
		}
		return str;
	}

	public static byte[] unCompress(byte[] bytes) {
		if (bytes == null || bytes.length <= 0)
			return bytes;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ByteArrayInputStream in = new ByteArrayInputStream(bytes);
			GZIPInputStream gzip = null;

			gzip = new GZIPInputStream(in);

			byte[] buffer = new byte[256];
			int n;

			try {
				// read returns -1 only at end of stream, so the loop copies up to 256 bytes per
				// pass until the data is fully inflated.
				while ((n = gzip.read(buffer)) >= 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				gzip.close();
			}

			bytes = out.toByteArray();
		} catch (Throwable e) {
			throw ZipUtils.<RuntimeException>rethrow(e);
		}
		return bytes;
	}

	// Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
