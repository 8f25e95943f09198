/*
 * Callback the player implements to report current position, progress percent and video width and
 * height.
 */
package com.lecloud.js.event.callback;

public interface CurrentVideoCallback {
	/**
	 * 当前的进度
	 */
	long getCurrentPosition();

	/**
	 * 当前的百分比
	 */
	float getCurrentPercent();

	/**
	 * 视频的宽度
	 */
	int getVideoWidth();

	/**
	 * 视频的高度
	 */
	int getVideoHeight();

}
