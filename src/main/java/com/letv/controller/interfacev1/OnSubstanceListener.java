package com.letv.controller.interfacev1;

/**
 * 视频播放状态接口，播放视频时候用
 * 
 */
public interface OnSubstanceListener {
	/**
	 *  准备完成
	 */
	public void onPlayPrepared();
	/**
	 *  当前播放情况播放
	 */
	public void onPlaying(int currentPosition);
	/**
	 *  播放结束
	 */
	public void onPlayComplete();
	/**
	 *  开始播放
	 */
	public void onStartPlay();

}
