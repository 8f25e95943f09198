/*
 * Holds the live room's player display settings as Gson fills them from the configuration
 * response, matched by field name. Every flag is kept as a string such as "1" or "0" rather than a
 * boolean, so callers compare strings. A key missing from the response leaves its field null.
 */
package com.lecloud.js.action.entity;

public class ActionLiveConfig {

    //水印状态1显示 0隐藏
    private String watermarkStatus;
    //水印地址
    private String watermarkUrl;
    //1 ：左上角 2:右上角
    private String watermarkPos;


    //logo地址
    private String logoUrl;
    //logo状态 1显示 0隐藏
    private String logoStatus;

    //分享按钮状态 1显示 0隐藏
    private String shareStatus;

    //在线人数状态 1显示 0隐藏
    private String personNumStatus;

    /**
     * The getters return the raw strings, null when absent; no conversion to numbers or booleans
     * happens here.
     */
    public String getWatermarkStatus() {
        return watermarkStatus;
    }

    public void setWatermarkStatus(String watermarkStatus) {
        this.watermarkStatus = watermarkStatus;
    }

    public String getWatermarkUrl() {
        return watermarkUrl;
    }

    public void setWatermarkUrl(String watermarkUrl) {
        this.watermarkUrl = watermarkUrl;
    }

    public String getWatermarkPos() {
        return watermarkPos;
    }

    public void setWatermarkPos(String watermarkPos) {
        this.watermarkPos = watermarkPos;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLogoStatus() {
        return logoStatus;
    }

    public void setLogoStatus(String logoStatus) {
        this.logoStatus = logoStatus;
    }

    public String getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(String shareStatus) {
        this.shareStatus = shareStatus;
    }

    public String getPersonNumStatus() {
        return personNumStatus;
    }

    public void setPersonNumStatus(String personNumStatus) {
        this.personNumStatus = personNumStatus;
    }

    /**
     * Lists only the watermark fields and logoUrl; logoStatus, shareStatus and personNumStatus are
     * left out, so a logged value does not show them.
     */
    @Override
    public String toString() {
        return "ActionLiveConfig [watermarkStatus=" + watermarkStatus + ", watermarkUrl=" + watermarkUrl
                + ", watermarkPos=" + watermarkPos + ",logoUrl:" + logoUrl + "]";
    }
}
