package com.telvavio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvavio.activitys.BuyCourseActivity;
import com.telvavio.activitys.CourseActivity;
import com.telvavio.activitys.DataContentActivity;
import com.telvavio.activitys.DataResultActivity;
import com.telvavio.activitys.DataShowActivity;
import com.telvavio.activitys.MainActivity;
import com.telvavio.activitys.R;
import com.telvavio.activitys.RadioiButtonActivity;
import com.telvavio.activitys.SearchCoursesActivity;
import com.telvavio.activitys.SearchCoursesResultActivity;
import com.telvavio.activitys.SearchDataActivity;
import com.telvavio.activitys.SearchSeniorActivity;
import com.telvavio.activitys.SearchSeniorContentActivity;
import com.telvavio.activitys.SearchSeniorResultActivity;
import com.telvavio.activitys.SeniorInfoActivity;
import com.telvavio.activitys.TestActivity;
import com.telvavio.application.Baseapplication;
import com.telvavio.asimplecache.ACache;
import com.telvavio.bean.City;
import com.telvavio.bean.Kecheng;
import com.telvavio.bean.SeniorResult;
import com.telvavio.bean.UserInfo;
import com.telvavio.bean.Zl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The browse jobs: find courses, find seniors and their courses, find study materials. */
public class BrowseTest extends AppTestBase {

	// ---- the jobs ----

	@Test
	public void findCourses() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.home_btn2).performClick();
		waitFor(() -> main.get().findViewById(R.id.math) != null);
		main.get().findViewById(R.id.math).performClick();
		SearchCoursesResultActivity result = open(main, SearchCoursesResultActivity.class,
				shadowOf(main.get()).getNextStartedActivity()).get();

		final ListView list = (ListView) result.findViewById(R.id.listiview_course);
		waitFor(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(1, null, list); // row 0 is the list's header
		assertEquals("高数极限专题", text(row, R.id.courseName));
		assertEquals("录播课", text(row, R.id.courseSx));
		assertEquals("基础阶段考研人员", text(row, R.id.shdx));
		assertEquals("2016-03-08 19:30", text(row, R.id.kkTime));
		assertEquals("￥0", text(row, R.id.sum));
		assertEquals("￥129", text(list.getAdapter().getView(2, null, list), R.id.sum));

		list.performItemClick(row, 1, 1);
		Intent play = shadowOf(result).getNextStartedActivity();
		assertEquals(CourseActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("7c1e02a3f2", play.getStringExtra("vu"));
		assertEquals("高数极限专题", play.getStringExtra("name"));
		list.performItemClick(null, 2, 2);
		Intent buy = shadowOf(result).getNextStartedActivity();
		assertEquals(BuyCourseActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals(6, ((Kecheng) ((ArrayList<?>) buy.getBundleExtra("list").getSerializable("list")).get(0)).getCourseId());
	}

	@Test
	public void findSeniorsAndTheirCourses() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// 首页的推荐学长打开同一个学长主页
		final ListView featured = (ListView) main.get().findViewById(R.id.list1);
		waitFor(() -> featured.getAdapter() != null && featured.getAdapter().getCount() == 3);
		featured.performItemClick(null, 1, 1);
		Intent home = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(SeniorInfoActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("李学姐", ((SeniorResult) home.getBundleExtra("senior").getSerializable("senioir_info")).getUserName());

		main.get().findViewById(R.id.home_btn3).performClick();
		waitFor(() -> main.get().findViewById(R.id.area) != null);
		pick(main, R.id.area, 0, 0);        // 北京
		pick(main, R.id.college, 0, 1);     // 北京大学
		pick(main, R.id.departments, 0, 2); // 信息科学技术学院
		pick(main, R.id.professional, 0, 3); // 计算机科学与技术
		assertEquals("北京", text(main.get(), R.id.text_area));
		assertEquals("北京大学", text(main.get(), R.id.text_college));
		assertEquals("信息科学技术学院", text(main.get(), R.id.text_departments));
		assertEquals("计算机科学与技术", text(main.get(), R.id.text_professional));

		main.get().findViewById(R.id.search_button).performClick();
		ActivityController<SearchSeniorResultActivity> results = open(main, SearchSeniorResultActivity.class,
				shadowOf(main.get()).getNextStartedActivity());
		SearchSeniorResultActivity found = results.get();
		assertEquals("计算机科学与技术", text(found, R.id.tv_show4));
		final ListView seniors = (ListView) found.findViewById(R.id.xlistview_senior_results);
		waitFor(() -> seniors.getAdapter() != null);
		assertEquals(1, seniors.getAdapter().getCount() - 2); // header and footer around the rows
		assertEquals("王学长", text(seniors.getAdapter().getView(1, null, seniors), R.id.userName));
		seniors.performItemClick(null, 1, 1);

		SeniorInfoActivity info = open(results, SeniorInfoActivity.class, shadowOf(found).getNextStartedActivity()).get();
		assertEquals("王学长", text(info, R.id.myname));
		waitFor(() -> tab(info) != null && tab(info).getView() != null);
		View profile = tab(info).getView();
		assertEquals("北京大学", text(profile, R.id.academyname));
		assertEquals("武汉大学", text(profile, R.id.bkacademy));
		assertEquals("复试", text(profile, R.id.label2));

		info.findViewById(R.id.btn2).performClick();
		final ListView courses = courseList(info);
		assertEquals(5, courses.getAdapter().getCount());
		courses.performItemClick(null, 0, 0); // 免费课程直接播放
		Intent play = shadowOf(info).getNextStartedActivity();
		assertEquals(CourseActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("7c1e02a3f1", play.getStringExtra("vu"));
		courses.performItemClick(null, 2, 2); // 收费课程去购买
		Intent buy = shadowOf(info).getNextStartedActivity();
		assertEquals(BuyCourseActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("129", ((Kecheng) ((ArrayList<?>) buy.getBundleExtra("list").getSerializable("list")).get(0)).getSum());
	}

	@Test
	public void findStudyMaterials() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.home_top_btn1).performClick();
		ActivityController<SearchDataActivity> search = open(main, SearchDataActivity.class,
				shadowOf(main.get()).getNextStartedActivity());
		pick(search, R.id.area, 0, 0);    // 北京
		pick(search, R.id.college, 0, 1); // 北京大学
		search.get().findViewById(R.id.search_button).performClick();
		Intent next = shadowOf(search.get()).getNextStartedActivity();
		assertEquals(2, next.getIntExtra("jumpFlag", -1));

		ActivityController<DataResultActivity> drill = open(search, DataResultActivity.class, next);
		DataResultActivity levels = drill.get();
		final ListView list = (ListView) levels.findViewById(R.id.listiview_course);
		assertEquals("北京大学", text(levels, R.id.tv_show2));
		for (String level : new String[] { "信息科学技术学院", "计算机科学与技术", "初试真题" }) {
			waitFor(() -> list.getAdapter() != null && level.equals(((City) list.getAdapter().getItem(0)).getName()));
			list.performItemClick(null, 0, 0);
		}
		assertEquals("信息科学技术学院", text(levels, R.id.tv_show3));
		assertEquals("计算机科学与技术", text(levels, R.id.tv_show4));

		ActivityController<DataShowActivity> shown = open(drill, DataShowActivity.class, shadowOf(levels).getNextStartedActivity());
		DataShowActivity show = shown.get();
		assertEquals("初试真题", text(show, R.id.zl_name));
		final ListView materials = (ListView) show.findViewById(R.id.listiview_datashow);
		waitFor(() -> materials.getAdapter() != null);
		assertEquals(2, materials.getAdapter().getCount());
		assertEquals("北大计算机考研真题2010-2015", text(materials.getAdapter().getView(0, null, materials), R.id.tv_data));
		materials.performItemClick(null, 0, 0);
		Intent content = shadowOf(show).getNextStartedActivity();
		assertEquals(1, ((Zl) content.getSerializableExtra("zl")).getId());

		UserInfo user = new UserInfo(); // 已登录（登录页缓存的用户）
		user.setUserId(1001);
		ACache.get(Baseapplication.getContext()).put("userInfo", user);
		DataContentActivity material = open(shown, DataContentActivity.class, content).get();
		assertEquals("北大计算机考研真题2010-2015", text(material, R.id.zl_name));
		assertEquals("历年真题", text(material, R.id.int_title));
		assertEquals("北京大学信息科学技术学院", text(material, R.id.academyname));
		assertEquals("2016-01-06", text(material, R.id.lastUpdateTime));
		assertEquals("35.00元", text(material, R.id.uker_price2));
		assertEquals("50", text(material, R.id.repertory1));
	}

	@Test
	public void unopenedScreensStart() {
		for (Class<? extends Activity> screen : new Class[] { SearchCoursesActivity.class, SearchSeniorActivity.class,
				RadioiButtonActivity.class, TestActivity.class }) {
			Activity a = Robolectric.buildActivity(screen).setup().get();
			assertTrue(screen.getSimpleName(), !a.isFinishing());
		}
	}

	// ---- branches the jobs rest on ----

	/** Result codes 4 (title back) and 5 (back) change no row and keep the level the search starts from. */
	@Test
	public void cancelledPickerKeepsThePicks() throws Exception {
		ActivityController<SearchDataActivity> search = Robolectric.buildActivity(SearchDataActivity.class).setup();
		pick(search, R.id.area, 1, 0);    // 上海
		pick(search, R.id.college, 0, 1); // 复旦大学

		search.get().findViewById(R.id.college).performClick();
		Intent request = shadowOf(search.get()).getNextStartedActivityForResult().intent;
		SearchSeniorContentActivity picker = open(search, SearchSeniorContentActivity.class, request).get();
		picker.findViewById(R.id.title_logo).performClick();
		assertEquals(4, back(search, request, picker));
		search.get().findViewById(R.id.departments).performClick();
		request = shadowOf(search.get()).getNextStartedActivityForResult().intent;
		picker = open(search, SearchSeniorContentActivity.class, request).get();
		picker.onBackPressed();
		assertEquals(5, back(search, request, picker));
		assertEquals("上海", text(search.get(), R.id.text_area));
		assertEquals("复旦大学", text(search.get(), R.id.text_college));

		search.get().findViewById(R.id.search_button).performClick();
		DataResultActivity levels = open(search, DataResultActivity.class,
				shadowOf(search.get()).getNextStartedActivity()).get();
		final ListView list = (ListView) levels.findViewById(R.id.listiview_course);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("新闻学院", ((City) list.getAdapter().getItem(0)).getName());
	}

	/** Picks come back when the screen is shown again, each kept for 300 s. */
	@Test
	public void picksAreRememberedFor300Seconds() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.home_btn3).performClick();
		waitFor(() -> main.get().findViewById(R.id.area) != null);
		pick(main, R.id.area, 1, 0); // 上海
		long before = System.currentTimeMillis();
		main.get().findViewById(R.id.search_button).performClick();
		assertSavedFor300s("area_name", before);
		main.get().findViewById(R.id.home_btn1).performClick();
		main.get().findViewById(R.id.home_btn3).performClick();
		waitFor(() -> "上海".equals(text(main.get(), R.id.text_area)));

		ActivityController<SearchDataActivity> search = Robolectric.buildActivity(SearchDataActivity.class).setup();
		pick(search, R.id.area, 0, 0); // 北京
		before = System.currentTimeMillis();
		search.pause().stop().destroy();
		assertSavedFor300s("area_name2", before);
		assertSavedFor300s("jumpFlag", before);
		SearchDataActivity again = Robolectric.buildActivity(SearchDataActivity.class).setup().get();
		assertEquals("北京", text(again, R.id.text_area));
		again.findViewById(R.id.search_button).performClick();
		assertEquals(1, shadowOf(again).getNextStartedActivity().getIntExtra("jumpFlag", -1));
	}

	/** A picker shown again (onStart asks again) lists each item once. */
	@Test
	public void pickerShownAgainDoesNotRepeatItsRows() throws Exception {
		for (SearchSeniorActivity.EnumSearchType level : new SearchSeniorActivity.EnumSearchType[] {
				SearchSeniorActivity.EnumSearchType.AREA_TYPE, SearchSeniorActivity.EnumSearchType.COLLEGE_TYPE }) {
			Intent intent = new Intent(Baseapplication.getContext(), SearchSeniorContentActivity.class)
					.putExtra("ulrType", "SearchSeniors").putExtra("data", level).putExtra("dfid", "1");
			ActivityController<SearchSeniorContentActivity> picker = Robolectric.buildActivity(
					SearchSeniorContentActivity.class, intent).setup();
			final GridView grid = (GridView) picker.get().findViewById(R.id.gridView1);
			waitFor(() -> grid.getAdapter() != null);
			final ListAdapter first = grid.getAdapter();
			picker.pause().stop().restart().resume();
			waitFor(() -> grid.getAdapter() != first);
			assertEquals(level.name(), 2, grid.getAdapter().getCount());
		}
	}

	/** The course tab fills in when the senior's courses come back after it has opened. */
	@Test
	public void courseTabFillsWhenTheReplyComesLate() throws Exception {
		SeniorResult senior = new SeniorResult();
		senior.setUserId(1464);
		senior.setUserName("陈学长");
		Bundle bundle = new Bundle();
		bundle.putSerializable("senioir_info", senior);
		Intent intent = new Intent(Baseapplication.getContext(), SeniorInfoActivity.class).putExtra("senior", bundle);
		SeniorInfoActivity info;
		synchronized (StubServer.class) { // the server answers only once this block is left
			info = Robolectric.buildActivity(SeniorInfoActivity.class, intent).setup().get();
			info.findViewById(R.id.btn2).performClick();
			waitFor(() -> tab(info) != null && tab(info).getView() != null
					&& tab(info).getView().findViewById(R.id.fragment_list) != null);
			assertNull(((ListView) tab(info).getView().findViewById(R.id.fragment_list)).getAdapter());
		}
		assertEquals(2, courseList(info).getAdapter().getCount());
	}

	// ---- helpers ----

	/** Starts the screen an Intent names, the caller going to the background as on a device. */
	static <T extends Activity> ActivityController<T> open(ActivityController<? extends Activity> caller, Class<T> screen,
			Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		caller.pause().stop();
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** Brings the caller back with the picker's result, as on a device; returns the result code. */
	static int back(ActivityController<? extends Activity> caller, Intent request, Activity picker) {
		assertTrue(picker.isFinishing());
		int code = shadowOf(picker).getResultCode();
		caller.restart();
		shadowOf(caller.get()).receiveResult(request, code, shadowOf(picker).getResultIntent());
		caller.resume();
		return code;
	}

	/** Taps a picker row, picks the item at position in the grid and checks the result code. */
	static void pick(ActivityController<? extends Activity> caller, int row, int position, int code) throws Exception {
		caller.get().findViewById(row).performClick();
		Intent request = shadowOf(caller.get()).getNextStartedActivityForResult().intent;
		SearchSeniorContentActivity picker = open(caller, SearchSeniorContentActivity.class, request).get();
		final GridView grid = (GridView) picker.findViewById(R.id.gridView1);
		waitFor(() -> grid.getAdapter() != null);
		grid.performItemClick(null, position, position);
		assertEquals(code, back(caller, request, picker));
	}

	static android.support.v4.app.Fragment tab(SeniorInfoActivity info) {
		return info.getSupportFragmentManager().findFragmentById(R.id.item);
	}

	static ListView courseList(SeniorInfoActivity info) throws Exception {
		waitFor(() -> tab(info).getView() != null && tab(info).getView().findViewById(R.id.fragment_list) != null
				&& ((ListView) tab(info).getView().findViewById(R.id.fragment_list)).getAdapter() != null);
		return (ListView) tab(info).getView().findViewById(R.id.fragment_list);
	}

	static void assertSavedFor300s(String key, long before) throws Exception {
		File file = new File(new File(Baseapplication.getContext().getCacheDir(), "ACache"), String.valueOf(key.hashCode()));
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		long deadline = Long.parseLong(text.substring(0, text.indexOf('\n')));
		assertTrue(key, deadline >= before + 300000 && deadline <= System.currentTimeMillis() + 300000);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
