package com.telvavio;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.letv.controller.PlayContext;
import com.letv.skin.v4.V4PlaySkin;
import com.letv.universal.iplay.ISplayer;
import com.telvavio.activitys.CourseActivity;
import com.telvavio.activitys.MainActivity;
import com.telvavio.activitys.OnLineVideoActivity;
import com.telvavio.activitys.R;
import com.telvavio.letv.utils.LetvParamsUtils;
import com.telvavio.letv.utils.LetvSimplePlayBoard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import shadows.ShadowLecPlayer;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watching a free course: CourseActivity opened with the Intent SearchCoursesResultActivity builds. */
public class CoursePlayTest extends AppTestBase {

	@Test
	public void freeCoursePlaysPausesRotatesAndReleasesOnLeaving() throws Exception {
		JsonObject video = StubServer.data().getAsJsonArray("videos").get(0).getAsJsonObject();
		String vu = video.get("vu").getAsString();
		ActivityController<CourseActivity> screen = open(vu);
		V4PlaySkin skin = (V4PlaySkin) screen.get().findViewById(R.id.videobody);
		createSurface(skin);
		waitFor(() -> "播放中".equals(skinText(skin, 1)));

		assertEquals(video.get("name").getAsString(), skinText(skin, 0));
		ISplayer player = board(screen).getPlayer();
		PlayContext playContext = (PlayContext) player.getPlayContext();
		assertEquals("21", playContext.getDefinationIdByType(playContext.getCurrentDefinationType()));
		assertTrue(core(player).getUrl().startsWith("http://dispatch-host.example/vod/dispatch?vu=" + vu + "&vtype=21&"));
		assertTrue(player.isPlaying());

		screen.pause();
		assertFalse(player.isPlaying());
		assertEquals("暂停", skinText(skin, 1));
		screen.resume();
		assertTrue(player.isPlaying());

		View panel = screen.get().findViewById(R.id.layout);
		rotate(screen, "+land", Configuration.ORIENTATION_LANDSCAPE);
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.GONE, screen.get().findViewById(R.id.down).getVisibility());
		rotate(screen, "+port", Configuration.ORIENTATION_PORTRAIT);
		assertEquals(View.VISIBLE, panel.getVisibility());

		ShadowLecPlayer core = core(player);
		screen.pause().stop().destroy();
		assertNull(board(screen).getPlayer());
		assertEquals("停止", skinText(skin, 1));
		assertNull(core.getUrl());
	}

	@Test
	public void featuredCourseOnTheHomeTabPlays() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView courses = (ListView) main.findViewById(R.id.list2);
		courses.performItemClick(courses.getChildAt(0), 0, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		ActivityController<OnLineVideoActivity> screen = Robolectric.buildActivity(OnLineVideoActivity.class, intent).setup();
		V4PlaySkin skin = (V4PlaySkin) screen.get().findViewById(R.id.videobody);
		createSurface(skin);
		waitFor(() -> "播放中".equals(skinText(skin, 1)));
		assertTrue(core(((LetvSimplePlayBoard) ReflectionHelpers.getField(screen.get(), "playBoard")).getPlayer())
				.getUrl().contains("vu=20ef4c874d&"));
	}

	@Test
	public void unknownVideoEndsInTheErrorEvent() throws Exception {
		ActivityController<CourseActivity> screen = open("0000000000");
		V4PlaySkin skin = (V4PlaySkin) screen.get().findViewById(R.id.videobody);
		createSurface(skin);
		waitFor(() -> "播放出错".equals(skinText(skin, 1)));
		ISplayer player = board(screen).getPlayer();
		assertEquals(10, ((PlayContext) player.getPlayContext()).getErrorCode());
		assertNull(core(player).getUrl());
	}

	@Test
	public void videoWithAnAdIdPlaysWhenNoAdIsFound() throws Exception {
		JsonObject video = StubServer.data().getAsJsonArray("videos").get(1).getAsJsonObject();
		video.addProperty("ark", "10086");
		ActivityController<CourseActivity> screen = open(video.get("vu").getAsString());
		V4PlaySkin skin = (V4PlaySkin) screen.get().findViewById(R.id.videobody);
		createSurface(skin);
		waitFor(() -> "播放中".equals(skinText(skin, 1)));
		Object proxy = ReflectionHelpers.getField(board(screen).getPlayer(), "playProxy");
		Object worker = ReflectionHelpers.callInstanceMethod(proxy, "getPlayWorker");
		assertEquals("10086", ReflectionHelpers.getField(worker, "arkId"));
	}

	/** From the app's start, the Intent SearchCoursesResultActivity builds for a free course. */
	static ActivityController<CourseActivity> open(String vu) {
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class);
		intent.putExtra("SearchCoursesResultActivity",
				LetvParamsUtils.setVodParams("YOUR_LETV_UUID", vu, "", "YOUR_LETV_PAYER_NAME", "", false));
		intent.putExtra("name", "课程");
		intent.putExtra("vu", vu);
		return Robolectric.buildActivity(CourseActivity.class, intent).setup();
	}

	/** What the device does once the video view is on screen. */
	static void createSurface(ViewGroup skin) {
		for (int i = 0; i < skin.getChildCount(); i++) {
			if (skin.getChildAt(i) instanceof SurfaceView) {
				SurfaceHolder holder = ((SurfaceView) skin.getChildAt(i)).getHolder();
				for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf((SurfaceView) skin.getChildAt(i))
						.getFakeSurfaceHolder().getCallbacks())) {
					callback.surfaceCreated(holder);
				}
			}
		}
	}

	private static void rotate(ActivityController<CourseActivity> screen, String qualifiers, int orientation) {
		RuntimeEnvironment.setQualifiers(qualifiers);
		Configuration config = new Configuration(screen.get().getResources().getConfiguration());
		config.orientation = orientation;
		screen.configurationChange(config);
	}

	/** The skin's bar: 0 the title, 1 the play state. */
	private static String skinText(ViewGroup skin, int index) {
		for (int i = 0; i < skin.getChildCount(); i++) {
			if (skin.getChildAt(i) instanceof LinearLayout) {
				return ((TextView) ((LinearLayout) skin.getChildAt(i)).getChildAt(index)).getText().toString();
			}
		}
		return null;
	}

	private static LetvSimplePlayBoard board(ActivityController<CourseActivity> screen) {
		return ReflectionHelpers.getField(screen.get(), "playBoard");
	}

	private static ShadowLecPlayer core(ISplayer player) {
		Object lecPlayerPlus = ReflectionHelpers.getField(player, "mediaPlayer");
		return Shadow.extract(ReflectionHelpers.getField(lecPlayerPlus, "lecplayer"));
	}
}
