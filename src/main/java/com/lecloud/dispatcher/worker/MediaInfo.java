/*
 * Holds metadata for the current video or live stream, which the workers fill and pass up through
 * setMediaInfo. The accessors only store and return values, with no checks. Because the class is
 * Serializable, coverConfig must also be serializable when set for serialization to succeed.
 */
package com.lecloud.dispatcher.worker;

import com.lecloud.entity.CoverConfig;

import java.io.Serializable;

public class MediaInfo implements Serializable {
    /**
     * Fixed at 1L; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String videoTitle;
    /**
     * Kept as text; VodPlayWorker sends it unchanged as the ad parameter "vlen".
     */
    private String duration;
    /**
     * Sent with CDE dispatch requests and as the ad request's uid.
     */
    private String userId;
    /**
     * Sent as "vid" in ad requests and with VOD dispatch.
     */
    private String videoId;
    private boolean canBeDownload;

    private long serverTime;
    
    /**
     * LivePlayWorker copies it from the stream list, and checkState sets it to 1 for an idle
     * stream at seek time 0.
     */
    private long abTimeShift;
    
    /**
     * Either the server value parsed as a long, or epoch milliseconds from parseTime in
     * checkState; 0 when parsing fails.
     */
    private long liveBeginTime;
    
    private CoverConfig coverConfig;
    private long liveEndTime;
    
    /**
     * Set true only for the duration of checkState's setMediaInfo call, then set false again.
     */
    private boolean notifyCurrentLiveTime;
    
    /**
     * Paired with notifyCurrentLiveTime: it holds the stream start in milliseconds during that
     * call and is reset to 0 afterwards.
     */
    private long currentLiveTime;
    
	public String getVideoTitle() {
		return videoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public boolean isCanBeDownload() {
		return canBeDownload;
	}

	public void setCanBeDownload(boolean canBeDownload) {
		this.canBeDownload = canBeDownload;
	}

	public long getServerTime() {
		return serverTime;
	}

	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}

	public long getAbTimeShift() {
		return abTimeShift;
	}

	public void setAbTimeShift(long abTimeShift) {
		this.abTimeShift = abTimeShift;
	}

	public long getLiveBeginTime() {
		return liveBeginTime;
	}

	public void setLiveBeginTime(long liveBeginTime) {
		this.liveBeginTime = liveBeginTime;
	}


	public CoverConfig getCoverConfig() {
		return coverConfig;
	}

	public void setCoverConfig(CoverConfig coverConfig) {
		this.coverConfig = coverConfig;
	}

	public long getLiveEndTime() {
		return liveEndTime;
	}

	public void setLiveEndTime(long liveEndTime) {
		this.liveEndTime = liveEndTime;
	}

	public boolean isNotifyCurrentLiveTime() {
		return notifyCurrentLiveTime;
	}

	public void setNotifyCurrentLiveTime(boolean notifyCurrentLiveTime) {
		this.notifyCurrentLiveTime = notifyCurrentLiveTime;
	}

	public long getCurrentLiveTime() {
		return currentLiveTime;
	}

	public void setCurrentLiveTime(long currentLiveTime) {
		this.currentLiveTime = currentLiveTime;
	}
}
