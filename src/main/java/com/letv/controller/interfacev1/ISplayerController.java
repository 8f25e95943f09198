/*
 * Playback control contract, together with the int state codes that its implementation sends to UI
 * observers. setScreenResolution takes one of these codes, and setVolume sends change_volume.
 */
package com.letv.controller.interfacev1;

import com.letv.universal.notice.PlayObservable;
import com.letv.universal.notice.UIObserver;

public interface ISplayerController {
	
	/**
	 * 音量变化
	 */
	public static final int change_volume = 2002;
	
	/**
	 * The orientation and floating-view codes share one int space with change_volume, so every
	 * value must stay distinct for observers to tell them apart.
	 */
	public static final int SCREEN_ORIENTATION_PORTRAIT = 2000;
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 2001;
	public static final int SCREEN_ORIENTATION_REVERSE_LANDSCAPE = 2008;
	public static final int SCREEN_ORIENTATION_REVERSE_PORTRAIT = 2009;
	public static final int SCREEN_ORIENTATION_USER_LANDSCAPE = 2011;
	public static final int SCREEN_ORIENTATION_USER_PORTRAIT = 2012;
	public static final int SHOW_FLOATING_VIEW = 2020;
	public static final int HIDE_FLOATING_VIEW = 2021;

	public void stop();
	public void start();
	public void seekTo(long value);
	public void resume();
	public void pause();
	public boolean isPlaying();
	public long getPosition();
	public long getDuration();
	public long getBufferPercentage();
	public boolean canSeekForward();
	public boolean canSeekBackward();
	/**
	 * In SplayerControllerImp this is the only call that sets the observable used by getObserver,
	 * setScreenResolution and setVolume.
	 */
	public void attachObserver(UIObserver observer);
	public void setDefination(int dt);
	public void resetPlay();
	public boolean isPlayCompleted();
	public PlayObservable getObserver();
	
	public void setScreenResolution(int screenState);
	public void setVolume();

}
