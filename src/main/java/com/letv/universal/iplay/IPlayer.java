/*
 * Common contract for the playback cores. Control calls such as setDataSource, setDisplay,
 * prepareAsync, start, pause, seekTo and stop act on the core. Events come back through
 * OnPlayStateListener.videoState as MEDIA_EVENT_ or MEDIA_ERROR_ codes. Core-specific settings
 * travel through setParameter as a Bundle keyed by the PARAM_KEY_ names and addressed by the id
 * from getPlayerId. In LecPlayerPlus, init creates the core and attaches its callback, so it has
 * to run before any event can reach the listener.
 */
package com.letv.universal.iplay;

import android.os.Bundle;
import android.view.Surface;

import com.letv.universal.notice.PlayObservable;

import java.io.Serializable;

public interface IPlayer extends Serializable {

    /**
     * Bundle key that PlayerParamsHelper sets to PARAM_PLAYER_CONFIRM in every bundle it builds;
     * LecPlayerPlus.setParameter does not read it.
     */
    public static final String PLAYER_PARAM = "player_param";
    /**
     * Id values compared against getPlayerId; PlayerParamsHelper.isPlayCore1 accepts core_1 and
     * LecPlayerPlus.LECPLAYER alike.
     */
    public static final String PLAYER_CORE_1 = "core_1"; //LecPlayerPlus;
    public static final String PLAYER_CORE_2 = "core_2";
    public static final String PLAYER_CORE_3 = "core_3";

    public static final int PLAYER_EVENT_PREPARE = 200;
    public static final int PLAYER_EVENT_STOP = 201;
    public static final int PLAYER_EVENT_START = 202;
    public static final int PLAYER_EVENT_PAUSE = 203;
    public static final int PLAYER_EVENT_RELEASE = 204;
    public static final int PLAYER_EVENT_INIT = 205;
    public static final int PLAYER_EVENT_SEEK = 206;

    /**
     * Status values 0 to 6; LecPlayerPlus.getStatus passes the core's own status through unmapped
     * rather than translating it into these.
     */
    public static final int PLAYER_STATUS_INIT = 0;
    public static final int PLAYER_STATUS_PREPARED = 1;
    public static final int PLAYER_STATUS_PLAYING = 2;
    public static final int PLAYER_STATUS_PAUSED = 3;
    public static final int PLAYER_STATUS_STOPED = 4;
    public static final int PLAYER_STATUS_EOS = 5;
    public static final int PLAYER_STATUS_ERROR = 6;

    /**
     * Codes passed as the event argument of videoState. LecPlayerPlus sends MEDIA_EVENT_VIDEO_SIZE
     * with a Bundle holding width and height, and sends the others with a null Bundle. They reuse
     * the numbers 0 to 6 of the status codes, so the two sets must not be mixed.
     */
    public static final int MEDIA_EVENT_VIDEO_SIZE = 0;
    public static final int MEDIA_EVENT_PLAY_COMPLETE = 1;
    public static final int MEDIA_EVENT_FIRST_RENDER = 2;
    public static final int MEDIA_EVENT_SEEK_COMPLETE = 3;
    public static final int MEDIA_EVENT_PREPARE_COMPLETE = 4;
    public static final int MEDIA_EVENT_BUFFER_START = 5;
    public static final int MEDIA_EVENT_BUFFER_END = 6;

    /**
     * Error codes sent through the same videoState channel as the events, numbered from 100,
     * outside the event range 0 to 6.
     */
    public static final int MEDIA_ERROR_NO_STREAM = 100;
    public static final int MEDIA_ERROR_DECODE_ERROR = 101;

    //setParameter方法key
    public static final String PARAM_KEY_CMD = "cmd";
    /**
     * With cmd above, LecPlayerPlus.setParameter reads only arg1 and arg2; it reads none of arg3
     * to arg9.
     */
    public static final String PARAM_KEY_ARG1 = "arg1";
    public static final String PARAM_KEY_ARG2 = "arg2";
    public static final String PARAM_KEY_ARG3 = "arg3";
    public static final String PARAM_KEY_ARG4 = "arg4";
    public static final String PARAM_KEY_ARG5 = "arg5";
    public static final String PARAM_KEY_ARG6 = "arg6";
    public static final String PARAM_KEY_ARG7 = "arg7";

    public static final String PARAM_KEY_ARG8 = "arg8";
    public static final String PARAM_KEY_ARG9 = "arg9";
    public static final int PARAM_PLAYER_CONFIRM = 1;

    public static final int PARAM_SURFACE_SIZE = 301;

    /**
     * LecPlayerPlus returns -1 without a core and 0 otherwise; readiness arrives later as
     * MEDIA_EVENT_PREPARE_COMPLETE.
     */
    public int prepareAsync();

    public void setDisplay(Surface surface);

    public void stop();

    public void start();

    public void pause();

    public int getVideoWidth();

    public int getVideoHeight();

    public boolean isPlaying();

    public void seekTo(long msec);

    public long getCurrentPosition();

    public long getDuration();

    public void release();

    public void reset();

    public void setDataSource(String url);

    public void setVolume(float leftVolume, float rightVolume);

    public void setOnPlayStateListener(OnPlayStateListener l);

    public void init();

    public String getPlayerId();

    /**
     * playerId lets a core ignore bundles meant for another core; LecPlayerPlus acts only when the
     * id equals its own.
     */
    public void setParameter(String playerId, Bundle bundle);

    /**
     * LecPlayerPlus returns the core's cache duration here, not a computed percentage.
     */
    public long getBufferPercentage();

    public Object getAttribute();

    @Deprecated
    public PlayObservable getPlayObservable();

    public int getStatus();
}
