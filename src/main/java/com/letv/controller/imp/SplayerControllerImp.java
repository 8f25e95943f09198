/*
 * Wraps an ISplayer so UI code can drive playback without holding the player directly. Most calls
 * are forwarded only when a player has been set, and the getters fall back to false or -1 when
 * none is set. attachObserver caches the player's PlayObservable, which getObserver,
 * setScreenResolution and setVolume then use. For that reason attachObserver must run after
 * setPlayer and before those three.
 */
package com.letv.controller.imp;

import com.letv.controller.interfacev1.ISplayerController;
import com.letv.universal.iplay.ISplayer;
import com.letv.universal.notice.PlayObservable;
import com.letv.universal.notice.UIObserver;

public class SplayerControllerImp implements ISplayerController {

	private static final String TAG = "BasePlayController";
	private PlayObservable obs;
	private ISplayer player;

	public void setPlayer(ISplayer player) {
		this.player = player;
	}

	@Override
	public void stop() {
		if (player != null)
			player.stop();
	}

	@Override
	public void start() {
		if (player != null)
			player.start();
	}

	@Override
	public void seekTo(long position) {
		if (player != null)
			player.seekTo(position);
	}

	@Override
	public void resume() {
		// Resume has no separate player call; it goes through the same start call as start().
		if (player != null)
			player.start();
	}

	@Override
	public void pause() {
		if (player != null)
			player.pause();
	}

	@Override
	public boolean isPlaying() {
		if (player != null){
			return player.isPlaying();
		}
		return false;
	}

	@Override
	public long getPosition() {
		if (player != null)
			return player.getCurrentPosition();
		else {
			// -1 stands for "no player" and cannot be confused with a real position of 0 at the
			// start of playback.
			return -1L;
		}
	}

	@Override
	public long getDuration() {
		if (player != null)
			return player.getDuration();
		else {
			return -1L;
		}
	}

	@Override
	public long getBufferPercentage() {
		if (player != null)
			return player.getBufferPercentage();
		else {
			return -1L;
		}
	}

	@Override
	public boolean canSeekForward() {
		// Seeking is reported as allowed in both directions whatever the player or stream.
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public void attachObserver(UIObserver observer) {
		if (player != null) {
			this.obs = player.getPlayObservable();
			this.obs.addUIObserver(observer);
		}
	}

	@Override
	public void setDefination(int dt) {
		// This method and resetPlay call the player without a null check, so setPlayer must have
		// been called first.
		player.playedByDefination(dt);
	}

	@Override
	public void resetPlay() {
		player.resetPlay(ISplayer.PLAYER_REPLAY);
	}

	@Override
	public boolean isPlayCompleted() {
		if(player!=null)
			return player.isComplete();
		return false;
	}

	@Override
	public PlayObservable getObserver() {
		return obs;
	}

	@Override
	public void setScreenResolution(int screenState) {
		// Sends the given state code, such as SCREEN_ORIENTATION_LANDSCAPE, to the observers on
		// the observable cached by attachObserver.
		obs.notifyObserverState(screenState);
	}

	@Override
	public void setVolume() {
		obs.notifyObserverState(change_volume);
	}

}
