package com.lecloud.base.net.json;

/**
 * Holds the parsed data of one response.
 */
public class ResultJson<T> {
	/**
	 * Null until setData is called.
	 */
	private T data;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
