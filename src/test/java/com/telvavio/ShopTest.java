package com.telvavio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvavio.activitys.BuyCourseActivity;
import com.telvavio.activitys.CheckOutActivity;
import com.telvavio.activitys.CourseActivity;
import com.telvavio.activitys.CoursePayActivity;
import com.telvavio.activitys.DataBuyNowActivity;
import com.telvavio.activitys.DataCheckActivity;
import com.telvavio.activitys.DataContentActivity;
import com.telvavio.activitys.HaveCourseActivity;
import com.telvavio.activitys.OrderActivity;
import com.telvavio.activitys.OrderContentActivity;
import com.telvavio.activitys.R;
import com.telvavio.activitys.SettingAddsActivity;
import com.telvavio.activitys.ShopCartActivity;
import com.telvavio.activitys.UpdateAddressActivity;
import com.telvavio.asimplecache.ACache;
import com.telvavio.bean.Add;
import com.telvavio.bean.Kecheng;
import com.telvavio.bean.ShopCartBean;
import com.telvavio.bean.UserInfo;
import com.telvavio.bean.Zl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop jobs: cart, checkout, pay screens, addresses, orders, purchased courses (seed user 1001). */
public class ShopTest extends AppTestBase {

	/** Seed material 3 as DataShowActivity hands it on. */
	private static final Zl MATERIAL = new Zl("资料", 3, "北大计算机复试上机题集", 30, 11112, "20.00", "2016-01-09",
			"复试资料:北京大学信息科学技术学院");

	/** Logs in the way LogInActivity does: the user of the login reply goes into ACache "userInfo". */
	private static void logIn(int userId) {
		UserInfo user = new Gson().fromJson("{\"userId\":" + userId + ",\"userName\":\"u" + userId + "\"}", UserInfo.class);
		ACache.get(RuntimeEnvironment.getApplication()).put("userInfo", user);
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens the screen the given one started last, with the Intent it built. */
	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return open(screen, intent);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static void tap(View v) {
		v.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static void tap(Activity a, int id) {
		tap(a.findViewById(id));
	}

	/** Waits for the list to show the given number of rows. */
	private static ListView rows(Activity a, int id, final int n) throws Exception {
		final ListView list = (ListView) a.findViewById(id);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == n && list.getChildCount() == n);
		return list;
	}

	/** Lets replies that show nothing (an empty list, an ignored answer) arrive. */
	private static void settle() throws Exception {
		final long end = System.currentTimeMillis() + 800;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	private static Intent dataContentIntent() {
		// DataShowActivity reuses its own Intent (dfid, flag, name) and adds the material
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataContentActivity.class);
		intent.putExtra("dfid", "11112").putExtra("flag", 1).putExtra("name", "复试资料");
		Bundle bundle = new Bundle();
		bundle.putSerializable("zl", MATERIAL);
		return intent.putExtras(bundle);
	}

	private static Intent buyCourseIntent() {
		// SearchCoursesResultActivity hands one priced course on in a list
		Kecheng course = new Kecheng(1457, "7c1e02a3f3", "1", "2", "大小作文框架", "shipin1.jpg", "2016-01-05", 0, 4,
				"英语作文模板精讲", "强化阶段考研人员", "59.9", "2016-09-10 20:00");
		ArrayList<Kecheng> list = new ArrayList<Kecheng>();
		list.add(course);
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", list);
		return new Intent(RuntimeEnvironment.getApplication(), BuyCourseActivity.class).putExtra("list", bundle);
	}

	@Test
	public void addMaterialToCart() throws Exception {
		logIn(1001);
		DataContentActivity content = open(DataContentActivity.class, dataContentIntent());
		tap(content, R.id.numAdd);
		tap(content, R.id.numAdd);
		tap(content, R.id.numSub);
		assertEquals("2", text(content, R.id.shop_number));
		tap(content, R.id.shop_cart);
		waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));

		ShopCartActivity cart = open(ShopCartActivity.class, new Intent(content, ShopCartActivity.class));
		View row = rows(cart, R.id.main_listView, 3).getChildAt(2);
		assertEquals("北大计算机复试上机题集", text(row, R.id.shop_name));
		assertEquals("数量: 2", text(row, R.id.shop_nums));
	}

	@Test
	public void addToCartNeedsLogin() throws Exception {
		DataContentActivity content = open(DataContentActivity.class, dataContentIntent());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertTrue(content.isFinishing());
	}

	@Test
	public void manageCart() throws Exception {
		logIn(1001);
		final ShopCartActivity cart = open(ShopCartActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				ShopCartActivity.class));
		final ListView list = rows(cart, R.id.main_listView, 2);
		// 北大计算机考研真题 35.00 x1, 北大金融学专业课笔记 40.00 x2
		tap(list.getChildAt(1).findViewById(R.id.shop_check));
		assertEquals("￥80.0", text(cart, R.id.shopTotalPrice));
		tap(cart, R.id.all_check);
		waitFor(() -> "￥115.0".equals(text(cart, R.id.shopTotalPrice)));

		// 编辑: each row's +/- changes that row only; leaving 编辑 saves the quantities
		final Object shown = list.getAdapter();
		tap(cart, R.id.delete);
		waitFor(() -> list.getAdapter() != shown && list.getChildCount() == 2);
		assertEquals("删除", text(cart, R.id.tv_checkout));
		tap(list.getChildAt(0).findViewById(R.id.numAdd));
		tap(list.getChildAt(1).findViewById(R.id.numSub));
		assertEquals("2", text(list.getChildAt(0), R.id.shop_number));
		assertEquals("1", text(list.getChildAt(1), R.id.shop_number));
		final Object editing = list.getAdapter();
		tap(cart, R.id.delete);
		waitFor(() -> list.getAdapter() != editing && list.getChildCount() == 2);
		assertEquals("数量: 2", text(list.getChildAt(0), R.id.shop_nums));
		assertEquals("数量: 1", text(list.getChildAt(1), R.id.shop_nums));

		// 编辑, pick the second row, 删除
		final Object saved = list.getAdapter();
		tap(cart, R.id.delete);
		waitFor(() -> list.getAdapter() != saved && list.getChildCount() == 2);
		tap(list.getChildAt(1).findViewById(R.id.shop_check));
		tap(cart, R.id.checkOut);
		waitFor(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);

		// back from 编辑, pick the row left, 结算
		final Object left = list.getAdapter();
		tap(cart, R.id.delete);
		waitFor(() -> list.getAdapter() != left && list.getChildCount() == 1);
		tap(list.getChildAt(0).findViewById(R.id.shop_check));
		tap(cart, R.id.checkOut);
		Intent intent = shadowOf(cart).getNextStartedActivity();
		assertEquals(CheckOutActivity.class.getName(), intent.getComponent().getClassName());
		List<ShopCartBean> picked = (List<ShopCartBean>) intent.getBundleExtra("list").getSerializable("list");
		assertEquals(1, picked.size());
		assertEquals("北大计算机考研真题2010-2015", picked.get(0).getCommodityName());
		assertEquals(2, picked.get(0).getCommodityQuantity());
	}

	@Test
	public void checkOutFromCart() throws Exception {
		logIn(1001);
		ArrayList<ShopCartBean> picked = new ArrayList<ShopCartBean>();
		picked.add(new ShopCartBean("2", 1001, "资料", 4, "北大金融学专业课笔记", 2, 40.0, true));
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", picked);
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckOutActivity.class)
				.putExtra("list", bundle);

		final CheckOutActivity checkOut = open(CheckOutActivity.class, intent);
		assertEquals("北大金融学专业课笔记", text(rows(checkOut, R.id.list_cart, 1).getChildAt(0), R.id.tv_checkout1));
		assertEquals("95.0元", text(checkOut, R.id.shop_price));
		waitFor(() -> "赵同学".equals(text(checkOut, R.id.tv_checkname)));
		assertEquals("北京市北京市海淀区颐和园路5号北京大学37楼", text(checkOut, R.id.tv_checkout));
		tap(checkOut, R.id.load_up);
		Intent pay = shadowOf(checkOut).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("95.0", pay.getStringExtra("price"));
		assertEquals("1", ((Add) pay.getBundleExtra("list").getSerializable("add")).getAddressId());

		// a user without an address cannot submit
		logIn(1002);
		CheckOutActivity none = open(CheckOutActivity.class, intent);
		settle();
		tap(none, R.id.load_up);
		assertEquals("请添加地址", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(none).getNextStartedActivity());
	}

	@Test
	public void payScreensLeaveOrdersUnpaid() throws Exception {
		logIn(1001);
		// from the cart's checkout
		ArrayList<ShopCartBean> picked = new ArrayList<ShopCartBean>();
		picked.add(new ShopCartBean("1", 1001, "资料", 1, "北大计算机考研真题2010-2015", 1, 35.0, true));
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", picked);
		final CheckOutActivity checkOut = open(CheckOutActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				CheckOutActivity.class).putExtra("list", bundle));
		waitFor(() -> "赵同学".equals(text(checkOut, R.id.tv_checkname)));
		tap(checkOut, R.id.load_up);
		OrderActivity order = next(checkOut, OrderActivity.class);
		assertEquals("北大计算机考研真题2010-2015", text(rows(order, R.id.list_cart, 1).getChildAt(0), R.id.tv_checkout1));
		assertEquals("赵同学", text(order, R.id.tv_checkname));
		assertEquals("北京市北京市海淀区颐和园路5号北京大学37楼", text(order, R.id.tv_checkout));
		assertEquals("50.0元", text(order, R.id.price));
		tap(order, R.id.wx_pay);
		assertEquals("未支付", text(order, R.id.ts));

		// 立即购买 on a material, two of them
		final DataCheckActivity dataCheck = next(tapBuyNow(), DataCheckActivity.class);
		assertEquals("55.0元", text(dataCheck, R.id.shop_price));
		waitFor(() -> "赵同学".equals(text(dataCheck, R.id.tv_checkname)));
		tap(dataCheck, R.id.load_up);
		DataBuyNowActivity dataPay = next(dataCheck, DataBuyNowActivity.class);
		assertEquals("55.0元", text(dataPay, R.id.price));
		tap(dataPay, R.id.load_up);
		assertEquals("未支付", text(dataPay, R.id.ts));

		// a priced course
		final BuyCourseActivity buyCourse = open(BuyCourseActivity.class, buyCourseIntent());
		waitFor(() -> "赵同学".equals(text(buyCourse, R.id.tv_checkname)));
		tap(buyCourse, R.id.load_up);
		CoursePayActivity coursePay = next(buyCourse, CoursePayActivity.class);
		assertEquals("英语作文模板精讲", text(rows(coursePay, R.id.list_cart, 1).getChildAt(0), R.id.courseName));
		assertEquals("59.9元", text(coursePay, R.id.price));
		tap(coursePay, R.id.load_up);
		assertEquals("未支付", text(coursePay, R.id.ts));
		assertEquals("未支付", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void manageAddresses() throws Exception {
		logIn(1001);
		ActivityController<SettingAddsActivity> shown = Robolectric.buildActivity(SettingAddsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SettingAddsActivity.class)).setup();
		SettingAddsActivity adds = shown.get();
		final ListView list = rows(adds, R.id.list_adds, 2);
		// the default address has its own row layout
		assertEquals(0, list.getAdapter().getItemViewType(0));
		assertEquals(1, list.getAdapter().getItemViewType(1));

		longPress(list, 1, "设为默认");
		waitFor(() -> "默认".equals(((Add) list.getAdapter().getItem(1)).getStatus()));
		assertEquals(1, list.getAdapter().getItemViewType(0));
		longPress(list, 0, "删除");
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("赵妈妈", ((Add) list.getAdapter().getItem(0)).getContacts());

		// 添加: the form saves and returns; the list then shows the new address
		tap(adds, R.id.update_add);
		shown.pause().stop();
		UpdateAddressActivity form = next(adds, UpdateAddressActivity.class);
		int[] fields = { R.id.ed_1, R.id.ed_2, R.id.ed_3, R.id.province_spinner, R.id.city_spinner,
				R.id.county_spinner, R.id.ed_4, R.id.ed_5 };
		String[] typed = { "孙同学", "13600002222", "200433", "上海市", "上海市", "杨浦区", "邯郸路", "220号" };
		for (int i = 0; i < fields.length; i++) {
			((EditText) form.findViewById(fields[i])).setText(typed[i]);
		}
		tap(form, R.id.delete);
		waitFor(form::isFinishing);
		ShadowToast.reset();
		shown.restart().resume();
		waitFor(() -> list.getAdapter().getCount() == 2);
		Add added = (Add) list.getAdapter().getItem(1);
		assertEquals("孙同学", added.getContacts());
		assertEquals("上海市上海市杨浦区邯郸路220号", added.getProvince() + added.getCity() + added.getCounty()
				+ added.getStreet() + added.getDetailAdd());
		// showing the list again does not repeat the last delete
		settle();
		assertEquals(0, ShadowToast.shownToastCount());
	}

	/** Long-presses a row and picks an entry of the context menu. */
	private static void longPress(ListView list, int row, String entry) throws Exception {
		list.getChildAt(row).performLongClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView entries = menu.getListView();
		for (int i = 0; i < entries.getAdapter().getCount(); i++) {
			if (entry.equals(String.valueOf(entries.getAdapter().getItem(i)))) {
				shadowOf(entries).performItemClick(i);
			}
		}
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void myOrdersListWhatTheCheckoutsSent() throws Exception {
		logIn(1001);
		// each checkout screen sends its items on showing
		final DataCheckActivity dataCheck = next(tapBuyNow(), DataCheckActivity.class);
		waitFor(() -> "赵同学".equals(text(dataCheck, R.id.tv_checkname)));
		final BuyCourseActivity buyCourse = open(BuyCourseActivity.class, buyCourseIntent());
		waitFor(() -> "赵同学".equals(text(buyCourse, R.id.tv_checkname)));
		settle();

		OrderContentActivity orders = open(OrderContentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				OrderContentActivity.class));
		ListView list = rows(orders, R.id.od_list, 2);
		Map<String, View> byContent = new HashMap<String, View>();
		for (int i = 0; i < 2; i++) {
			byContent.put(text(list.getChildAt(i), R.id.tv_content), list.getChildAt(i));
		}
		View material = byContent.get("北大计算机复试上机题集");
		assertEquals("资料", text(material, R.id.tv_type));
		assertEquals("共2件商品", text(material, R.id.tv_quantity));
		assertEquals("￥20.0", text(material, R.id.tv_price));
		View course = byContent.get("英语作文模板精讲");
		assertEquals("视频课", text(course, R.id.tv_type));
		assertEquals("共1件商品", text(course, R.id.tv_quantity));
		assertEquals("￥59.9", text(course, R.id.tv_price));
	}

	private static DataContentActivity tapBuyNow() {
		DataContentActivity content = open(DataContentActivity.class, dataContentIntent());
		tap(content, R.id.numAdd);
		tap(content, R.id.but_now);
		return content;
	}

	@Test
	public void purchasedCoursesOpenThePlayer() throws Exception {
		logIn(1001);
		HaveCourseActivity have = open(HaveCourseActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				HaveCourseActivity.class));
		ListView list = rows(have, R.id.lv_have, 2);
		assertEquals("考研政治马原精讲", text(list.getChildAt(0), R.id.courseName));
		assertEquals("高数极限专题", text(list.getChildAt(1), R.id.courseName));
		shadowOf(list).performItemClick(1);
		CourseActivity course = next(have, CourseActivity.class);
		assertEquals("7c1e02a3f2", course.getIntent().getStringExtra("vu"));
		assertEquals("高数极限专题", text(course, R.id.tv_name));
	}
}
