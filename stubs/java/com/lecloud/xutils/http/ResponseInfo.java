// Stand-in for xUtils 2 (a library no registry serves): the answer to a request of the small HTTP client HttpUtils.
package com.lecloud.xutils.http;

public class ResponseInfo<T> {
    public final T result;
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
