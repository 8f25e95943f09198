/*
 * Drives the course player end to end against StubServer. Each test opens a course from
 * MainActivity, creates the skin's surface and waits for the skin's state text, then checks the
 * player, its play context and the ShadowLecPlayer core. The seeded video list in
 * StubServer.data() is shared state, so two tests edit it before opening the course: one removes
 * the video and one adds an ark id. skinText reads the skin's bar, and every wait watches its
 * state text. rotate pairs a qualifier switch with a configuration change.
 */
package com.telvavio;

import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lecloud.js.webview.JSBridge;
import com.letv.controller.PlayContext;
import com.letv.skin.v4.V4PlaySkin;
import com.letv.universal.iplay.ISplayer;
import com.telvavio.activitys.CourseActivity;
import com.telvavio.activitys.MainActivity;
import com.telvavio.activitys.OnLineVideoActivity;
import com.telvavio.activitys.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import shadows.ShadowLecPlayer;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watching a course: the home tab's featured course and a free course of 找课程. */
public class CoursePlayTest extends AppTestBase {

	/** The video of the free course openFreeCourse opens (高数极限专题). */
	private static JsonObject video() {
		// Index 1 of the seeded videos array. The tests mutate this object or remove it, which
		// changes what the server answers for the rest of that test.
		return StubServer.data().getAsJsonArray("videos").get(1).getAsJsonObject();
	}

	@Test
	public void coursePlaysPausesRotatesAndReleasesOnLeaving() throws Exception {
		Screen<MainActivity> main = startMain();
		ListView featured = (ListView) main.get().findViewById(R.id.list2);
		// Row 0 of the featured list is the course whose vu is 20ef4c874d, the value StartTest
		// checks as item 0's getCourseHttp, so the online screen's URL must carry it.
		featured.performItemClick(featured.getChildAt(0), 0, 0);
		Screen<OnLineVideoActivity> online = open(main, OnLineVideoActivity.class);
		V4PlaySkin onlineSkin = (V4PlaySkin) online.get().findViewById(R.id.videobody);
		// The surface is created before the wait, and the state text is only read after that.
		createSurface(onlineSkin);
		waitFor(() -> "播放中".equals(skinText(onlineSkin, 1)));
		assertTrue(core(board(online.get()).getPlayer()).getUrl().contains("vu=20ef4c874d&"));
		// Finishing and going back returns to main, so the free course can be opened from the same
		// screen.
		online.get().finish();
		back(online);

		Screen<CourseActivity> course = openFreeCourse(main);
		V4PlaySkin skin = (V4PlaySkin) course.get().findViewById(R.id.videobody);
		createSurface(skin);
		waitFor(() -> "播放中".equals(skinText(skin, 1)));
		assertEquals(video().get("name").getAsString(), skinText(skin, 0));
		ISplayer player = board(course.get()).getPlayer();
		PlayContext playContext = (PlayContext) player.getPlayContext();
		// The current definition type must map to id 21, the same vtype the dispatch URL below
		// carries.
		assertEquals("21", playContext.getDefinationIdByType(playContext.getCurrentDefinationType()));
		ShadowLecPlayer core = core(player);
		// The core's URL is the dispatch request for the video's vu 7c1e02a3f2 at vtype 21.
		assertTrue(core.getUrl().startsWith("http://dispatch-host.example/vod/dispatch?vu=7c1e02a3f2&vtype=21&"));
		assertTrue(player.isPlaying());

		// 联系 on a device with no chat app
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With checkActivities on, starting an intent that no activity resolves throws, so the 联系
		// tap ends in the 未安装QQ toast instead of opening a chat.
		click(course, R.id.qq_number);
		assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());

		// Pausing the activity controller must pause the player and set the state text to 暂停;
		// resume restarts it.
		course.ctrl.pause();
		assertFalse(player.isPlaying());
		assertEquals("暂停", skinText(skin, 1));
		course.ctrl.resume();
		assertTrue(player.isPlaying());

		View panel = course.get().findViewById(R.id.layout);
		// Landscape hides the course panel and the download button, and portrait shows the panel
		// again.
		rotate(course, "+land", Configuration.ORIENTATION_LANDSCAPE);
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.GONE, course.get().findViewById(R.id.down).getVisibility());
		rotate(course, "+port", Configuration.ORIENTATION_PORTRAIT);
		assertEquals(View.VISIBLE, panel.getVisibility());

		// The title logo and back leave the course. Leaving must release the player, so the
		// board's player becomes null, the skin shows 停止 and the core kept above has no URL.
		click(course, R.id.title_logo);
		back(course);
		assertNull(board(course.get()).getPlayer());
		assertEquals("停止", skinText(skin, 1));
		assertNull(core.getUrl());
	}

	@Test
	public void videoTheServerDoesNotKnowEndsInTheErrorEvent() throws Exception {
		// With the video gone before opening, the dispatch does not know its vu, so the play
		// context ends with error code 10 and the core is never given a URL.
		StubServer.data().getAsJsonArray("videos").remove(video());
		Screen<CourseActivity> course = openFreeCourse(startMain());
		V4PlaySkin skin = (V4PlaySkin) course.get().findViewById(R.id.videobody);
		createSurface(skin);
		waitFor(() -> "播放出错".equals(skinText(skin, 1)));
		ISplayer player = board(course.get()).getPlayer();
		assertEquals(10, ((PlayContext) player.getPlayContext()).getErrorCode());
		assertNull(core(player).getUrl());
	}

	@Test
	public void videoWithAnAdIdPlaysWhenNoAdIsFound() throws Exception {
		// The ark id set here must reach the play worker, which reflection reaches through
		// playProxy.getPlayWorker, while the course still plays.
		video().addProperty("ark", "10086");
		Screen<CourseActivity> course = openFreeCourse(startMain());
		V4PlaySkin skin = (V4PlaySkin) course.get().findViewById(R.id.videobody);
		createSurface(skin);
		waitFor(() -> "播放中".equals(skinText(skin, 1)));
		Object proxy = ReflectionHelpers.getField(board(course.get()).getPlayer(), "playProxy");
		Object worker = ReflectionHelpers.callInstanceMethod(proxy, "getPlayWorker");
		assertEquals("10086", ReflectionHelpers.getField(worker, "arkId"));
	}

	@Test
	public void pageReadsTheShareOfTheVideoStillBuffered() throws Exception {
		Screen<CourseActivity> course = openFreeCourse(startMain());
		V4PlaySkin skin = (V4PlaySkin) course.get().findViewById(R.id.videobody);
		createSurface(skin);
		waitFor(() -> "播放中".equals(skinText(skin, 1)));
		// Idling the main looper for 30 s advances playback, and the page's getVideoSetting reply
		// then reports percent 50.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); // half of the stand-in's 60 s video
		PlayContext playContext = (PlayContext) board(course.get()).getPlayer().getPlayContext();
		// The JS proxy's WebView is a private field, and the JSBridge registered on it under
		// JS_NAME answers the call as the page would.
		WebView page = ReflectionHelpers.getField(playContext.getJsProxy(), "mWebView");
		JSBridge bridge = (JSBridge) shadowOf(page).getJavascriptInterface(JSBridge.JS_NAME);
		assertEquals(50, new JSONObject(bridge.callVideoSdk("getVideoSetting", null)).getInt("percent"));
	}

	private static void rotate(Screen<CourseActivity> screen, String qualifiers, int orientation) {
		// The qualifiers switch the resources first. A copy of the current configuration, with the
		// new orientation, then goes to the controller.
		RuntimeEnvironment.setQualifiers(qualifiers);
		Configuration config = new Configuration(screen.get().getResources().getConfiguration());
		config.orientation = orientation;
		screen.ctrl.configurationChange(config);
	}

	/** The skin's bar: 0 the title, 1 the play state. */
	private static String skinText(ViewGroup skin, int index) {
		// Only the first LinearLayout child counts. With none the result is null, so an equals
		// check in a wait stays false.
		for (int i = 0; i < skin.getChildCount(); i++) {
			if (skin.getChildAt(i) instanceof LinearLayout) {
				return ((TextView) ((LinearLayout) skin.getChildAt(i)).getChildAt(index)).getText().toString();
			}
		}
		return null;
	}
}
