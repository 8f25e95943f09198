/*
 * Reports video playback events to the IRVideo measurement library. The constructor initialises an
 * IRVideo instance with the library's uaid. Callers then set the video id with setVideoUnique,
 * build the shared play record with newVideoPlayInfo, and call sendVideoTracker for each later
 * action, which updates that record and sends it on a background thread.
 */
package com.letv.controller.tracker;

import android.content.Context;
import android.util.Log;

import cn.com.iresearch.mvideotracker.IRVideo;
import cn.com.iresearch.mvideotracker.VVUtil;
import cn.com.iresearch.mvideotracker.VideoPlayInfo;

public class IRTracker {
	private static final String TAG = "IRTracker";
	
	private final Context mContext;
	private final String mUaid;
	private IRVideo irVideo;
	private VideoPlayInfo mVideoPlayInfo;
	private String mVideoUnique;
	
	public static final String INIT = "init";
	public static final String PLAY = "play";
	public static final String PAUSE = "pause";
	public static final String END = "end";
	
	public IRTracker(Context context){
		mContext = context;
		mUaid = IRVideo.getUaid();
		irVideo = new IRVideo(mContext);
		irVideo.init(mUaid);
	}
	
	public void setVideoUnique(String videoUnique){
		mVideoUnique = videoUnique;
	}
	
	/**
	 * Reads mVideoUnique at call time, so setVideoUnique must come first or the id is null; each
	 * call replaces the record that sendVideoTracker changes.
	 */
	public VideoPlayInfo newVideoPlayInfo(){
		mVideoPlayInfo = new VideoPlayInfo();
		mVideoPlayInfo.setVideoID(mVideoUnique);
		mVideoPlayInfo.setUid(irVideo.getUid());
		mVideoPlayInfo.setCustomVal("letv");
		mVideoPlayInfo.setAction(INIT);
		return mVideoPlayInfo;
	}
	
	/**
	 * Does nothing until newVideoPlayInfo has run. A null action throws on equals, and the catch
	 * below logs it.
	 */
	public void sendVideoTracker(final String action,long videoLength,long playTime){
		if (mVideoPlayInfo == null) {
			Log.d(TAG, "VideoPlayInfo is null");
			return;
		}
		try {
			mVideoPlayInfo.setAction(action);
			mVideoPlayInfo.setVideoLength(videoLength);
			mVideoPlayInfo.setPlayTime(playTime);
			// END maps to "B-0-0"; PLAY, PAUSE, INIT and any other action keep "A-0-0".
			String state = "A-0-0";
			if(action.equals(PLAY)){
				state = "A-0-0";
			}else if(action.equals(END)){
				state = "B-0-0";
			}
	        // The URL string is built on the caller's thread, so later changes to mVideoPlayInfo
	        // do not alter a request already started.
	        final String urlString = VVUtil.getUrl(mContext, mVideoPlayInfo, state);
	        new Thread(){
	        	@Override
	        	public void run() {
	        		Log.d(TAG, "videoTracker request url:"+urlString);

	    	        // A status of 0 is logged as failure and any other value as success. Each call
	    	        // starts its own thread, so requests may finish out of order.
	    	        int status = VVUtil.urlGet(mContext, urlString);
	    	        if (status == 0) {
	    	        	Log.d(TAG, "sendVideoTracker action:"+action + ",Fail");
	    	        }else{
	    	        	Log.d(TAG, "sendVideoTracker action:"+action + ",Success");
	    	        }
	        	}
	        }.start();
		} catch (Exception ex) {
			Log.e(TAG, "sendVideoTracker Exception", ex);
		}
	}
	
}
