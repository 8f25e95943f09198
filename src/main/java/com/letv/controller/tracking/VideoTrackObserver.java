/*
 * Observes player state changes and reports them to IRTracker. beginVideo starts a new play record
 * for a video. After that, each update reads the "state" int from the Bundle and sends an end or
 * play event with the player's duration and position, each divided by 1000.
 */
package com.letv.controller.tracking;

import android.content.Context;
import android.os.Bundle;

import com.letv.controller.tracker.IRTracker;
import com.letv.universal.iplay.IPlayer;
import com.letv.universal.iplay.ISplayer;

import java.util.Observable;
import java.util.Observer;

public class VideoTrackObserver implements Observer {

	IRTracker tracker;
	ISplayer player;
	public VideoTrackObserver(Context context,ISplayer player){
		tracker = new IRTracker(context);
		this.player = player;
	}
	
	public void release(){
		tracker = null;
	}
	
	public void beginVideo(String videoUnique){
		tracker.setVideoUnique(videoUnique);
		tracker.newVideoPlayInfo();
	}
	@Override
	public void update(Observable observable, Object data) {
		Bundle b = (Bundle)data;
		int state = b.getInt("state");
		switch (state) {
			// player states reported as "end"
			case IPlayer.MEDIA_EVENT_PLAY_COMPLETE:
			case IPlayer.PLAYER_EVENT_STOP:
			case ISplayer.PLAYER_EVENT_RATE_TYPE_CHANGE:
				// Integer division truncates, so a position of 12999 is sent as 12.
				tracker.sendVideoTracker(IRTracker.END, player.getDuration()/1000, player.getCurrentPosition()/1000);
				break;
			// player state reported as "play"
			case IPlayer.MEDIA_EVENT_FIRST_RENDER:
				tracker.sendVideoTracker(IRTracker.PLAY, player.getDuration()/1000, player.getCurrentPosition()/1000);
				break;
			default:
				break;
		}
	}

}
