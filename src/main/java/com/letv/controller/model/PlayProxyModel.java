/*
 * Mutable holder for the parameters of one playback request: ids, flags and keys set by the
 * caller. It also holds a mode field that the is* methods compare against EventPlayProxy constants
 * to tell live, vod and action live apart. No validation is done, so unset strings stay null and
 * unset ints stay 0.
 */
package com.letv.controller.model;

import com.letv.universal.iplay.EventPlayProxy;

/**
 * 播放代理
 * 
 */
public class PlayProxyModel {
	/**
	 * Compared with EventPlayProxy.PLAYER_LIVE, PLAYER_VOD and PLAYER_ACTION_LIVE. A value that
	 * matches none of them, including the default 0 unless a constant equals it, makes all the
	 * checks false.
	 */
	private int mode;
	private String liveId; // 直播视频id
	private String streamId; // 直播码流id
	private boolean useHls;
	private boolean isLetv;
	private String uuid;
	private String vuid;
	private String userkey;
	private String actionId;// 活动视频id
	/**
	 * Read only by isActionChildLive, where it is compared with the same PLAYER_LIVE constant that
	 * is used for mode.
	 */
	private int cateMode;// 活动子类型
	private String checkCode;
	private String playName;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getVuid() {
		return vuid;
	}

	public void setVuid(String vuid) {
		this.vuid = vuid;
	}
	public String getUserkey() {
		return userkey;
	}

	public void setUserkey(String userkey) {
		this.userkey = userkey;
	}
	
	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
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

	public boolean isUseHls() {
		return useHls;
	}

	public void setUseHls(boolean useHls) {
		this.useHls = useHls;
	}

	public boolean isLetv() {
		return isLetv;
	}

	public void setLetv(boolean isLetv) {
		this.isLetv = isLetv;
	}

	public String getActionId() {
		return actionId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public int getCateMode() {
		return cateMode;
	}

	public void setCateMode(int cateMode) {
		this.cateMode = cateMode;
	}

	/**
	 * 是否是活动
	 * @return
	 */
	public boolean isActionLive() {

		return mode == EventPlayProxy.PLAYER_ACTION_LIVE;
	}

	public boolean isLive() {
		return mode == EventPlayProxy.PLAYER_LIVE;
	}

	/**
	 * 当前播放视频是否是活动子视频
	 * @return
	 */
	public boolean isActionChildLive() {
		// True only when both conditions hold: mode is action live and cateMode is live. For any
		// other mode, cateMode is ignored.
		return isActionLive() && cateMode == EventPlayProxy.PLAYER_LIVE;
	}

	public boolean isVod() {
		return mode == EventPlayProxy.PLAYER_VOD;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	/**
	 *              播放名
	 * @param playName
	 */
	public void setPlayName(String playName) {
		this.playName = playName;
	}
	
	public String getPlayName() {
		return playName;
	}
}
