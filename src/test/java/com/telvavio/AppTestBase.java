package com.telvavio;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.universal.iplay.ISplayer;
import com.telvavio.activitys.CourseActivity;
import com.telvavio.activitys.DataContentActivity;
import com.telvavio.activitys.DataResultActivity;
import com.telvavio.activitys.DataShowActivity;
import com.telvavio.activitys.LogInActivity;
import com.telvavio.activitys.MainActivity;
import com.telvavio.activitys.R;
import com.telvavio.activitys.SearchCoursesResultActivity;
import com.telvavio.activitys.SearchDataActivity;
import com.telvavio.activitys.SearchSeniorContentActivity;
import com.telvavio.asimplecache.ACache;
import com.telvavio.bean.UserInfo;
import com.telvavio.letv.utils.LetvSimplePlayBoard;
import com.telvavio.volley.ApplicationController;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.Callable;

import shadows.ShadowLecPlayer;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric (the manifest's Baseapplication, then the screens a test opens)
 * with the replacement server from stubs/ reached through the JVM's HTTP proxy settings, and the
 * steps a user takes through the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@BeforeClass
	public static void startServer() {
		int port = StubServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	@Before
	public void resetServer() {
		StubServer.reset();
	}

	/**
	 * Lets the replies still in flight arrive: the app's Volley queue outlives the test, and a reply
	 * whose delivery the test's end dropped would hold back every later request to its URL.
	 */
	@After
	public void deliverReplies() throws Exception {
		waitForReplies();
	}

	/** Runs the main looper (where Volley and the app deliver) until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// This is a wall-clock deadline of 15 s. A condition that already holds returns after one
		// idle, with no sleep.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Volley's network threads post their replies to the main looper. Without idling,
			// those replies would never reach the app.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// The sleep gives the network and server threads time to run between idles.
			Thread.sleep(20);
		}
	}

	/**
	 * Waits until the app's Volley queue has delivered every reply it sent for, as a user moves on
	 * once a screen has loaded.
	 */
	static void waitForReplies() throws Exception {
		// Both field names are read by reflection and must match ApplicationController and Volley
		// exactly. A null queue means nothing has been sent yet, so there is nothing to wait for.
		Object queue = ReflectionHelpers.getField(ApplicationController.getInstance(), "mRequestQueue");
		if (queue != null) {
			// Volley adds to and removes from this set while holding its lock, so it is read under
			// the same lock. A request leaves the set only once it has been delivered or cancelled
			// on the main looper, so an empty set means no reply is still owed.
			final Set<?> inFlight = ReflectionHelpers.getField(queue, "mCurrentRequests");
			waitFor(() -> {
				synchronized (inFlight) {
					return inFlight.isEmpty();
				}
			});
		}
	}

	// ---- screens as Android runs them ----

	/** A screen the test runs: the Intent that opened it, its request code and the screen below it. */
	static class Screen<T extends Activity> {
		ActivityController<T> ctrl;
		Intent opened;
		/**
		 * -1 marks a screen started with plain startActivity, and back() then delivers no result.
		 */
		int requestCode = -1;
		Screen<?> below;

		T get() {
			return ctrl.get();
		}
	}

	/** MainActivity as the launcher starts it, under the manifest's Baseapplication, once the home tab shows its featured seniors. */
	static Screen<MainActivity> startMain() throws Exception {
		Screen<MainActivity> main = new Screen<MainActivity>();
		main.ctrl = Robolectric.buildActivity(MainActivity.class).setup();
		final ListView seniors = (ListView) main.get().findViewById(R.id.list1);
		// Every test that uses startMain times out if the server's featured list no longer has
		// exactly 3 rows.
		waitFor(() -> seniors.getAdapter() != null && seniors.getAdapter().getCount() == 3);
		return main;
	}

	/** Builds the screen `from` has just started from the Intent it sent; `from` goes to the background. */
	static <T extends Activity> Screen<T> open(Screen<?> from, Class<T> cls) throws Exception {
		// Robolectric records every start in both queues, with -1 as the request code for a plain
		// startActivity. Taking the start from both keeps them in step, so the next open on this
		// screen does not find this Intent again.
		ShadowActivity.IntentForResult started = shadowOf(from.get()).getNextStartedActivityForResult();
		// This call only drains the plain queue. Its return value is already held in `started`.
		shadowOf(from.get()).getNextStartedActivity();
		assertEquals(cls.getName(), started.intent.getComponent().getClassName());
		Screen<T> screen = new Screen<T>();
		screen.opened = started.intent;
		screen.requestCode = started.requestCode;
		screen.below = from;
		// A screen that finished itself is destroyed, and the new screen takes its place on the
		// stack, so back() returns past it to the screen under it.
		if (from.get().isFinishing()) { // it closed itself after starting the next screen
			screen.below = from.below;
			from.ctrl.pause().stop().destroy();
		} else {
			from.ctrl.pause().stop();
		}
		// Replies the background screen asked for are delivered before the next screen starts
		// asking.
		waitForReplies();
		screen.ctrl = Robolectric.buildActivity(cls, started.intent).setup();
		return screen;
	}

	/** The screen has finished: the one below comes back, with the result when it asked for one. */
	static void back(Screen<?> screen) throws Exception {
		assertTrue(screen.get().isFinishing());
		Screen<?> below = screen.below;
		// The order is onRestart/onStart, then onActivityResult, then onResume, so the result
		// arrives before the screen below resumes.
		below.ctrl.restart();
		if (screen.requestCode >= 0) {
			ShadowActivity done = shadowOf(screen.get());
			shadowOf(below.get()).receiveResult(screen.opened, done.getResultCode(), done.getResultIntent());
		}
		below.ctrl.resume();
		// The finished screen is torn down only after the one below has resumed.
		screen.ctrl.pause().stop().destroy();
		waitForReplies();
	}

	/** Leaves screens as their back arrow does (each finishes, the one below comes back) down to target. */
	static void leaveTo(Screen<?> screen, Screen<?> target) throws Exception {
		// target must be reachable through `below`. Otherwise `below` runs out at the bottom
		// screen and back() fails with a NullPointerException.
		for (; screen != target; screen = screen.below) {
			screen.get().finish();
			back(screen);
		}
	}

	/** Taps the view and lets what it posts run. */
	static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Screen<?> screen, int id) {
		click(screen.get().findViewById(id));
	}

	static void type(Screen<?> screen, int id, String text) {
		((EditText) screen.get().findViewById(id)).setText(text);
	}

	static String text(Screen<?> screen, int id) {
		return text(screen.get().getWindow().getDecorView(), id);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	// ---- the steps a user takes ----

	/** 我的 → 登录 with the number and password typed → the 我的 tab (or the screen MainActivity opens next). */
	static void logIn(Screen<MainActivity> main, String phone, String pwd) throws Exception {
		click(main, R.id.home_btn4);
		final Screen<LogInActivity> login = open(main, LogInActivity.class);
		type(login, R.id.et_login_usernamelogin, phone);
		type(login, R.id.et_login_password, pwd);
		click(login, R.id.login_button);
		// The login screen finishes only after the server's reply has been handled.
		waitFor(() -> login.get().isFinishing());
		back(login);
	}

	/** Taps a picker row of the caller, picks the grid item at position and checks the picker's result code. */
	static void pick(Screen<?> caller, int row, int position, int code) throws Exception {
		click(caller, row);
		Screen<SearchSeniorContentActivity> picker = open(caller, SearchSeniorContentActivity.class);
		final GridView grid = (GridView) picker.get().findViewById(R.id.gridView1);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > position);
		grid.performItemClick(null, position, position);
		assertEquals(code, shadowOf(picker.get()).getResultCode());
		back(picker);
	}

	/** 找课程 → 数学: SearchCoursesResultActivity listing that category once its reply is in. */
	static Screen<SearchCoursesResultActivity> openCourseList(Screen<MainActivity> main) throws Exception {
		click(main, R.id.home_btn2);
		// The tab's views exist only once the tab has been switched to and inflated.
		waitFor(() -> main.get().findViewById(R.id.math) != null);
		click(main, R.id.math);
		Screen<SearchCoursesResultActivity> result = open(main, SearchCoursesResultActivity.class);
		final ListView list = (ListView) result.get().findViewById(R.id.listiview_course);
		waitFor(() -> list.getAdapter() != null);
		return result;
	}

	/** 找课程 → 数学 → the free course 高数极限专题 (row 1, under the list's header). */
	static Screen<CourseActivity> openFreeCourse(Screen<MainActivity> main) throws Exception {
		Screen<SearchCoursesResultActivity> result = openCourseList(main);
		ListView list = (ListView) result.get().findViewById(R.id.listiview_course);
		list.performItemClick(null, 1, 1);
		return open(result, CourseActivity.class);
	}

	/** 首页 → 找资料. */
	static Screen<SearchDataActivity> openDataSearch(Screen<MainActivity> main) throws Exception {
		click(main, R.id.home_btn1);
		waitFor(() -> main.get().findViewById(R.id.home_top_btn1) != null);
		click(main, R.id.home_top_btn1);
		return open(main, SearchDataActivity.class);
	}

	/**
	 * 首页 → 找资料 → 北京 / 北京大学 → 搜索 → 信息科学技术学院 → 计算机科学与技术 → the level at its
	 * position (0 初试真题, 1 复试资料), then the material at position: DataContentActivity with the
	 * Intent DataShowActivity builds.
	 */
	static Screen<DataContentActivity> openMaterial(Screen<MainActivity> main, int level, int position)
			throws Exception {
		Screen<SearchDataActivity> search = openDataSearch(main);
		pick(search, R.id.area, 0, 0);
		pick(search, R.id.college, 0, 1);
		click(search, R.id.search_button);
		Screen<DataResultActivity> levels = open(search, DataResultActivity.class);
		ListView list = (ListView) levels.get().findViewById(R.id.listiview_course);
		// The same list refills for department, then major, then level. Waiting before each tap
		// makes the tap land on the refilled rows.
		for (int at : new int[] { 0, 0, level }) {
			waitForReplies();
			list.performItemClick(null, at, at);
		}
		Screen<DataShowActivity> show = open(levels, DataShowActivity.class);
		final ListView materials = (ListView) show.get().findViewById(R.id.listiview_datashow);
		waitFor(() -> materials.getAdapter() != null && materials.getAdapter().getCount() > position);
		materials.performItemClick(null, position, position);
		return open(show, DataContentActivity.class);
	}

	static ACache cache() {
		return ACache.get(RuntimeEnvironment.getApplication());
	}

	static UserInfo cachedUser() {
		return (UserInfo) cache().getAsObject("userInfo");
	}

	// ---- the player ----

	/** What the device does once the video view is on screen. */
	static void createSurface(ViewGroup skin) {
		for (int i = 0; i < skin.getChildCount(); i++) {
			if (skin.getChildAt(i) instanceof SurfaceView) {
				SurfaceView view = (SurfaceView) skin.getChildAt(i);
				// The callbacks are copied because one may add or remove callbacks during
				// surfaceCreated. Iterating the live list would then throw
				// ConcurrentModificationException.
				for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder()
						.getCallbacks())) {
					callback.surfaceCreated(view.getHolder());
				}
			}
		}
	}

	/** The play board CourseActivity and OnLineVideoActivity keep. */
	static LetvSimplePlayBoard board(Activity screen) {
		// The field name is read by reflection and must match the screens' field.
		return ReflectionHelpers.getField(screen, "playBoard");
	}

	/** The native player under the SDK's player (its stand-in's shadow). */
	static ShadowLecPlayer core(ISplayer player) {
		Object lecPlayerPlus = ReflectionHelpers.getField(player, "mediaPlayer");
		return Shadow.extract(ReflectionHelpers.getField(lecPlayerPlus, "lecplayer"));
	}
}
