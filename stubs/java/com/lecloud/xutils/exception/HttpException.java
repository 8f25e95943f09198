// Stand-in for xUtils 2 (a library no registry serves): the failure of one request of the small HTTP client in com.lecloud.xutils.http.
package com.lecloud.xutils.exception;

public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
