package com.letv.controller.interfacev1;

import android.os.Bundle;

import java.util.Date;

/**
 * 视频时移接口，播放视频时候用
 * 
 */
public interface OnTimeShirtListener {
	/**
	 * 获取视频的播放url
	 * @param url 播放url
	 */
	public void onGetTimeShirtUrl(String url);
	/**
	 * 获取视频的播放错误码
	 * @param errorCode 错误码
	 */
	public void onGetTimeShirtError(int errorCode,Bundle bundle);
	/**
	 * 获取视频的起始和结束时间
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 */
	public void onGetTimeShirtPosition(Date startTime, Date endTime,Date currentPositionTime);
}
