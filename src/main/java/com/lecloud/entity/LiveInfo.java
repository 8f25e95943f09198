/*
 * Describes one live stream inside an activity: id, machine, preview stream and a numeric status.
 * The three predicates compare that status with the constants below. Because an int field defaults
 * to 0, a fresh instance counts as not in use until setStatus is called.
 */
package com.lecloud.entity;

import java.io.Serializable;

public class LiveInfo implements Serializable {

    /**
     * 未启用
     */
    public static final int STATUS_NOT_USE = 0;

    /**
     * 启用中
     */
    public static final int STATUS_ON_USE = 1;

    /**
     * 结束
     */
    public static final int STATUS_END = 3;

    private static final long serialVersionUID = 644078140365951232L;

    /**
     * 直播边自己的编号id
     */
    private String liveId;

    private int machine;

    private String previewStreamId;

    private String previewStreamPlayUrl;

    /**
     * Expected to hold STATUS_NOT_USE, STATUS_ON_USE or STATUS_END; any other value makes all
     * three predicates false.
     */
    private int status;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public int getMachine() {
        return machine;
    }

    public void setMachine(int machine) {
        this.machine = machine;
    }

    public String getPreviewStreamId() {
        return previewStreamId;
    }

    public void setPreviewStreamId(String previewStreamId) {
        this.previewStreamId = previewStreamId;
    }

    public String getPreviewStreamPlayUrl() {
        return previewStreamPlayUrl;
    }

    public void setPreviewStreamPlayUrl(String previewStreamPlayUrl) {
        this.previewStreamPlayUrl = previewStreamPlayUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * True only for status 1; ActionInfo uses this to decide whether a stream is playable.
     */
    public boolean isOnUse(){
        return this.status==STATUS_ON_USE;
    }

    /**
     * True only for status 3; ActionInfo treats such a stream as playable only when live-to-vod is
     * enabled.
     */
    public boolean isEnd(){
        return this.status==STATUS_END;
    }

    public boolean isOnNotUse(){
        return this.status==STATUS_NOT_USE;
    }

    @Override
    public String toString() {
        // Status and preview play URL are not included in the text.
        return "LiveInfo [liveId=" + liveId + ", machine="
                + machine + ", previewStreamId="
                + previewStreamId + "]";
    }
}
