/*
 * Adapts the LecPlayer core to IPlayer. Control calls pass straight to the core after a null
 * check. Core events arrive through leCallback and are posted as Messages to handler.
 * handlPlayerState then translates them into MEDIA_EVENT_ or MEDIA_ERROR_ codes for the
 * OnPlayStateListener. Video width and height are cached from the size event and stay 0 until it
 * arrives.
 */
package com.letv.universal.playercore;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.lecloud.log.KLog;
import com.letv.lecplayer.LecPlayer;
import com.letv.universal.iplay.IPlayer;
import com.letv.universal.iplay.OnPlayStateListener;
import com.letv.universal.notice.PlayObservable;

public class LecPlayerPlus implements IPlayer {

    protected static final String TAG = "LecPlayerPlus";
    public static final String LECPLAYER = "lecplayer";
    private static final long serialVersionUID = -84366818818011309L;

    private LecPlayer lecplayer;
    private int decode_mode_flag = 1;
    private int height = 0;
    private int width = 0;
    private OnPlayStateListener playStateListener;

    public LecPlayerPlus() {
        lecplayer = new LecPlayer();
    }

    @Override
    public void init() {
        // Without setCallback, no core event reaches leCallback, so the listener would never be
        // told anything.
        if (lecplayer != null) {
            lecplayer.create();
            lecplayer.setCallback(leCallback);
            lecplayer.setNavieListener();
        }
    }

    @Override
    public int prepareAsync() {
        // Returns -1 only when there is no core; otherwise it returns 0 whatever prepare does.
        int ret = -1;
        if (lecplayer != null) {
            ret = 0;
            lecplayer.prepare();
        }
        return ret;
    }

    @Override
    public void setDisplay(Surface surface) {
        if (lecplayer != null) {
            lecplayer.setSurface(surface);
        }
    }

    @Override
    public void stop() {
        if (lecplayer != null) {
            lecplayer.stop();
        }

    }

    @Override
    public void start() {
        if (lecplayer != null) {
            lecplayer.start();
        }
    }

    @Override
    public void pause() {
        if (lecplayer != null) {
            lecplayer.pause();
        }
    }

    @Override
    public int getVideoWidth() {
        // Cached from the last video-size event, not read from the core.
        return width;
    }

    @Override
    public int getVideoHeight() {
        return height;
    }

    @Override
    public boolean isPlaying() {
        // 内核状态 2 表示正在播放
        return lecplayer != null && lecplayer.getStatus() == LecPlayer.lec_player_status_playing;
    }

    @Override
    public void seekTo(long msec) {
        // Chooses the seek flag by direction from the current position. At 10000 ms, seekTo(15000)
        // uses SEEK_FLAG_NXT, while seekTo(8000) or seekTo(10000) uses SEEK_FLAG_PRE, because an
        // equal target is not greater.
        if (lecplayer != null)
            if (msec > lecplayer.getPosition()) {
                lecplayer.seek(msec, LecPlayer.SEEK_FLAG_NXT);
            } else {
                lecplayer.seek(msec, LecPlayer.SEEK_FLAG_PRE);
            }
    }

    @Override
    public long getCurrentPosition() {
        long currentPosition = 0;
        if (lecplayer != null) {
            currentPosition = lecplayer.getPosition();
        }else{
            KLog.d("lecplayer is null ! position is 0 !");
        }

        return currentPosition;
    }

    @Override
    public long getDuration() {
        // Returns 0 when there is no core.
        return lecplayer != null ? lecplayer.getDuration() : 0;
    }

    @Override
    public void release() {
        if (lecplayer != null)
            lecplayer.release();
    }

    @Override
    public void reset() {
        // Only clears the core's callback; it neither stops nor releases the core, and init sets
        // leCallback again.
        if (lecplayer != null) {
            lecplayer.setCallback(null);
        }

    }

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setDataSource(String url) {
        // A null or empty url returns early without reaching the core.
        if (lecplayer == null || url == null || url.isEmpty())
            return;
        lecplayer.setUrl(url);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Only leftVolume reaches the core; rightVolume is not used.
        if (lecplayer != null)
            lecplayer.set_volume(leftVolume);
    }

    /**
     * Returns the core's result, or -1 when there is no core.
     */
    public int suspend(int cmd) {
        if (lecplayer != null)
            return lecplayer.suspend(cmd);
        else
            return -1;
    }

    /**
     * Does no translation itself. It copies the event code into what and the payload into obj and
     * posts them, so handlPlayerState runs on the handler's thread rather than on the thread the
     * core calls from.
     */
    LecPlayer.PlayerCallback leCallback = new LecPlayer.PlayerCallback() {
        @Override
        public void callback(int event, Object obj) {
            Log.d(TAG, "callback event:" + event);
            Message message = handler.obtainMessage();
            message.what = event;
            message.obj = obj;
            handler.sendMessage(message);
        }
    };

    /**
     * Built with the no-argument Handler constructor while this object is constructed, so it binds
     * to the Looper of the constructing thread, which must have one.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handlPlayerState(msg);
        }
    };

    /**
     * Turns each known core event into at most one videoState call; every case checks
     * playStateListener because it may not have been set. Events that are not listed fall to
     * default and are ignored.
     */
    final void handlPlayerState(Message msg) {
        switch (msg.what) {
            //准备完成
            case LecPlayer.lec_player_event_prepareDone:
                if (playStateListener != null) {
                    playStateListener.videoState(IPlayer.MEDIA_EVENT_PREPARE_COMPLETE, null);
                }
                break;
            //错误状态
            case LecPlayer.lec_player_event_no_stream:
                if (playStateListener != null) {
                    playStateListener.videoState(IPlayer.MEDIA_ERROR_NO_STREAM, null);
                }
                break;
            case LecPlayer.lec_player_enent_decoder_error:
                if (playStateListener != null) {
                    playStateListener.videoState(IPlayer.MEDIA_ERROR_DECODE_ERROR, null);
                }
                break;
            //播放结束
            case LecPlayer.lec_player_event_eos:
                if (playStateListener != null) {
                    playStateListener.videoState(IPlayer.MEDIA_EVENT_PLAY_COMPLETE, null);
                }
                break;
            case LecPlayer.lec_player_event_firs_pic:
                Log.d(TAG, "first render");
                if (playStateListener != null) {
                    playStateListener.videoState(IPlayer.MEDIA_EVENT_FIRST_RENDER, null);
                }
                break;
            //缓冲逻辑
            case LecPlayer.lec_player_event_buffering_start:
                Log.d(TAG, "buffering start");
                if (playStateListener != null) {
                    playStateListener.videoState(IPlayer.MEDIA_EVENT_BUFFER_START, null);
                }
                break;
            case LecPlayer.lec_player_event_buffering_end:
                Log.d(TAG, "buffering end");
                if (playStateListener != null) {
                    playStateListener.videoState(IPlayer.MEDIA_EVENT_BUFFER_END, null);
                }
                break;
            case LecPlayer.lec_player_event_seek_completely:
                Log.d(TAG, "seek completely");
                if (playStateListener != null) {
                    playStateListener.videoState(IPlayer.MEDIA_EVENT_SEEK_COMPLETE, null);
                }
                break;
            //视频尺寸
            case LecPlayer.lec_player_event_video_size:
                // The payload is an int array with width at index 0 and height at index 1. Both
                // are cached before the listener check, so getVideoWidth and getVideoHeight stay
                // current even with no listener.
                int[] size = (int[]) msg.obj;
                width = size[0];
                height = size[1];
                if (playStateListener != null) {
                    Bundle data = new Bundle();
                    data.putInt("state", IPlayer.MEDIA_EVENT_VIDEO_SIZE);
                    data.putInt("width", width);
                    data.putInt("height", height);
                    playStateListener.videoState(IPlayer.MEDIA_EVENT_VIDEO_SIZE, data);
                }
                break;
            // Unlike the other cases, this one passes the core's own event code rather than a
            // MEDIA_EVENT_ code. progress[0] is stored under that code converted to a String, so a
            // listener reads it with the same key.
            case LecPlayer.lec_player_event_buffering_update:
            if (playStateListener != null) {
                    int[] progress = (int[]) msg.obj;
                    Bundle data = new Bundle();
                    data.putInt("state", LecPlayer.lec_player_event_buffering_update);
                    data.putInt(String.valueOf(LecPlayer.lec_player_event_buffering_update), progress[0]);
                    playStateListener.videoState(LecPlayer.lec_player_event_buffering_update, data);
                }
                break;
            // Only logged; the listener is not told.
            case LecPlayer.lec_player_event_try_soft_decoder:
                Log.d(TAG, "switch soft decoder!!");
                break;
            default:
                break;
        }
    }

    @Override
    public void setOnPlayStateListener(OnPlayStateListener l) {
        this.playStateListener = l;

    }

    @Override
    public String getPlayerId() {
        // Fixed id that setParameter checks and that PlayerParamsHelper.isPlayCore1 accepts.
        return LecPlayerPlus.LECPLAYER;
    }

    @Override
    public void setParameter(String playerId, Bundle bundle) {
        // Bundles addressed to any other id are ignored. arg1 and arg2 default to 0 when absent,
        // so a one-value command still sends 0 as arg2.
        if (lecplayer != null && playerId != null && playerId.equals(LecPlayerPlus.LECPLAYER)) {
            int cmd = bundle.getInt(IPlayer.PARAM_KEY_CMD, -1);
            if (cmd != -1) {
                int arg1 = bundle.getInt(IPlayer.PARAM_KEY_ARG1);
                int arg2 = bundle.getInt(IPlayer.PARAM_KEY_ARG2);
                Log.d(TAG, "[setParams] cmd:" + cmd + ",arg1:" + arg1 + ",arg2:" + arg2);
                lecplayer.setParameter(cmd, arg1, arg2);
            }
        }
    }

    @Override
    public long getBufferPercentage() {
        // Returns getCacheDuration from the core unchanged, or 0 without one.
        return lecplayer != null ? lecplayer.getCacheDuration() : 0;
    }

    @Override
    public Object getAttribute() {
        // Returns null when there is no core. Otherwise it returns a Bundle with downloadspeed and
        // fps read from the core's statistics, plus the static core version string.
        Bundle bundle = null;
        if (lecplayer != null) {
            bundle = new Bundle();
            long downloadspeed = lecplayer.getParameter(LecPlayer.lec_player_parameter_statis_download_speed);
            long fps = lecplayer.getParameter(LecPlayer.lec_player_parameter_statis_fps);
            String version = LecPlayer.get_version();
            bundle.putLong("downloadspeed", downloadspeed);
            bundle.putLong("fps", fps);
            bundle.putString("version", version);
        }
        return bundle;
    }

    @Override
    public PlayObservable getPlayObservable() {
        // Returns null, so observers cannot be attached through this deprecated getter.
        return null;
    }

    @Override
    public int getStatus() {
        // Returns the raw core status, the same value isPlaying compares with
        // lec_player_status_playing.
        return lecplayer.getStatus();
    }

}
