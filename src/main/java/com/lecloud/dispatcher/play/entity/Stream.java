/*
 * Holds one live stream from the server reply: id, URL, rate type and name, start and end times,
 * and a state to compare with the class constants, where 0 is not started, 1 live and 3 ended.
 */
package com.lecloud.dispatcher.play.entity;

/**
 * 直播流信息；字段名与服务器返回的json key一致，时间格式为yyyyMMddHHmmss
 */
public class Stream {
	/** 直播未开始 */
	public static final int STATE_LIVE_NOT_BEGINING = 0;
	/** 直播中 */
	public static final int STATE_LIVE_PlAYING = 1;
	/** 直播已结束 */
	public static final int STATE_LIVE_IDIE = 3;

	private String streamId;
	private String streamUrl;
	private int streamState;
	private String rateType;
	private String rateName;
	private String startTime;
	private String endTime;

	public String getStreamId() {
		return streamId;
	}

	public String getStreamUrl() {
		return streamUrl;
	}

	public int getStreamState() {
		return streamState;
	}

	public String getRateType() {
		return rateType;
	}

	public String getRateName() {
		return rateName;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}
}
