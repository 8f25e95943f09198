/*
 * Drives the app's browse flows on Robolectric against the stub server, using AppTestBase's
 * helpers (startMain, open, back, pick, openCourseList, openMaterial) to step through screens as a
 * user would, then asserting on rendered rows, the Intents the screens start and the values the
 * app caches. The first group follows whole jobs to the screen they end on. The second checks
 * branches those jobs rest on: cancelled pickers, remembered picks, a picker shown again, replies
 * held back while a test holds the StubServer.class lock, keys other than back, a new area
 * resetting the college, and covers in reused rows. The private helpers find SeniorInfoActivity's
 * tab and its course list, and read the ACache file written for a key.
 */
package com.telvavio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import com.telvavio.activitys.BuyCourseActivity;
import com.telvavio.activitys.CourseActivity;
import com.telvavio.activitys.DataContentActivity;
import com.telvavio.activitys.DataResultActivity;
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
import com.telvavio.bean.City;
import com.telvavio.bean.Kecheng;
import com.telvavio.bean.SeniorResult;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The browse jobs: find courses, find seniors and their courses, find study materials. */
public class BrowseTest extends AppTestBase {

	// ---- the jobs ----

	@Test
	public void findCourses() throws Exception {
		// openCourseList returns only once the list's adapter is set, so rows can be built through
		// getView straight away.
		Screen<SearchCoursesResultActivity> result = openCourseList(startMain());
		ListView list = (ListView) result.get().findViewById(R.id.listiview_course);
		View row = list.getAdapter().getView(1, null, list); // row 0 is the list's header
		assertEquals("高数极限专题", text(row, R.id.courseName));
		assertEquals("录播课", text(row, R.id.courseSx));
		assertEquals("基础阶段考研人员", text(row, R.id.shdx));
		assertEquals("2016-03-08 19:30", text(row, R.id.kkTime));
		assertEquals("￥0", text(row, R.id.sum));
		// Row 2 is a paid course; the two prices decide which screen a tap opens below.
		assertEquals("￥129", text(list.getAdapter().getView(2, null, list), R.id.sum));

		// The free row starts CourseActivity directly; only its Intent is read, so no player
		// screen is built.
		list.performItemClick(row, 1, 1);
		Intent play = shadowOf(result.get()).getNextStartedActivity();
		assertEquals(CourseActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("7c1e02a3f2", play.getStringExtra("vu"));
		assertEquals("高数极限专题", play.getStringExtra("name"));
		// The paid row goes to purchase, and the course list arrives inside a Bundle stored under
		// "list", whose serializable is also keyed "list".
		list.performItemClick(null, 2, 2);
		Intent buy = shadowOf(result.get()).getNextStartedActivity();
		assertEquals(BuyCourseActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals(6, ((Kecheng) ((ArrayList<?>) buy.getBundleExtra("list").getSerializable("list")).get(0)).getCourseId());
	}

	@Test
	public void findSeniorsAndTheirCourses() throws Exception {
		Screen<MainActivity> main = startMain();
		// 首页的推荐学长打开同一个学长主页
		ListView featured = (ListView) main.get().findViewById(R.id.list1);
		// Position 1 of the featured list; its senior travels under the serializable key
		// "senioir_info", spelled as the app spells it.
		featured.performItemClick(null, 1, 1);
		Intent home = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(SeniorInfoActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("李学姐", ((SeniorResult) home.getBundleExtra("senior").getSerializable("senioir_info")).getUserName());

		// home_btn3 switches to the find-seniors tab, whose rows are inflated after the tap, so
		// the test waits for area to exist before picking.
		click(main, R.id.home_btn3);
		waitFor(() -> main.get().findViewById(R.id.area) != null);
		// The last argument is the result code the picker returns for each level: 0 area, 1
		// college, 2 department, 3 major.
		pick(main, R.id.area, 0, 0);         // 北京
		pick(main, R.id.college, 0, 1);      // 北京大学
		pick(main, R.id.departments, 0, 2);  // 信息科学技术学院
		pick(main, R.id.professional, 0, 3); // 计算机科学与技术
		assertEquals("北京", text(main, R.id.text_area));
		assertEquals("北京大学", text(main, R.id.text_college));
		assertEquals("信息科学技术学院", text(main, R.id.text_departments));
		assertEquals("计算机科学与技术", text(main, R.id.text_professional));

		click(main, R.id.search_button);
		Screen<SearchSeniorResultActivity> found = open(main, SearchSeniorResultActivity.class);
		assertEquals("计算机科学与技术", text(found, R.id.tv_show4));
		final ListView seniors = (ListView) found.get().findViewById(R.id.xlistview_senior_results);
		waitFor(() -> seniors.getAdapter() != null);
		// The adapter counts a header and a footer as well, so a count of 3 means one senior.
		assertEquals(1, seniors.getAdapter().getCount() - 2); // header and footer around the rows
		assertEquals("王学长", text(seniors.getAdapter().getView(1, null, seniors), R.id.userName));
		seniors.performItemClick(null, 1, 1);

		final Screen<SeniorInfoActivity> info = open(found, SeniorInfoActivity.class);
		assertEquals("王学长", text(info, R.id.myname));
		// The profile tab is attached after the screen starts, so both the fragment and its view
		// are waited for.
		waitFor(() -> tab(info) != null && tab(info).getView() != null);
		View profile = tab(info).getView();
		assertEquals("北京大学", text(profile, R.id.academyname));
		assertEquals("武汉大学", text(profile, R.id.bkacademy));
		assertEquals("复试", text(profile, R.id.label2));

		// btn2 swaps the tab in R.id.item for the course tab; courseList then waits until its list
		// has an adapter.
		click(info, R.id.btn2);
		final ListView courses = courseList(info);
		assertEquals(5, courses.getAdapter().getCount());
		courses.performItemClick(null, 0, 0); // 免费课程直接播放
		Intent play = shadowOf(info.get()).getNextStartedActivity();
		assertEquals(CourseActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("7c1e02a3f1", play.getStringExtra("vu"));
		courses.performItemClick(null, 2, 2); // 收费课程去购买
		Intent buy = shadowOf(info.get()).getNextStartedActivity();
		assertEquals(BuyCourseActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("129", ((Kecheng) ((ArrayList<?>) buy.getBundleExtra("list").getSerializable("list")).get(0)).getSum());
	}

	@Test
	public void findStudyMaterials() throws Exception {
		Screen<MainActivity> main = startMain();
		// logIn returns only after LogInActivity has finished and MainActivity has come back, so
		// openMaterial starts from the resumed main screen.
		logIn(main, "13812345678", "abc12345");
		Screen<DataContentActivity> material = openMaterial(main, 0, 0);

		// The Screen chain runs downward: the material screen sits on DataShowActivity, which sits
		// on DataResultActivity.
		Screen<?> show = material.below;
		Screen<?> levels = show.below;
		// 2 because both an area and a college were picked; with only an area picked the same
		// extra is 1, as picksAreRememberedFor300Seconds checks.
		assertEquals(2, levels.opened.getIntExtra("jumpFlag", -1)); // searched from the college
		assertEquals("北京大学", text(levels, R.id.tv_show2));
		assertEquals("信息科学技术学院", text(levels, R.id.tv_show3));
		assertEquals("计算机科学与技术", text(levels, R.id.tv_show4));
		assertEquals("初试真题", text(show, R.id.zl_name));
		ListView materials = (ListView) show.get().findViewById(R.id.listiview_datashow);
		assertEquals(2, materials.getAdapter().getCount());
		assertEquals("北大计算机考研真题2010-2015", text(materials.getAdapter().getView(0, null, materials), R.id.tv_data));

		// The material screen must stay open once its content has loaded.
		assertFalse(material.get().isFinishing());
		assertEquals("北大计算机考研真题2010-2015", text(material, R.id.zl_name));
		assertEquals("历年真题", text(material, R.id.int_title));
		assertEquals("北京大学信息科学技术学院", text(material, R.id.academyname));
		assertEquals("2016-01-06", text(material, R.id.lastUpdateTime));
		assertEquals("35.00元", text(material, R.id.uker_price2));
		assertEquals("50", text(material, R.id.repertory1));
	}

	@Test
	public void unopenedScreensStart() {
		// No job reaches these screens; setup runs create, start and resume, and each must still
		// be open afterwards.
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
		Screen<SearchDataActivity> search = openDataSearch(startMain());
		pick(search, R.id.area, 1, 0);    // 上海
		pick(search, R.id.college, 0, 1); // 复旦大学

		click(search, R.id.college);
		Screen<SearchSeniorContentActivity> picker = open(search, SearchSeniorContentActivity.class);
		// The title back sets result 4 and onBackPressed sets 5; neither may change the area or
		// college rows.
		click(picker, R.id.title_logo);
		assertEquals(4, shadowOf(picker.get()).getResultCode());
		back(picker);
		click(search, R.id.departments);
		picker = open(search, SearchSeniorContentActivity.class);
		picker.get().onBackPressed();
		assertEquals(5, shadowOf(picker.get()).getResultCode());
		back(picker);
		assertEquals("上海", text(search, R.id.text_area));
		assertEquals("复旦大学", text(search, R.id.text_college));

		// A department of 复旦大学 as the first row shows the search still starts from the college
		// level.
		click(search, R.id.search_button);
		Screen<DataResultActivity> levels = open(search, DataResultActivity.class);
		final ListView list = (ListView) levels.get().findViewById(R.id.listiview_course);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("新闻学院", ((City) list.getAdapter().getItem(0)).getName());
	}

	/** Picks come back when the screen is shown again, each kept for 300 s. */
	@Test
	public void picksAreRememberedFor300Seconds() throws Exception {
		Screen<MainActivity> main = startMain();
		click(main, R.id.home_btn3);
		waitFor(() -> main.get().findViewById(R.id.area) != null);
		pick(main, R.id.area, 1, 0); // 上海
		// Taken before the tap, so it is a lower bound on when the pick was saved.
		long before = System.currentTimeMillis();
		click(main, R.id.search_button);
		assertSavedFor300s("area_name", before);
		// Switching tabs away and back makes the seniors tab fill its rows again from what was
		// saved.
		click(main, R.id.home_btn1);
		click(main, R.id.home_btn3);
		waitFor(() -> "上海".equals(text(main, R.id.text_area)));

		Screen<SearchDataActivity> search = openDataSearch(main);
		pick(search, R.id.area, 0, 0); // 北京
		before = System.currentTimeMillis();
		// Backing out of the data search saves its area and jumpFlag; back then brings
		// MainActivity forward.
		search.get().onBackPressed();
		back(search);
		assertSavedFor300s("area_name2", before);
		assertSavedFor300s("jumpFlag", before);
		search = openDataSearch(main);
		assertEquals("北京", text(search, R.id.text_area));
		click(search, R.id.search_button);
		// Only an area is picked this time, so the search starts from level 1.
		assertEquals(1, shadowOf(search.get()).getNextStartedActivity().getIntExtra("jumpFlag", -1));
	}

	/** A picker shown again (onStart asks again) lists each item once. */
	@Test
	public void pickerShownAgainDoesNotRepeatItsRows() throws Exception {
		Screen<MainActivity> main = startMain();
		click(main, R.id.home_btn3);
		waitFor(() -> main.get().findViewById(R.id.area) != null);
		for (int row : new int[] { R.id.area, R.id.college }) {
			click(main, row);
			Screen<SearchSeniorContentActivity> picker = open(main, SearchSeniorContentActivity.class);
			final GridView grid = (GridView) picker.get().findViewById(R.id.gridView1);
			waitFor(() -> grid.getAdapter() != null);
			final ListAdapter first = grid.getAdapter();
			// A full stop and restart makes onStart request the items again; the adapter is
			// replaced, and a count of 2 rather than 4 shows the rows were not appended twice.
			picker.ctrl.pause().stop().restart().resume();
			waitFor(() -> grid.getAdapter() != first);
			assertEquals(2, grid.getAdapter().getCount());
			// Picking row 0 closes the picker so that back can bring the main screen forward.
			grid.performItemClick(null, 0, 0);
			back(picker);
		}
	}

	/** The course tab fills in when the senior's courses come back after it has opened. */
	@Test
	public void courseTabFillsWhenTheReplyComesLate() throws Exception {
		Screen<MainActivity> main = startMain();
		ListView featured = (ListView) main.get().findViewById(R.id.list1);
		featured.performItemClick(null, 2, 2); // 陈学长
		final Screen<SeniorInfoActivity> info;
		synchronized (StubServer.class) { // the server answers only once this block is left
			// While the lock is held the course request goes unanswered, so the course tab is
			// built before its reply and its list has no adapter.
			info = open(main, SeniorInfoActivity.class);
			click(info, R.id.btn2);
			waitFor(() -> tab(info) != null && tab(info).getView() != null
					&& tab(info).getView().findViewById(R.id.fragment_list) != null);
			assertNull(((ListView) tab(info).getView().findViewById(R.id.fragment_list)).getAdapter());
		}
		// Once the lock is released, the reply fills the list the tab already shows: 2 courses.
		assertEquals(2, courseList(info).getAdapter().getCount());
	}

	/** A reply reaches the screen that asked for it, though another screen has asked since. */
	@Test
	public void replyReachesTheScreenThatAskedForIt() throws Exception {
		// The screens are built by hand because startMain waits for the seniors reply, which
		// cannot arrive while the lock is held.
		Screen<MainActivity> main = new Screen<MainActivity>();
		Screen<SearchCoursesResultActivity> result = new Screen<SearchCoursesResultActivity>();
		synchronized (StubServer.class) { // the server answers only once this block is left
			main.ctrl = Robolectric.buildActivity(MainActivity.class).setup(); // the home tab asks for its seniors
			click(main, R.id.home_btn2);
			waitFor(() -> main.get().findViewById(R.id.math) != null);
			click(main, R.id.math);
			result.ctrl = Robolectric.buildActivity(SearchCoursesResultActivity.class,
					shadowOf(main.get()).getNextStartedActivity()).setup(); // 数学 asks for its courses
		}
		// Both held replies are released together; this waits until each has been delivered.
		waitForReplies();
		ListAdapter courses = ((ListView) result.get().findViewById(R.id.listiview_course)).getAdapter();
		// Item 1 being a course shows the courses reply reached SearchCoursesResultActivity and
		// not MainActivity, which asked first.
		assertEquals("高数极限专题", ((Kecheng) courses.getItem(1)).getCourseName());
	}

	/** A key other than back (volume) leaves the picker and the choice screen open. */
	@Test
	public void onlyBackClosesThePickerAndTheChoiceScreen() throws Exception {
		Screen<SearchDataActivity> search = openDataSearch(startMain());
		click(search, R.id.area);
		Screen<SearchSeniorContentActivity> picker = open(search, SearchSeniorContentActivity.class);
		// The choice screen is built on its own, without an Intent.
		Activity choice = Robolectric.buildActivity(RadioiButtonActivity.class).setup().get();
		for (Activity screen : new Activity[] { picker.get(), choice }) {
			// Only the key-down event is sent, so the screen must not act on key-down of volume.
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
			assertFalse(screen.getClass().getSimpleName(), screen.isFinishing());
		}
	}

	/** A new area drops the college picked under the old one, in 找学长 and in 找资料. */
	@Test
	public void newAreaDropsTheCollegeOfTheOldOne() throws Exception {
		Screen<MainActivity> main = startMain();
		click(main, R.id.home_btn3);
		waitFor(() -> main.get().findViewById(R.id.area) != null);
		// The same sequence is run on the seniors tab and then on the data search screen.
		assertNewAreaDropsTheCollege(main);
		assertNewAreaDropsTheCollege(openDataSearch(main));
	}

	/** A row reused before its cover has come shows the cover of the course it holds now. */
	@Test
	public void reusedRowShowsTheCoverOfItsNewCourse() throws Exception {
		Screen<MainActivity> main = startMain();
		// The home course list has no header, so rows 0 and 1 are used; the search result list has
		// its header at 0, so rows 1 and 2.
		assertReusedRowShowsItsCover((ListView) main.get().findViewById(R.id.list2), 0, 1, R.id.imageView);
		Screen<SearchCoursesResultActivity> result = openCourseList(main);
		assertReusedRowShowsItsCover((ListView) result.get().findViewById(R.id.listiview_course), 1, 2, R.id.iv_course);
	}

	// ---- helpers ----

	private static Fragment tab(Screen<SeniorInfoActivity> info) {
		// Null until the tab fragment is attached in R.id.item.
		return info.get().getSupportFragmentManager().findFragmentById(R.id.item);
	}

	private static ListView courseList(Screen<SeniorInfoActivity> info) throws Exception {
		// Each link of the chain is checked in order, because the tab, its view and its list each
		// appear at different times.
		waitFor(() -> tab(info).getView() != null && tab(info).getView().findViewById(R.id.fragment_list) != null
				&& ((ListView) tab(info).getView().findViewById(R.id.fragment_list)).getAdapter() != null);
		return (ListView) tab(info).getView().findViewById(R.id.fragment_list);
	}

	/** 北京 / 北京大学, then 上海: the department picker waits for a college of 上海. */
	private static void assertNewAreaDropsTheCollege(Screen<?> screen) throws Exception {
		pick(screen, R.id.area, 0, 0);
		pick(screen, R.id.college, 0, 1);
		pick(screen, R.id.area, 1, 0);
		click(screen, R.id.departments);
		// With the college cleared, tapping the department row starts no picker.
		assertNull(shadowOf(screen.get()).getNextStartedActivity());
	}

	/** Binds `now` to a fresh view, then a view to `old` and at once to `now`, and lets old's cover come. */
	private static void assertReusedRowShowsItsCover(ListView list, int old, int now, int cover) throws Exception {
		ImageLoader loader = ImageLoader.getInstance();
		// Both caches are cleared so neither cover is already held from an earlier test, and each
		// must come from the stub server.
		loader.clearMemoryCache();
		loader.clearDiskCache();
		ListAdapter adapter = list.getAdapter();
		View row = adapter.getView(now, null, list);
		// Waits until the row shows the very bitmap the loader cached for now's URI, so now's
		// cover is in memory before the row is reused.
		waitFor(() -> MemoryCacheUtils.findCachedBitmapsForImageUri(coverUri(adapter, now), loader.getMemoryCache())
				.contains(bitmap(row, cover)));
		View reused = adapter.getView(old, null, list);
		adapter.getView(now, reused, list); // now's cover is in memory, old's still on its way
		final long end = System.currentTimeMillis() + 1000; // old's cover comes in this time
		waitFor(() -> System.currentTimeMillis() > end);
		// If old's late cover had landed in the reused row, its bitmap would differ from the one
		// now's fresh row shows.
		assertSame(bitmap(row, cover), bitmap(reused, cover));
	}

	private static String coverUri(ListAdapter adapter, int position) {
		// Must match the URL the app hands the loader for a course cover, or the memory-cache
		// lookup never finds the bitmap.
		return "http://web.courses.example/kecheng/" + ((Kecheng) adapter.getItem(position)).getCoursePic();
	}

	private static Bitmap bitmap(View row, int cover) {
		Drawable shown = ((ImageView) row.findViewById(cover)).getDrawable();
		// Null when the ImageView holds no drawable or a drawable that is not a BitmapDrawable.
		return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
	}

	private static void assertSavedFor300s(String key, long before) throws Exception {
		// ACache keeps each key in its own file under cacheDir/ACache, named after the key's
		// hashCode.
		File file = new File(new File(Baseapplication.getContext().getCacheDir(), "ACache"), String.valueOf(key.hashCode()));
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		// The file's first line holds the expiry time in ms; a value saved at 1000 ms for 300 s
		// reads 301000.
		long deadline = Long.parseLong(text.substring(0, text.indexOf('\n')));
		// The expiry must lie between before+300000 and now+300000, so it was set for exactly 300
		// s at some moment in the window.
		assertTrue(key, deadline >= before + 300000 && deadline <= System.currentTimeMillis() + 300000);
	}
}
