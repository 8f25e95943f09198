/*
 * Keeps strings and serializable objects in files under the app cache directory, one file per key,
 * each named by the key's hash code. Strings are written with a deadline header, so getAsString
 * can expire them and delete the file. Objects are written by Java serialization with no header
 * and read back by getAsObject. Each get call builds a new instance over the same folder.
 */
package com.telvavio.asimplecache;

import android.content.Context;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 磁盘缓存：每个key一个文件，放在应用缓存目录的ACache文件夹下。
 * 字符串文件的第一行是过期时间（毫秒，0表示不过期），其后是内容。
 */
public class ACache {
	private File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
		// Creates the folder if it is missing, so later writes can open files in it.
		cacheDir.mkdirs();
	}

	public static ACache get(Context ctx) {
		return new ACache(new File(ctx.getCacheDir(), "ACache"));
	}

	private File newFile(String key) {
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}

	/**
	 * 保存字符串，不过期
	 */
	public void put(String key, String value) {
		writeString(key, 0, value);
	}

	/**
	 * 保存字符串，saveTime秒后过期
	 */
	public void put(String key, String value, int saveTime) {
		// The long multiplier keeps large saveTime values from overflowing int; saveTime 60 gives
		// a deadline 60000 ms after now.
		writeString(key, System.currentTimeMillis() + saveTime * 1000L, value);
	}

	private void writeString(String key, long deadline, String value) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(newFile(key));
			out.write((deadline + "\n" + value).getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/**
	 * 读取字符串，没有或已过期时返回null
	 */
	public String getAsString(String key) {
		File file = newFile(key);
		if (!file.exists()) {
			return null;
		}
		String text;
		DataInputStream in = null;
		try {
			in = new DataInputStream(new FileInputStream(file));
			byte[] data = new byte[(int) file.length()];
			in.readFully(data);
			text = new String(data, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
		// The text before the first newline is the deadline, and 0 means the entry never expires.
		int split = text.indexOf('\n');
		long deadline = Long.parseLong(text.substring(0, split));
		if (deadline != 0 && System.currentTimeMillis() > deadline) {
			// Expired entries are deleted on read and reported as absent.
			file.delete();
			return null;
		}
		return text.substring(split + 1);
	}

	/**
	 * 保存对象
	 */
	public void put(String key, Serializable value) {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(newFile(key)));
			out.writeObject(value);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/**
	 * 读取对象，没有时返回null
	 */
	public Object getAsObject(String key) {
		File file = newFile(key);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * 清空全部缓存
	 */
	public void clear() {
		File[] files = cacheDir.listFiles();
		// listFiles returns null when the folder cannot be listed, in which case nothing is
		// deleted.
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/**
	 * Closes quietly, skipping null and ignoring close errors.
	 */
	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
