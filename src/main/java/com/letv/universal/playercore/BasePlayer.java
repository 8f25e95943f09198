/*
 * IPlayer in which every control call does nothing and every query returns 0, false or null. The
 * one exception is getPlayObservable, which returns a PlayObservable created along with the
 * instance. A subclass can override just the calls it needs.
 */
package com.letv.universal.playercore;

import android.os.Bundle;
import android.view.Surface;

import com.letv.universal.iplay.IPlayer;
import com.letv.universal.iplay.OnPlayStateListener;
import com.letv.universal.notice.PlayObservable;

public class BasePlayer implements IPlayer {
    /**
     * Created once per instance and returned by every getPlayObservable call, so observers added
     * through it stay registered across calls.
     */
    private PlayObservable obs = new PlayObservable();

    @Override
    public void setOnPlayStateListener(OnPlayStateListener l) {

    }

    @Override
    public int prepareAsync() {
        return 0;
    }

    @Override
    public void setDisplay(Surface surface) {

    }

    @Override
    public void stop() {

    }

    @Override
    public void start() {

    }

    @Override
    public void pause() {

    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void seekTo(long msec) {

    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void release() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void setDataSource(String url) {

    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {

    }

    @Override
    public void init() {

    }

    @Override
    public String getPlayerId() {
        // A null id makes PlayerParamsHelper.isPlayCore1 false, so its setters skip this player.
        return null;
    }

    @Override
    public void setParameter(String playerId, Bundle bundle) {

    }

    @Override
    public long getBufferPercentage() {
        return 0;
    }

    @Override
    public Object getAttribute() {
        return null;
    }

    @Override
    public PlayObservable getPlayObservable() {
        return obs;
    }

    @Override
    public int getStatus() {
        return 0;
    }

}
