/*
 * Holds two LeTimer references and a list of PlayProxyListener objects. pauseTimer pauses the main
 * timer, and stopAll pauses both timers and drops every listener.
 */
package com.letv.controller.tracking;

import android.os.Handler;
import android.os.Looper;

import com.lecloud.leutils.timer.LeTimer;

import java.util.ArrayList;
import java.util.List;

public class PlayTimerManager {
	private LeTimer timer;
	private LeTimer shiftTimer;

	private List<PlayProxyListener> listeners = new ArrayList<PlayProxyListener>();
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * 暂停播放时调用
	 */
	public void pauseTimer() {
		if (timer != null) {
			timer.pause();
		}
	}
	
	/**
	 * stop 
	 */
	public void stopAll(){
		pauseTimer();
		if (shiftTimer != null) {
			shiftTimer.pause();
		}
		listeners.clear();
	}

	/**
	 * 添加监听器
	 * 
	 * @param listener
	 */
	public void addListener(PlayProxyListener listener) {
		// contains uses equals, so a listener added twice is kept only once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
}
