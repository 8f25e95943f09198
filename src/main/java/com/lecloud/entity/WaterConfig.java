/*
 * Holds one overlay image: picture URL, click target and corner code. There are no setters, so
 * values are fixed when the object is constructed.
 */
package com.lecloud.entity;

public class WaterConfig {
    private String picUrl;
    private String targetUrl;
    /**
     * Kept as a string, so callers compare it with text such as "0", not with numbers.
     */
    private String pos;//0：左上 1：左下 2：右上 3：右下

    public WaterConfig(String picUrl, String targetUrl, String pos) {
        this.picUrl = picUrl;
        this.targetUrl = targetUrl;
        this.pos = pos;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getPos() {
        return pos;
    }
}
