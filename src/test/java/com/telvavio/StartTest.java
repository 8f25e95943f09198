package com.telvavio;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvavio.activitys.LogInActivity;
import com.telvavio.activitys.MainActivity;
import com.telvavio.activitys.R;
import com.telvavio.application.Baseapplication;
import com.telvavio.bean.Kecheng;
import com.telvavio.bean.SeniorResult;
import com.telvavio.fragments.SearchCourseFragment;
import com.telvavio.fragments.SearchFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: Baseapplication, then MainActivity on the home tab, and its four tabs. */
public class StartTest extends AppTestBase {

	@Test
	public void homeShowsFeaturedSeniorsAndCoursesAndTabsSwitch() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof Baseapplication);
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertEquals("示例网", ((TextView) main.findViewById(R.id.title_name)).getText().toString());
		final ListView seniors = (ListView) main.findViewById(R.id.list1);
		waitFor(() -> seniors.getAdapter() != null && seniors.getAdapter().getCount() == 3);
		ListAdapter rows = seniors.getAdapter();
		int[] ids = {1302, 1457, 1464};
		for (int i = 0; i < 3; i++) {
			assertEquals(ids[i], ((SeniorResult) rows.getItem(i)).getUserId());
		}
		ListAdapter courses = ((ListView) main.findViewById(R.id.list2)).getAdapter();
		assertEquals(3, courses.getCount());
		assertEquals("20ef4c874d", ((Kecheng) courses.getItem(0)).getCourseHttp());

		main.findViewById(R.id.home_btn2).performClick();
		assertTrue(shownFragment(main) instanceof SearchCourseFragment);
		main.findViewById(R.id.home_btn3).performClick();
		assertTrue(shownFragment(main) instanceof SearchFragment);
		main.findViewById(R.id.home_btn4).performClick();
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LogInActivity.class.getName(), login.getComponent().getClassName());
	}

	private static Fragment shownFragment(MainActivity main) throws Exception {
		waitFor(() -> true);
		return main.getSupportFragmentManager().findFragmentById(R.id.relativelayout_home_frag);
	}
}
