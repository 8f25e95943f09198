/*
 * Covers the shop flows as the seed user takes them: the cart, the three checkout and pay screens,
 * addresses, the order history and the purchased courses. Each test starts from loggedIn and
 * reaches its screen through the step helpers at the bottom. Those helpers wait until the checkout
 * screen shows 赵同学, the name on the default address, so the later asserts see loaded data. The
 * seeded carts, addresses and orders live in StubServer.data(), and edits to that data happen
 * under the StubServer.class lock. rows waits until both the adapter count and the attached
 * children equal the expected number, which the getChildAt calls rely on.
 */
package com.telvavio;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.telvavio.activitys.BuyCourseActivity;
import com.telvavio.activitys.CheckOutActivity;
import com.telvavio.activitys.CourseActivity;
import com.telvavio.activitys.CoursePayActivity;
import com.telvavio.activitys.DataBuyNowActivity;
import com.telvavio.activitys.DataCheckActivity;
import com.telvavio.activitys.DataContentActivity;
import com.telvavio.activitys.HaveCourseActivity;
import com.telvavio.activitys.MainActivity;
import com.telvavio.activitys.OrderActivity;
import com.telvavio.activitys.OrderContentActivity;
import com.telvavio.activitys.R;
import com.telvavio.activitys.SearchCoursesResultActivity;
import com.telvavio.activitys.SettingAddsActivity;
import com.telvavio.activitys.ShopCartActivity;
import com.telvavio.activitys.UpdateAddressActivity;
import com.telvavio.bean.Add;
import com.telvavio.bean.ShopCartBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop jobs: cart, checkout, pay screens, addresses, orders, purchased courses (seed user 1001, 赵同学). */
public class ShopTest extends AppTestBase {

	@Test
	public void addMaterialToCart() throws Exception {
		Screen<MainActivity> main = loggedIn();
		Screen<DataContentActivity> content = openMaterial(main, 1, 0); // 北大计算机复试上机题集
		// The quantity starts at 1; two + taps and one − tap make 1 + 2 − 1 = 2.
		click(content, R.id.numAdd);
		click(content, R.id.numAdd);
		click(content, R.id.numSub);
		assertEquals("2", text(content, R.id.shop_number));
		click(content, R.id.shop_cart);
		// Only the toast confirms the add, and it appears after the server's reply.
		waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));

		leaveTo(content, main);
		// The cart now has three rows, and the added material is the third.
		View row = rows(openCart(main), R.id.main_listView, 3).getChildAt(2);
		assertEquals("北大计算机复试上机题集", text(row, R.id.shop_name));
		assertEquals("数量: 2", text(row, R.id.shop_nums));
	}

	@Test
	public void addToCartNeedsLogin() throws Exception {
		Screen<DataContentActivity> content = openMaterial(startMain(), 1, 0);
		// Without a login the screen toasts and finishes instead of showing the material.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertTrue(content.get().isFinishing());
	}

	@Test
	public void manageCart() throws Exception {
		final Screen<ShopCartActivity> cart = openCart(loggedIn());
		final ListView list = rows(cart, R.id.main_listView, 2);
		// 北大计算机考研真题 35.00 x1, 北大金融学专业课笔记 40.00 x2
		click(list.getChildAt(1).findViewById(R.id.shop_check));
		assertEquals("￥80.0", text(cart, R.id.shopTotalPrice));
		click(cart, R.id.all_check);
		waitFor(() -> "￥115.0".equals(text(cart, R.id.shopTotalPrice)));

		// 编辑: each row's +/- changes that row only; leaving 编辑 saves the quantities
		final Object shown = list.getAdapter();
		click(cart, R.id.delete);
		waitFor(() -> list.getAdapter() != shown && list.getChildCount() == 2);
		// In 编辑 the checkout button reads 删除.
		assertEquals("删除", text(cart, R.id.tv_checkout));
		// Row 0 goes from 1 to 2 and row 1 from 2 to 1.
		click(list.getChildAt(0).findViewById(R.id.numAdd));
		click(list.getChildAt(1).findViewById(R.id.numSub));
		assertEquals("2", text(list.getChildAt(0), R.id.shop_number));
		assertEquals("1", text(list.getChildAt(1), R.id.shop_number));
		final Object editing = list.getAdapter();
		click(cart, R.id.delete);
		waitFor(() -> list.getAdapter() != editing && list.getChildCount() == 2);
		// Back out of 编辑, the plain rows show the saved quantities.
		assertEquals("数量: 2", text(list.getChildAt(0), R.id.shop_nums));
		assertEquals("数量: 1", text(list.getChildAt(1), R.id.shop_nums));

		// 编辑, pick the second row, 删除
		final Object saved = list.getAdapter();
		click(cart, R.id.delete);
		waitFor(() -> list.getAdapter() != saved && list.getChildCount() == 2);
		click(list.getChildAt(1).findViewById(R.id.shop_check));
		// In 编辑 the checkOut button deletes the checked row, here row 1, which leaves one row.
		click(cart, R.id.checkOut);
		waitFor(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);

		// back from 编辑, pick the row left, 结算
		final Object left = list.getAdapter();
		click(cart, R.id.delete);
		waitFor(() -> list.getAdapter() != left && list.getChildCount() == 1);
		// Out of 编辑 the same button is 结算. Its intent carries the picked beans in a bundle under
		// list: here the one row left, with quantity 2.
		click(list.getChildAt(0).findViewById(R.id.shop_check));
		click(cart, R.id.checkOut);
		Intent intent = shadowOf(cart.get()).getNextStartedActivity();
		assertEquals(CheckOutActivity.class.getName(), intent.getComponent().getClassName());
		List<ShopCartBean> picked = (List<ShopCartBean>) intent.getBundleExtra("list").getSerializable("list");
		assertEquals(1, picked.size());
		assertEquals("北大计算机考研真题2010-2015", picked.get(0).getCommodityName());
		assertEquals(2, picked.get(0).getCommodityQuantity());
	}

	@Test
	public void selectAllTappedBeforeTheCartHasCome() throws Exception {
		Screen<MainActivity> main = loggedIn();
		Screen<ShopCartActivity> cart;
		synchronized (StubServer.class) { // the server answers only once this block is left
			cart = openCart(main);
			// Both the cart's opening and the 全选 tap happen before the server may answer, so 全选
			// meets an empty list. The test passes if both rows still show once the reply comes.
			click(cart, R.id.all_check);
		}
		rows(cart, R.id.main_listView, 2);
	}

	@Test
	public void checkOutFromCart() throws Exception {
		Screen<CheckOutActivity> checkOut = openCheckOut(loggedIn(), 1); // 北大金融学专业课笔记 40.00 x2
		assertEquals("北大金融学专业课笔记", text(rows(checkOut, R.id.list_cart, 1).getChildAt(0), R.id.tv_checkout1));
		// 40.00 × 2 = 80, plus 15, gives 95.0.
		assertEquals("95.0元", text(checkOut, R.id.shop_price));
		// 实付款 (the rows' prices share its id) holds the 15 charged on top
		assertEquals("95.0元", ((TextView) ReflectionHelpers.getField(checkOut.get(), "checkout_price")).getText().toString());
		assertEquals("北京市北京市海淀区颐和园路5号北京大学37楼", text(checkOut, R.id.tv_checkout));
		click(checkOut, R.id.load_up);
		// 提交 starts OrderActivity with the price as a string and the default address, whose id is
		// 1, in its bundle.
		Intent pay = shadowOf(checkOut.get()).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("95.0", pay.getStringExtra("price"));
		assertEquals("1", ((Add) pay.getBundleExtra("list").getSerializable("add")).getAddressId());

		// without an address the order cannot be submitted
		synchronized (StubServer.class) {
			// An empty addresses array makes the next checkout load no address.
			StubServer.data().add("addresses", new JsonArray());
		}
		Screen<?> cart = checkOut.below;
		// Back on the cart the row is still checked, so 结算 opens a fresh checkout.
		leaveTo(checkOut, cart);
		click(cart, R.id.checkOut);
		Screen<CheckOutActivity> none = open(cart, CheckOutActivity.class);
		// The address reply must arrive before the tap, so the tap sees the empty result.
		waitForReplies();
		click(none, R.id.load_up);
		assertEquals("请添加地址", ShadowToast.getTextOfLatestToast());
		// No started activity means no order screen was opened.
		assertNull(shadowOf(none.get()).getNextStartedActivity());
	}

	@Test
	public void payScreensLeaveOrdersUnpaid() throws Exception {
		Screen<MainActivity> main = loggedIn();
		// from the cart's checkout
		Screen<CheckOutActivity> checkOut = openCheckOut(main, 0); // 北大计算机考研真题2010-2015 35.00 x1
		click(checkOut, R.id.load_up);
		Screen<OrderActivity> order = open(checkOut, OrderActivity.class);
		assertEquals("北大计算机考研真题2010-2015", text(rows(order, R.id.list_cart, 1).getChildAt(0), R.id.tv_checkout1));
		assertEquals("赵同学", text(order, R.id.tv_checkname));
		assertEquals("北京市北京市海淀区颐和园路5号北京大学37楼", text(order, R.id.tv_checkout));
		// 35.00 × 1 plus the 15 on top gives 50.0.
		assertEquals("50.0元", text(order, R.id.price));
		// The WeChat pay tap leaves the state text at 未支付.
		click(order, R.id.wx_pay);
		assertEquals("未支付", text(order, R.id.ts));
		leaveTo(order, main);

		// 立即购买 on a material, two of them
		Screen<DataCheckActivity> dataCheck = buyMaterialNow(main);
		click(dataCheck, R.id.load_up);
		Screen<DataBuyNowActivity> dataPay = open(dataCheck, DataBuyNowActivity.class);
		// buyMaterialNow takes two pieces of the material before this screen.
		assertEquals("55.0元", text(dataPay, R.id.price));
		click(dataPay, R.id.load_up);
		assertEquals("未支付", text(dataPay, R.id.ts));
		leaveTo(dataPay, main);

		// a priced course
		Screen<BuyCourseActivity> buyCourse = buyPricedCourse(main);
		click(buyCourse, R.id.load_up);
		Screen<CoursePayActivity> coursePay = open(buyCourse, CoursePayActivity.class);
		assertEquals("线性代数强化班", text(rows(coursePay, R.id.list_cart, 1).getChildAt(0), R.id.courseName));
		// The course pay screen shows the course's 129 with nothing added.
		assertEquals("129.0元", text(coursePay, R.id.price));
		click(coursePay, R.id.load_up);
		assertEquals("未支付", text(coursePay, R.id.ts));
		// Besides the state text, the course pay screen also toasts 未支付.
		assertEquals("未支付", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void manageAddresses() throws Exception {
		Screen<CheckOutActivity> checkOut = openCheckOut(loggedIn(), 0);
		click(checkOut, R.id.add_layout);
		Screen<SettingAddsActivity> adds = open(checkOut, SettingAddsActivity.class);
		final ListView list = rows(adds, R.id.list_adds, 2);
		// the default address has its own row layout
		assertEquals(0, list.getAdapter().getItemViewType(0));
		assertEquals(1, list.getAdapter().getItemViewType(1));

		// After 设为默认 on row 1, the old default in row 0 takes the plain layout. Deleting that row
		// then leaves only the new default, 赵妈妈.
		longPress(list, 1, "设为默认");
		waitFor(() -> "默认".equals(((Add) list.getAdapter().getItem(1)).getStatus()));
		assertEquals(1, list.getAdapter().getItemViewType(0));
		longPress(list, 0, "删除");
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("赵妈妈", ((Add) list.getAdapter().getItem(0)).getContacts());

		// 添加: the form saves and returns; the list then shows the new address
		click(adds, R.id.update_add);
		Screen<UpdateAddressActivity> form = open(adds, UpdateAddressActivity.class);
		// The eight views pair by index with typed, the three spinners included, and type fills
		// each one.
		int[] fields = { R.id.ed_1, R.id.ed_2, R.id.ed_3, R.id.province_spinner, R.id.city_spinner,
				R.id.county_spinner, R.id.ed_4, R.id.ed_5 };
		String[] typed = { "孙同学", "13600002222", "200433", "上海市", "上海市", "杨浦区", "邯郸路", "220号" };
		for (int i = 0; i < fields.length; i++) {
			type(form, fields[i], typed[i]);
		}
		// The form's button with this id saves the address, and the form finishes afterwards.
		click(form, R.id.delete);
		waitFor(() -> form.get().isFinishing());
		// The count at the end must see only toasts shown after the form.
		ShadowToast.reset();
		back(form);
		waitFor(() -> list.getAdapter().getCount() == 2);
		Add added = (Add) list.getAdapter().getItem(1);
		assertEquals("孙同学", added.getContacts());
		assertEquals("上海市上海市杨浦区邯郸路220号", added.getProvince() + added.getCity() + added.getCounty()
				+ added.getStreet() + added.getDetailAdd());
		// showing the list again does not repeat the last delete (sent on a thread of its own)
		final long end = System.currentTimeMillis() + 800;
		waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void myOrdersListWhatTheCheckoutsSent() throws Exception {
		Screen<MainActivity> main = loggedIn();
		// each checkout screen sends its items on showing
		leaveTo(buyMaterialNow(main), main);
		leaveTo(buyPricedCourse(main), main);

		click(main, R.id.home_btn4);
		waitFor(() -> main.get().findViewById(R.id.shopinghistory) != null);
		click(main, R.id.shopinghistory);
		ListView list = rows(open(main, OrderContentActivity.class), R.id.od_list, 2);
		// The rows are keyed by their content text, so the asserts do not depend on the order the
		// two orders are listed in.
		Map<String, View> byContent = new HashMap<String, View>();
		for (int i = 0; i < 2; i++) {
			byContent.put(text(list.getChildAt(i), R.id.tv_content), list.getChildAt(i));
		}
		View material = byContent.get("北大计算机复试上机题集");
		assertEquals("资料", text(material, R.id.tv_type));
		assertEquals("共2件商品", text(material, R.id.tv_quantity));
		assertEquals("￥20.0", text(material, R.id.tv_price));
		View course = byContent.get("线性代数强化班");
		assertEquals("视频课", text(course, R.id.tv_type));
		assertEquals("共1件商品", text(course, R.id.tv_quantity));
		assertEquals("￥129.0", text(course, R.id.tv_price));
	}

	@Test
	public void purchasedCoursesOpenThePlayer() throws Exception {
		Screen<MainActivity> main = loggedIn();
		click(main, R.id.myused);
		Screen<HaveCourseActivity> have = open(main, HaveCourseActivity.class);
		ListView list = rows(have, R.id.lv_have, 2);
		assertEquals("考研政治马原精讲", text(list.getChildAt(0), R.id.courseName));
		assertEquals("高数极限专题", text(list.getChildAt(1), R.id.courseName));
		// Row 1 is 高数极限专题, and tapping it opens the course with vu 7c1e02a3f2 in the intent and
		// the course's name on screen.
		shadowOf(list).performItemClick(1);
		Screen<CourseActivity> course = open(have, CourseActivity.class);
		assertEquals("7c1e02a3f2", course.opened.getStringExtra("vu"));
		assertEquals("高数极限专题", text(course, R.id.tv_name));
	}

	// ---- the steps a user takes ----

	/** MainActivity with 赵同学 logged in, on the 我的 tab. */
	private static Screen<MainActivity> loggedIn() throws Exception {
		Screen<MainActivity> main = startMain();
		// The seed account's phone number and password.
		logIn(main, "13812345678", "abc12345");
		return main;
	}

	/** 我的 → 购物车. */
	private static Screen<ShopCartActivity> openCart(Screen<MainActivity> main) throws Exception {
		click(main, R.id.home_btn4);
		// After switching to 我的, the test waits until the cart entry is in the view tree before
		// clicking it.
		waitFor(() -> main.get().findViewById(R.id.myshoppingcart) != null);
		click(main, R.id.myshoppingcart);
		return open(main, ShopCartActivity.class);
	}

	/** 我的 → 购物车, pick the row, 结算: CheckOutActivity once the default address is in. */
	private static Screen<CheckOutActivity> openCheckOut(Screen<MainActivity> main, int row) throws Exception {
		Screen<ShopCartActivity> cart = openCart(main);
		// Two cart rows are expected, and only the one at row is checked.
		click(rows(cart, R.id.main_listView, 2).getChildAt(row).findViewById(R.id.shop_check));
		click(cart, R.id.checkOut);
		final Screen<CheckOutActivity> checkOut = open(cart, CheckOutActivity.class);
		// 赵同学 appears once the default address has loaded.
		waitFor(() -> "赵同学".equals(text(checkOut, R.id.tv_checkname)));
		return checkOut;
	}

	/** 找资料 → 北大计算机复试上机题集, two of them, 立即购买: DataCheckActivity once the address is in. */
	private static Screen<DataCheckActivity> buyMaterialNow(Screen<MainActivity> main) throws Exception {
		Screen<DataContentActivity> content = openMaterial(main, 1, 0);
		// One + tap raises the quantity from 1 to 2.
		click(content, R.id.numAdd);
		click(content, R.id.but_now);
		final Screen<DataCheckActivity> check = open(content, DataCheckActivity.class);
		waitFor(() -> "赵同学".equals(text(check, R.id.tv_checkname)));
		return check;
	}

	/** 找课程 → 数学 → 线性代数强化班 (￥129): BuyCourseActivity once the address is in. */
	private static Screen<BuyCourseActivity> buyPricedCourse(Screen<MainActivity> main) throws Exception {
		Screen<SearchCoursesResultActivity> result = openCourseList(main);
		((ListView) result.get().findViewById(R.id.listiview_course)).performItemClick(null, 2, 2);
		// Position 2 of the course list is 线性代数强化班.
		final Screen<BuyCourseActivity> buy = open(result, BuyCourseActivity.class);
		waitFor(() -> "赵同学".equals(text(buy, R.id.tv_checkname)));
		return buy;
	}

	/** Waits for the list to show the given number of rows. */
	private static ListView rows(Screen<?> screen, int id, final int count) throws Exception {
		final ListView list = (ListView) screen.get().findViewById(id);
		// Both the adapter items and the attached children are counted, so the getChildAt calls
		// that follow find every row.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count
				&& list.getChildCount() == count);
		return list;
	}

	/** Long-presses a row and picks an entry of the context menu. */
	private static void longPress(ListView list, int row, String entry) throws Exception {
		list.getChildAt(row).performLongClick();
		// The condition is always true; the wait lets queued work settle before the latest dialog
		// is read.
		waitFor(() -> true);
		ListView entries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < entries.getAdapter().getCount(); i++) {
			// Entries are matched by their text, and every matching entry is clicked.
			if (entry.equals(String.valueOf(entries.getAdapter().getItem(i)))) {
				shadowOf(entries).performItemClick(i);
			}
		}
		// A second settle lets the picked action run before the caller waits on the list.
		waitFor(() -> true);
	}
}
