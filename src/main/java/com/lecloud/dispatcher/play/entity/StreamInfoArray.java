/*
 * Carries the live authorization reply: the stream list, an error code and message, customer id,
 * title, time shift length, live start time and server time, all read through getters only.
 */
package com.lecloud.dispatcher.play.entity;

import java.util.List;

/**
 * 直播鉴权返回的流信息；字段名与服务器返回的json key一致
 */
public class StreamInfoArray {
	private List<Stream> streams;
	private String errCode;
	private String errMsg;
	private String customerId;
	private String title;
	/** 时移时长 */
	private long abTimeShift;
	/** 直播开始时间（毫秒） */
	private String liveBeginTime;
	/** 服务器当前时间（毫秒） */
	private long timestamp;

	public List<Stream> getStreams() {
		return streams;
	}

	public String getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public String getCustomerId() {
		return customerId;
	}

	public String getTitle() {
		return title;
	}

	public long getAbTimeShift() {
		return abTimeShift;
	}

	public String getLiveBeginTime() {
		return liveBeginTime;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
