/*
 * Plays one video path on this surface: a player is built, pointed at the path and prepared
 * asynchronously when the surface is created, and it starts itself once preparation completes.
 * When the surface is destroyed, the current position is saved and the player is released; the
 * next surface creation seeks back to that position. Every player state is forwarded to registered
 * observers, and video-size events resize the view through the inherited sizing helper. Screen-off
 * pauses playback and remembers whether it was playing, so unlocking resumes only in that case.
 */
package com.letv.universal.playview;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.lecloud.log.KLog;
import com.lecloud.receiver.ScreenObserver;
import com.lecloud.receiver.ScreenObserver.ScreenStateListener;
import com.letv.universal.iplay.IPlayer;
import com.letv.universal.iplay.OnPlayStateListener;
import com.letv.universal.notice.ObservablePlus;
import com.letv.universal.play.util.PlayerParamsHelper;
import com.letv.universal.playercore.LecPlayerPlus;
import com.letv.universal.widget.ReSurfaceView;

import java.util.Observer;

/**
 * Video view that builds its player when the surface is created and releases it when the surface
 * is destroyed. Screen-off pauses playback and unlocking resumes it if it was playing.
 */
public class VideoView extends ReSurfaceView implements SurfaceHolder.Callback, ScreenStateListener {


    private static final String TAG ="VideoView";
    ObservablePlus observable ;

    /**
     * Position passed to seekTo when the next player is built; 0 means start from the beginning.
     */
    private long lastPosition =0;
    LecPlayerPlus player;

    private String path;
    /**
     * Set on screen-off and cleared on unlock, so it only covers one lock cycle.
     */
    private boolean playingBeforeScreenOff;

    public VideoView(Context context) {
        super(context);
        initView(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from every constructor: keeps the screen awake, registers for surface callbacks and
     * starts listening for screen on, off and unlock events.
     */
    private void initView(Context context) {
        setKeepScreenOn(true);
        getHolder().addCallback(this);
        observable = new ObservablePlus();
        screenObserver = new ScreenObserver(context);
        screenObserver.startObserver(this);

    }

    public void setDataSource(String path ) {
        setDataSource(path,0);

    }
    /**
     * Only stores the values; they take effect on the next surface creation, so this must be
     * called before the surface exists or the player is built with no url.
     */
    public void setDataSource(String path,long position ) {
        this.lastPosition = position;
        this.path = path;

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "[videoView][onConfigurationChanged]");
        super.onConfigurationChanged(newConfig);
        // Layout -1 keeps the current layout mode and aspect ratio 0 falls back to the video's own
        // ratio, so rotation refits the same mode to the new parent size.
        setVideoLayout(-1, 0);

    }
    @Override
    protected void onDetachedFromWindow() {
        // The observer is started only in the constructor, so once it is stopped here a
        // re-attached view gets no screen events.
        if (screenObserver  != null) {
            screenObserver.stopObserver();
            screenObserver  = null;
        }
        super.onDetachedFromWindow();
    }
   public void addCallback(Observer callback){
       // Passing null removes every observer instead of adding one.
       if(callback  ==null){
           observable.deleteObservers();
       }else{
           observable.addObserver(callback);
       }
   }
    /**
     * 当前播放状态监听器
     */
    OnPlayStateListener playListener = new OnPlayStateListener() {

        @Override
        public void videoState(int state, Bundle info) {
            // Observers see each state before this view reacts to it.
            observable.notifyObserverState(state);

            switch (state) {

                case IPlayer.MEDIA_EVENT_VIDEO_SIZE:
                    onVideoSizeChange(player.getVideoWidth(), player.getVideoHeight());
                    break;
                case IPlayer.MEDIA_EVENT_PREPARE_COMPLETE:
                    // Playback starts automatically as soon as preparation finishes; callers do
                    // not call start.
                    player.start();
                    break;
            }
        }
    };
    /**
     * Reuses an existing player object if there is one, then configures it in order: software
     * decoder, state listener, display surface, data source, optional seek, and finally
     * prepareAsync.
     */
    private void createOnePlayer(Surface surface) {
        Log.d(TAG,"[videoView] createOnePlayer");
        if (player == null) {
            player = new LecPlayerPlus();
        }
        player.init();
        PlayerParamsHelper.setDecoder(player, PlayerParamsHelper.SOFTWARE_DECODER);
        player.setOnPlayStateListener(playListener);
        player.setDisplay(surface);
        // A null path fails here, after the player has already been initialised and given the
        // surface.
        if (path == null) {
            throw new RuntimeException("url is null");
        }
        player.setDataSource(path);
        // For example, setDataSource(url, 30000) leads to seekTo(30000) before preparation.
        if (lastPosition >0) {
            player.seekTo(lastPosition);
        }
        player.prepareAsync();
    }

    private void setSurfaceViewChange(int width, int height) {
        if (player != null) {
            PlayerParamsHelper.setViewSizeChange(player, width, height);
        }
    }
    public void stop(){
        if(player != null){
            KLog.d();
            // Saving the position lets the next surfaceCreated resume here; a player at end of
            // stream is saved as 0 so the video restarts instead.
            lastPosition = player.getCurrentPosition();
            if(player.getStatus() == IPlayer.PLAYER_STATUS_EOS){
                lastPosition =0;
            }

            player.reset();
            player.pause();
            player.stop();
            player.release();
            // Clearing the field makes the next surfaceCreated build a new player.
            player = null;
        }
    }
    public IPlayer getPlayer() {
        return player;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // With no player, as after surfaceDestroyed, a fresh one is built on the new surface;
        // otherwise the existing player is sent suspend(0).
        if (player == null) {
            KLog.d();
            createOnePlayer(holder.getSurface());

        } else {
            player.suspend(0);
        }


    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        setSurfaceViewChange(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        KLog.d();
        if (player != null) {
            stop();
        }

        KLog.d( " ok!");
    }

    private ScreenObserver screenObserver ;

    @Override
    public void onScreenOn() {
    }

    @Override
    public void onScreenOff() {
        if (player != null) {
            // OR-ing keeps a true flag if screen-off fires twice before unlock, when the player is
            // already paused.
            playingBeforeScreenOff |= player.isPlaying();
            player.pause();
        }
    }

    @Override
    public void onUserPresent() {
        if (player != null && playingBeforeScreenOff) {
            player.start();
        }
        playingBeforeScreenOff = false;

    }


}
