/*
 * Mutable holder for playback request parameters: a live id for live playback, user and video
 * identifiers for on-demand, plus flags, a seek position and a few extra strings.
 */
package com.lecloud.dispatcher.play.entity;

public class Config {

	/**************************************
	 * 直播
	 ********************************************/
	private String liveId;

	/**************************************
	 * 点播
	 ********************************************/
	private String userKey;
	private String userUnique;
	private String videoUnique;
	private String videoName;
	/**
	 * The only field with a non-default start value; every other field starts as null, false or 0
	 * until a setter runs.
	 */
	private boolean ap = true;
	private boolean isPlayHd;

	/**
	 * The setter stores any int unchanged, including negative values.
	 */
	private int seek;

	public String getLiveId() {
		return liveId;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	public String getUserKey() {
		return userKey;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public String getUserUnique() {
		return userUnique;
	}

	public void setUserUnique(String userUnique) {
		this.userUnique = userUnique;
	}

	public String getVideoUnique() {
		return videoUnique;
	}

	public void setVideoUnique(String videoUnique) {
		this.videoUnique = videoUnique;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public boolean isPlayHd() {
		return isPlayHd;
	}

	public void setPlayHd(boolean playHd) {
		this.isPlayHd = playHd;
	}

	public int getSeek() {
		return seek;
	}

	public void setSeek(int seek) {
		this.seek = seek;
	}

	public String getPayerName() {
		return payerName;
	}

	public void setPayerName(String payerName) {
		this.payerName = payerName;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	/**
	 * Declared after the accessors that use them; they are still ordinary instance fields, so
	 * declaration order has no effect.
	 */
	private String payerName;// 名字
	private String checkCode;

	@Override
	public String toString() {
		// Leaves out defination, isContinue and streamId, so a logged Config does not show those
		// three values.
		return "Config [liveId=" + liveId + ", userKey=" + userKey
				+ ", userUnique=" + userUnique + ", videoUnique=" + videoUnique
				+ ", videoName=" + videoName
				+ ", ap=" + ap + ", isPlayHd=" + isPlayHd + ", seek=" + seek
				+ ", payerName=" + payerName + ", checkCode=" + checkCode + "]";
	}

	public boolean isAp() {
		return ap;
	}

	public void setAp(boolean ap) {
		this.ap = ap;
	}

	/**
	 * Set only through setDefination and returned unchanged; the class never parses or checks the
	 * string.
	 */
	private String defination;
	private boolean isContinue;

	public String getDefination() {
		return defination;
	}

	public void setDefination(String defination) {
		this.defination = defination;
	}

	public boolean isContinue() {
		return isContinue;
	}

	/**
	 * The boolean keeps the is-prefixed name, so the getter is isContinue() and the setter is
	 * setContinue.
	 */
	public void setContinue(boolean isContinue) {
		this.isContinue = isContinue;
	}

	private String streamId;

	public String getStreamId() {
		return streamId;
	}

	public void setStreamId(String streamId) {
		this.streamId = streamId;
	}
}
