/*
 * Prints what the home screen shows after startMain: the title, the name and academy of each
 * featured senior, the name and shdx of each featured course, and the four tab labels. It asserts
 * nothing.
 */
package com.telvavio;

import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvavio.activitys.MainActivity;
import com.telvavio.activitys.R;
import com.telvavio.bean.Kecheng;
import com.telvavio.bean.SeniorResult;

import org.junit.Test;

/**
 * The README's start command: Baseapplication, then MainActivity as Android creates them, against
 * the replacement server, printing what the home screen shows.
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		MainActivity main = startMain().get();
		ListView seniors = (ListView) main.findViewById(R.id.list1);
		System.out.println("title: " + ((TextView) main.findViewById(R.id.title_name)).getText());
		ListAdapter rows = seniors.getAdapter();
		// Each item is cast to SeniorResult, the type the home list's adapter holds.
		for (int i = 0; i < rows.getCount(); i++) {
			SeniorResult senior = (SeniorResult) rows.getItem(i);
			System.out.println("senior: " + senior.getUserName() + " / " + senior.getAcademyname());
		}
		ListAdapter courses = ((ListView) main.findViewById(R.id.list2)).getAdapter();
		for (int i = 0; i < courses.getCount(); i++) {
			Kecheng course = (Kecheng) courses.getItem(i);
			System.out.println("course: " + course.getCourseName() + " / " + course.getShdx());
		}
		StringBuilder tabs = new StringBuilder("tabs:");
		for (int id : new int[] { R.id.home_btn1, R.id.home_btn2, R.id.home_btn3, R.id.home_btn4 }) {
			// Each tab's first child is a group, and the label is that group's second child.
			ViewGroup label = (ViewGroup) ((ViewGroup) main.findViewById(id)).getChildAt(0);
			tabs.append(' ').append(((TextView) label.getChildAt(1)).getText());
		}
		System.out.println(tabs);
	}
}
