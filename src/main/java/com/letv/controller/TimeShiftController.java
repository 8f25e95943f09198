/*
 * Keeps a one-second clock for time-shifted live playback and reports the server time and the
 * shifted position to an OnTimeShirtListener. As an Observer it starts and stops the clock on
 * PlayObservable state codes and records the seek offset. While a seek is pending it takes the
 * resulting URL or error from PlayProxyObservable. The ticks run in TimeShiftTicker, posted on the
 * Handler, which writes this object's package-private time fields.
 */
package com.letv.controller;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.lecloud.leutils.TimerUtils;
import com.letv.controller.interfacev1.OnTimeShirtListener;
import com.letv.universal.iplay.EventPlayProxy;
import com.letv.universal.iplay.IPlayer;
import com.letv.universal.iplay.ISplayer;
import com.letv.universal.notice.ObservablePlus;
import com.letv.universal.notice.PlayObservable;
import com.letv.universal.notice.PlayProxyObservable;

import java.util.Date;
import java.util.Observable;
import java.util.Observer;

public class TimeShiftController implements Observer{
	
	protected static final String tag = TimeShiftController.class.getSimpleName();

	
	private PlayContext playContext;
	private ObservablePlus observable;
	private boolean seeking;
	
	/**
	 * Seek offset in seconds taken from the seek event; the ticker multiplies it by 1000 before
	 * adding it to serverTime.
	 */
	long timeShiftOffset;
	
	Handler handler;
	
	Date startDate,serverDate,positionDate;
	private long startTime,initialTime;
	long positionMillis,serverTime;
	
	OnTimeShirtListener listener;
	
	public TimeShiftController(long startTime,long initialTime , PlayContext playContext) {
		observable = new ObservablePlus();
		seeking = false;
		timeShiftOffset = 0;
		// new Handler() binds to the calling thread's Looper, so the constructor must run on a
		// thread that has one, and ticks then run on that thread.
		handler = new Handler();
		
		this.playContext = playContext;
		this.startTime = startTime;
		this.initialTime = initialTime;
		
		// The clock starts from initialTime, while startDate is parsed from the decimal string of
		// startTime.
		this.serverTime = this.initialTime;
		this.startDate = TimerUtils.stringToTimestamp(String.valueOf(this.startTime));

	}
	
	public Date getPositionDate(){
		return positionDate;
	}
	
	public Date getServerDate(){
		return serverDate;
	}
	
	
	public void startTicking(){
		// Removing any pending tick first keeps a single ticker chain, and the first tick comes a
		// second later, so repeated starts do not speed up the clock.
		stopTicking();
		handler.postDelayed(ticker, 1000);
	}
	
	public void stopTicking(){
		try{
			handler.removeCallbacks(ticker);
		}catch(Exception e){
			
		}
	}
	
	private Runnable ticker = new TimeShiftTicker(this);
	
	
	@Override
	public void update(Observable observable, Object arg) {
		Bundle data = (Bundle) arg;
		if(observable instanceof PlayObservable) handlePlayState(data);
		/** 时移快进中，处理代理返回的结果 */
		if(seeking &&playContext.isTimeShirtSeeking()){
			if(observable instanceof PlayProxyObservable) 
				handleSeekState(data);
		}

	}
	
	private void handleSeekState(Bundle data) {
		
		int state = data.getInt("state");
		Log.d(tag,"[TimeShirt][seeking] state:"+state);
		switch (state) {
		case EventPlayProxy.PROXY_GET_URL_SUCCESS:
			seeking = false;
			playContext.setTimeShirtSeeking(false);
			String playerUrl = data.getString("url");
			if(null!=listener){
				listener.onGetTimeShirtUrl(playerUrl);
			}
			break;
		case EventPlayProxy.PROXY_REQUEST_ERROR:
			// On error only the context flag is cleared, which is enough to stop update from
			// routing later proxy results here.
			if(playContext.isTimeShirtSeeking()) playContext.setTimeShirtSeeking(false);
			if(null!=listener)
			listener.onGetTimeShirtError(EventPlayProxy.PLAYER_TIME_SHIRT_SEEK_ERROR, data);
			break;
		default:
			break;
		}
		
	}
	
	private void handlePlayState(Bundle data) {
		switch (data.getInt("state")){
		 
		// These end and error codes fall through to the stop case, so any of them halts the clock.
		case IPlayer.MEDIA_ERROR_NO_STREAM:
		case IPlayer.MEDIA_EVENT_PLAY_COMPLETE:
		case IPlayer.MEDIA_ERROR_DECODE_ERROR:
		case EventPlayProxy.PLAYER_TIME_SHIRT_SEEK_ERROR:
			
		case IPlayer.PLAYER_EVENT_STOP:
			stopTicking();
			break;

		case IPlayer.MEDIA_EVENT_BUFFER_END:
			/** 把结束缓冲当成开始播放 */
			startTicking();
			break;

		case IPlayer.PLAYER_EVENT_START:
			// A start event restarts the clock only when the reported status is paused.
			int status = data.getInt("status");
			if(status==IPlayer.PLAYER_STATUS_PAUSED){
				startTicking();
			}
			break;

		case IPlayer.MEDIA_EVENT_BUFFER_START:
		case IPlayer.PLAYER_EVENT_PAUSE:
			stopTicking();
			break;
			

		/** 时移开始 */
		case EventPlayProxy.PLAYER_TIME_SHIRT_SEEK:
			playContext.setTimeShirtSeeking(true);
			seeking = true;
			// A new offset takes effect from the next tick.
			timeShiftOffset = data.getLong(String.valueOf(EventPlayProxy.PLAYER_TIME_SHIRT_SEEK));
			break;
			
		// With the offset back at zero, later ticks report the position equal to the server time.
		case ISplayer.PLAYER_EVENT_RESET_PLAY:
			timeShiftOffset = 0;
			break;
			
		default:
			break;
		}
	}
	
	public void setOnTimeShirtListener(OnTimeShirtListener listener) {
		this.listener=listener;
	}

}
