// Stand-in for xUtils 2 (a library no registry serves): the form fields of a request of the small HTTP client HttpUtils.
package com.lecloud.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final List<String[]> bodyParams = new ArrayList<String[]>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    /** application/x-www-form-urlencoded body in UTF-8 */
    String toFormBody() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (String[] param : bodyParams) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(param[1] == null ? "" : param[1], "UTF-8"));
        }
        return sb.toString();
    }
}
