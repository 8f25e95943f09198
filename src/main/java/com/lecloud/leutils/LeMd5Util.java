/*
 * Computes MD5 of a file or of a UTF-8 string and renders the 16 digest bytes as 32 lowercase hex
 * characters. A failure of either kind gives null instead of an exception.
 */
package com.lecloud.leutils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 digests as lowercase hex.
 */
public class LeMd5Util {

	/**
	 * Returns null when the file cannot be read.
	 */
	public static String getFileMD5(String path) {
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(path);
			byte[] buffer = new byte[8192];
			int n;
			// Reads in 8 KB chunks, so files of any size are hashed without being loaded whole.
			while ((n = in.read(buffer)) != -1) {
				digest.update(buffer, 0, n);
			}
			return toHex(digest.digest());
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
		}
	}

	public static String md5(String text) {
		try {
			return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
		} catch (Exception e) {
			return null;
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The nibbles are masked because b is signed. For b = -1, b >> 4 is -1, and & 0xf
			// turns it into 15, giving "ff".
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
