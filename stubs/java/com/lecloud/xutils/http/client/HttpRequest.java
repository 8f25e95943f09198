// Stand-in for xUtils 2 (a library no registry serves): the request methods of the small HTTP client in com.lecloud.xutils.http.
package com.lecloud.xutils.http.client;

public class HttpRequest {

    /**
     * Only POST exists here. xUtils 2 also lists GET, PUT, DELETE and others.
     */
    public enum HttpMethod {
        POST
    }
}
