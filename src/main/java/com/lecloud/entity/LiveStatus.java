/*
 * Parses a live status response from a JSONObject into typed fields. The constructor maps the
 * string status to the constants below and copies times and error fields with org.json's opt
 * methods. Missing times become 0 and missing strings become "". liveId and streamId are not read
 * from JSON and can only be set afterwards through their setters.
 */
package com.lecloud.entity;

import org.json.JSONObject;

public class LiveStatus {
    public static final int SATUS_NOT_START = 0;//直播尚未开始
    public static final int STATUS_LIVE_ING = 1;//直播进行中
    public static final int STATUS_INTERRUPTED = 2;//直播已中断
    public static final int STATUS_END = 3;//直播已结束

    private String activityId;
    private String liveId;
    private String streamId;
    /**
     * Any constructed instance replaces this -1, because the only constructor sets a valid status
     * first.
     */
    private int status = -1;
    private long beginTime;
    private long endTime;
    private String errCode;
    private String errMsg;

    public LiveStatus(JSONObject result) {
        activityId = result.optString("activityId");
        // Default for missing or unknown values: a status of "7" or no status key leaves the state
        // as not started.
        status = SATUS_NOT_START;
        // optString also turns a numeric JSON value into text, so both "status":2 and "status":"2"
        // give STATUS_INTERRUPTED.
        String retStatus = result.optString("status");
        if ("0".equals(retStatus)) {
            status = SATUS_NOT_START;
        } else if ("1".equals(retStatus)) {
            status = STATUS_LIVE_ING;
        } else if ("2".equals(retStatus)) {
            status = STATUS_INTERRUPTED;
        } else if ("3".equals(retStatus)) {
            status = STATUS_END;
        }
        // Both times become 0 when the key is missing or not numeric.
        beginTime = result.optLong("beginTime");
        endTime = result.optLong("endTime");
        errCode = result.optString("errCode");
        errMsg = result.optString("errMsg");
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    @Override
    public String toString() {
        return "LiveStatus{" +
                "activityId='" + activityId + '\'' +
                ", liveId='" + liveId + '\'' +
                ", streamId='" + streamId + '\'' +
                ", status=" + status +
                ", beginTime=" + beginTime +
                ", endTime=" + endTime +
                ", errCode='" + errCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }

}
