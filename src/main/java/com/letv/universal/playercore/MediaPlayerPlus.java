/*
 * IPlayer whose methods have empty bodies: control calls do nothing, queries return 0, false or
 * null, and getPlayObservable returns null. Only getPlayerId returns a real value.
 */
package com.letv.universal.playercore;

import android.os.Bundle;
import android.view.Surface;

import com.letv.universal.iplay.IPlayer;
import com.letv.universal.iplay.OnPlayStateListener;
import com.letv.universal.notice.PlayObservable;

public class MediaPlayerPlus implements IPlayer {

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
    public void setOnPlayStateListener(OnPlayStateListener l) {

    }

    @Override
    public void init() {

    }

    @Override
    public String getPlayerId() {
        // This id is neither core_1 nor lecplayer, so PlayerParamsHelper.isPlayCore1 rejects it
        // and its setters send nothing to this player.
        return "mediaplayer";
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
        // Unlike BasePlayer, this class keeps no PlayObservable, so callers of this deprecated
        // getter get null.
        return null;
    }

    @Override
    public int getStatus() {
        return 0;
    }

}
