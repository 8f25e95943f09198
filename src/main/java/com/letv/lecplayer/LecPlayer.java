/*
 * Java face of the native lecplayer library: each public method forwards to a private native
 * method. postEventFromNative hands each event to the one registered PlayerCallback. Loading the
 * class loads the library and runs _native_setup once, so static calls such as get_version work
 * without an instance. Besides the callback, only isStart and isStop hold state on the Java side.
 * LogTool prints through print_native here.
 */
package com.letv.lecplayer;

import android.view.Surface;

public class LecPlayer {
	private static final String TAG = "LECPlayer";
	long mNativeConetxt;

	private int playerId;
	private PlayerCallback callback = null;
	private boolean isStop = false;
	private boolean isStart = false;

	static {
		// Runs once when the class initialises, before any instance or static call, so every
		// native method below can be reached.
		System.loadLibrary("lecplayer");
		_native_setup();
	}

	/**
	 * Receives an event code and its payload, on whatever thread calls postEventFromNative.
	 */
	public interface PlayerCallback {
		public void callback(int event,Object obj);
	}

	/**
	 * Only one callback is kept: a new one replaces the old, and null turns event delivery off.
	 */
	public void setCallback(PlayerCallback callback) {
		this.callback = callback;
	}

	/**
	 * Each event is logged first, then dropped without error if no callback is set.
	 */
	public void postEventFromNative(int what, Object obj) {
		LogTool.d(TAG, "callback event:" + what);
		if (callback != null) {
			callback.callback(what, obj);
		}
	}

	public static String get_version() {
		return _getVersion();
	}

	public void create() {
		_create();
	}

	public void release() {
		_release();
	}

	/**
	 * isStart becomes true once start has been called, and nothing in this class sets it back to
	 * false.
	 */
	public void start() {
		_start();
		isStart = true;
	}

	public void set_volume(float volume) {
		_set_volume(volume);
	}

	/**
	 * Like isStart, isStop only records that stop was called at least once.
	 */
	public void stop() {
		_stop();
		isStop = true;
	}

	/**
	 * Returns the native result unchanged.
	 */
	public int prepare() {
		return _prepare();
	}

	public void setSurface(Surface surface) {
		_setSurface(surface);
	}

	public void setUrl(String url) {
		_setUrl(url);
	}

	/**
	 * For lec_player_parameter_window_changed, value0 and value1 are the width and height, as the
	 * log shows; other ids pass through without logging.
	 */
	public void setParameter(int id, int value0, int value1) {
		if (id == lec_player_parameter_window_changed) {
			LogTool.i(TAG, "setParameter->lec_player_parameter_window_changed"
					+ " width:" + value0 + ",height:" + value1);
		}
		_setParameter(id, value0, value1);
	}
	
	public boolean isStop() {
		return isStop;
	}
	
	public boolean isStart() {
		return isStart;
	}

	public void setNavieListener() {
		_setNavieListener();
	}

	/**
	 * Both arguments go to the native side unchanged.
	 */
	public void seek(long ms, int flag) {
		_seek(ms, flag);
	}

	public long getCacheDuration() {
		return _getCacheDuration();
	}

	public long getDuration() {
		return _getDuration();
	}

	public long getPosition() {
		return _getPosition();
	}

	public long getParameter(int id) {
		return _getParameter(id);
	}

	public void pause() {
		_pause();
	}

	/**
	 * Returns the native result unchanged.
	 */
	public int suspend(int stop_type) {
		return _suspend(stop_type);
	}

	public int getStatus() {
		return _getStatus();
	}

	// Constants for player event callback
	public static final int lec_player_enent_decoder_error = 101;
	public static final int lec_player_event_prepareDone = 0;
	public static final int lec_player_event_eos = 1;
	public static final int lec_player_event_video_size = 2;
	public static final int lec_player_event_firs_pic = 3;
	public static final int lec_player_event_buffering_start = 4;
	public static final int lec_player_event_buffering_end = 5;
	public static final int lec_player_event_seek_completely = 6;
	public static final int lec_player_event_try_soft_decoder = 7;
	public static final int lec_player_event_buffering_update = 8;
	public static final int lec_player_event_network_finished = 9;
	public static final int lec_player_event_no_stream = 100;

	// Constants for player parameters
	public static final int lec_player_parameter_precache_ms = 0;
	public static final int lec_player_parameter_cache_watermark_ms = 1;
	public static final int lec_player_parameter_element = 2;
	public static final int lec_player_parameter_decoder_software = 3;
	public static final int lec_player_parameter_max_cache_ms = 4;
	public static final int lec_player_parameter_window_changed = 5;
	public static final int lec_player_parameter_start_auto = 6;
	public static final int lec_player_parameter_loop_play = 7;
	public static final int lec_player_parameter_mem_protect = 8;
	public static final int lec_player_parameter_statis_fps = 100;
	public static final int lec_player_parameter_statis_download_speed = 101;
	public static final int lec_player_parameter_version = 300;
	public static final int lec_player_parameter_log_level = 301;

	// Constants for player status
	public static final int lec_player_status_init = 0;
	public static final int lec_player_status_prepared = 1;
	public static final int lec_player_status_playing = 2;
	public static final int lec_player_status_paused = 3;
	public static final int lec_player_status_stoped = 4;
	public static final int lec_player_status_eos = 5;
	public static final int lec_player_status_error = 6;

	// Seek flags
	public static final int SEEK_FLAG_PRE = 0;
	public static final int SEEK_FLAG_NXT = 1;

	private static native String _getVersion();

	private native int _create();

	private native int _create(LecAndroidMediaCodec decoder);

	private native void _release();

	private native void _setSurface(Surface surface);

	private native void _setUrl(String url);

	private native int _set_volume(float volume);

	/**
	 * get player current status.
	 */
	private native int _getStatus();

	/**
	 * {@link #lec_player_status_playing }
	 */
	private native int _start();

	private native void _stop();

	/**
	 * {@link #lec_player_status_prepared } <br>
	 * {@link #lec_player_status_error } <br>
	 */
	private native int _prepare();

	/**
	 * {@link #lec_player_status_paused } <br>
	 */
	private native void _pause();

	/**
	 * suspend playing.
	 * 
	 * @param stop_type
	 *            stop type passed to the native player.
	 */
	private native int _suspend(int stop_type);

	/**
	 * seek to a position.
	 * 
	 * @param ms
	 *            position seek to.
	 * @param flags
	 *            seek flag.
	 */
	private native void _seek(long ms, int flags);

	private native void _setNavieListener();

	/**
	 * @return duration the duration of media.
	 */
	private native long _getDuration();

	/**
	 * @return position
	 */
	private native long _getPosition();

	/**
	 * get cache duration of player.
	 */
	private native long _getCacheDuration();

	private native long _getParameter(int id);

	/**
	 * set some parameter for player.
	 * 
	 * @param id
	 *            one of the lec_player_parameter_* constants
	 */
	private native void _setParameter(int id, int value0, int value1);

	/**
	 * Called once from the static initializer, before any other native method.
	 */
	private static native void _native_setup();

	/**
	 * Static and package-private so that LogTool can send every finished line here; level is one
	 * of LogTool's priority values, 2 to 6.
	 */
	static native void print_native(int level, String tag, String msg);
}
