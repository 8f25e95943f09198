/*
 * Carries a download failure with an int code that is fixed when the exception is built and read
 * back through getExceptionCode.
 */
package com.lecloud.download.exception;

/**
 * 下载失败：exceptionCode 为 HTTP 状态码，网络或文件错误时为 0
 */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	private int exceptionCode;

	public HttpException(int exceptionCode, String msg) {
		super(msg);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
