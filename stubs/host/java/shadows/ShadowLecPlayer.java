// Stand-in for the native lecplayer library behind com.letv.lecplayer.LecPlayer (native code that cannot be had): a Robolectric
// shadow that replaces the static library load and the native methods with a plain player. It takes the URL and reports video
// size, prepared, first picture and completion through LecPlayer.postEventFromNative, and keeps a position on the clock.
package shadows;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import com.letv.lecplayer.LecPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(LecPlayer.class)
public class ShadowLecPlayer {

	/** Length of every stand-in video, in ms. */
	private static final long DURATION = 60000;

	@RealObject
	private LecPlayer real;
	/** The native player's events arrive from its own thread; here they are posted to the main looper. */
	private final Handler events = new Handler(Looper.getMainLooper());
	private final Runnable end = new Runnable() {
		@Override
		public void run() {
			position = DURATION;
			status = LecPlayer.lec_player_status_eos;
			real.postEventFromNative(LecPlayer.lec_player_event_eos, null);
		}
	};
	private String url;
	private int status = LecPlayer.lec_player_status_init;
	private long position;
	private long startedAt;
	private boolean rendered;

	/**
	 * Robolectric runs this empty body in place of LecPlayer's own static initializer, so that
	 * initializer never runs while this shadow is in use.
	 */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static String _getVersion() {
		return "stand-in";
	}

	@Implementation
	protected static void print_native(int level, String tag, String msg) {
		Log.println(Math.max(Log.VERBOSE, Math.min(level, Log.ASSERT)), tag, msg);
	}

	@Implementation
	protected int _create() {
		return 0;
	}

	@Implementation
	protected void _setUrl(String url) {
		this.url = url;
		events.removeCallbacks(end);
		status = LecPlayer.lec_player_status_init;
		position = 0;
		rendered = false;
	}

	@Implementation
	protected int _prepare() {
		if (url == null || url.isEmpty()) {
			status = LecPlayer.lec_player_status_error;
			post(LecPlayer.lec_player_event_no_stream, null);
			return -1;
		}
		status = LecPlayer.lec_player_status_prepared;
		post(LecPlayer.lec_player_event_video_size, new int[] { 1280, 720 });
		post(LecPlayer.lec_player_event_prepareDone, null);
		return 0;
	}

	@Implementation
	protected int _start() {
		if (status == LecPlayer.lec_player_status_prepared || status == LecPlayer.lec_player_status_paused) {
			status = LecPlayer.lec_player_status_playing;
			startedAt = SystemClock.uptimeMillis();
			events.postDelayed(end, DURATION - position);
			if (!rendered) {
				rendered = true;
				post(LecPlayer.lec_player_event_firs_pic, null);
			}
		}
		return status;
	}

	@Implementation
	protected void _pause() {
		if (status == LecPlayer.lec_player_status_playing) {
			position = _getPosition();
			events.removeCallbacks(end);
			status = LecPlayer.lec_player_status_paused;
		}
	}

	@Implementation
	protected void _stop() {
		position = _getPosition();
		events.removeCallbacks(end);
		status = LecPlayer.lec_player_status_stoped;
	}

	@Implementation
	protected void _release() {
		_stop();
		url = null;
	}

	@Implementation
	protected void _seek(long ms, int flags) {
		boolean playing = status == LecPlayer.lec_player_status_playing;
		if (playing) {
			_pause();
		}
		position = Math.max(0, Math.min(ms, DURATION));
		if (playing) {
			_start();
		}
		post(LecPlayer.lec_player_event_seek_completely, null);
	}

	@Implementation
	protected long _getPosition() {
		if (status == LecPlayer.lec_player_status_playing) {
			return Math.min(DURATION, position + SystemClock.uptimeMillis() - startedAt);
		}
		return position;
	}

	@Implementation
	protected long _getDuration() {
		return url == null ? 0 : DURATION;
	}

	@Implementation
	protected int _getStatus() {
		return status;
	}

	@Implementation
	protected long _getCacheDuration() {
		return url == null ? 0 : DURATION - _getPosition();
	}

	@Implementation
	protected long _getParameter(int id) {
		return 0;
	}

	@Implementation
	protected void _setParameter(int id, int value0, int value1) {
	}

	@Implementation
	protected void _setSurface(Surface surface) {
	}

	@Implementation
	protected int _set_volume(float volume) {
		return 0;
	}

	@Implementation
	protected int _suspend(int stopType) {
		return 0;
	}

	@Implementation
	protected void _setNavieListener() {
	}

	/** The URL the player was last given; null once released. */
	public String getUrl() {
		return url;
	}

	private void post(final int what, final Object obj) {
		events.post(new Runnable() {
			@Override
			public void run() {
				real.postEventFromNative(what, obj);
			}
		});
	}
}
