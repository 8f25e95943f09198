package com.telvavio;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvavio.activitys.MainActivity;
import com.telvavio.activitys.R;
import com.telvavio.bean.Kecheng;
import com.telvavio.bean.SeniorResult;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: Baseapplication, then MainActivity as Android creates them, against
 * the replacement server, printing what the home screen shows.
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		final ListView seniors = (ListView) main.findViewById(R.id.list1);
		waitFor(() -> seniors.getAdapter() != null);
		System.out.println("title: " + ((TextView) main.findViewById(R.id.title_name)).getText());
		ListAdapter rows = seniors.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			SeniorResult senior = (SeniorResult) rows.getItem(i);
			System.out.println("senior: " + senior.getUserName() + " / " + senior.getAcademyname());
		}
		ListAdapter courses = ((ListView) main.findViewById(R.id.list2)).getAdapter();
		for (int i = 0; i < courses.getCount(); i++) {
			Kecheng course = (Kecheng) courses.getItem(i);
			System.out.println("course: " + course.getCourseName() + " / " + course.getShdx());
		}
		System.out.println("tabs: 首页 找课程 找学长 我的");
	}
}
