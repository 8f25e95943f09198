/*
 * Checks the launch path. The application must be Baseapplication, the home tab must list the
 * seeded seniors and courses, and the tabs must switch fragments, except 我的, which starts
 * LogInActivity without a login. The second test holds the StubServer.class lock so the home
 * fragment's own requests wait. Meanwhile it feeds GetData the three seniors out of order, to show
 * that the flag, not the arrival order, picks each row.
 */
package com.telvavio;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.telvavio.activitys.LogInActivity;
import com.telvavio.activitys.MainActivity;
import com.telvavio.activitys.R;
import com.telvavio.application.Baseapplication;
import com.telvavio.bean.Kecheng;
import com.telvavio.bean.SeniorResult;
import com.telvavio.fragments.HomePageFragment;
import com.telvavio.fragments.SearchCourseFragment;
import com.telvavio.fragments.SearchFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: Baseapplication, then MainActivity on the home tab, and its four tabs. */
public class StartTest extends AppTestBase {

	@Test
	public void homeShowsFeaturedSeniorsAndCoursesAndTabsSwitch() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof Baseapplication);
		final Screen<MainActivity> main = startMain();

		assertEquals("示例网", text(main, R.id.title_name));
		ListAdapter rows = ((ListView) main.get().findViewById(R.id.list1)).getAdapter();
		// The seeded featured seniors in row order. The second test maps flags 1 to 3 onto these
		// ids.
		int[] ids = {1302, 1457, 1464};
		for (int i = 0; i < 3; i++) {
			assertEquals(ids[i], ((SeniorResult) rows.getItem(i)).getUserId());
		}
		ListAdapter courses = ((ListView) main.get().findViewById(R.id.list2)).getAdapter();
		assertEquals(3, courses.getCount());
		assertEquals("20ef4c874d", ((Kecheng) courses.getItem(0)).getCourseHttp());

		click(main, R.id.home_btn2);
		assertTrue(shownFragment(main) instanceof SearchCourseFragment);
		click(main, R.id.home_btn3);
		assertTrue(shownFragment(main) instanceof SearchFragment);
		click(main, R.id.home_btn4);
		// Without a login, 我的 starts LogInActivity instead of showing a fragment.
		Intent login = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(LogInActivity.class.getName(), login.getComponent().getClassName());
	}

	@Test
	public void featuredSeniorsShowInOrderWhateverOrderTheirRepliesComeIn() throws Exception {
		MainActivity main;
		synchronized (StubServer.class) { // the server answers the home tab's own requests only after this block
			main = Robolectric.buildActivity(MainActivity.class).setup().get();
			HomePageFragment home = (HomePageFragment) main.getSupportFragmentManager()
					.findFragmentById(R.id.relativelayout_home_frag);
			JsonArray users = StubServer.data().getAsJsonArray("users");
			// The flags arrive as 3, 1, 2, and flag n carries the user with the n-th id, so flag 3
			// brings user 1464.
			for (int flag : new int[] {3, 1, 2}) {
				for (JsonElement user : users) {
					if (user.getAsJsonObject().get("userId").getAsInt() == new int[] {1302, 1457, 1464}[flag - 1]) {
						home.GetData("{\"obj\":{\"user\":" + user + "}}", flag);
					}
				}
			}
			ListAdapter rows = ((ListView) main.findViewById(R.id.list1)).getAdapter();
			assertEquals(3, rows.getCount());
			for (int i = 0; i < 3; i++) {
				// Row i shows touxiang(i+1).png whatever the arrival order, so each row follows
				// its flag.
				assertEquals("touxiang" + (i + 1) + ".png", ((SeniorResult) rows.getItem(i)).getFavicon());
			}
		}
	}

	private static Fragment shownFragment(Screen<MainActivity> main) {
		// The home container holds the fragment of the tab that is shown.
		return main.get().getSupportFragmentManager().findFragmentById(R.id.relativelayout_home_frag);
	}
}
