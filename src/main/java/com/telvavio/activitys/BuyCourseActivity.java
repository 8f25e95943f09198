/*
 * Checkout screen for a list of courses passed in through an intent bundle: it totals their
 * prices, lists them, loads the user's saved addresses and hands everything to CoursePayActivity.
 * onCreate reads the user id from the cached UserInfo, builds the views and computes the total. It
 * then starts two requests: a Volley GET for the addresses, parsed in GetData, and a form POST of
 * the course list on a background thread. GetData refills add_list and records the default
 * address's index in defaultNum, and the pay button uses that index to choose the address it
 * forwards.
 */
package com.telvavio.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvavio.adapter.SearchCourseAdapter;
import com.telvavio.application.Baseapplication;
import com.telvavio.asimplecache.ACache;
import com.telvavio.asimplecache.ACacheHelper;
import com.telvavio.bean.Add;
import com.telvavio.bean.Kecheng;
import com.telvavio.bean.UserInfo;
import com.telvavio.httputils.HttpUtils;
import com.telvavio.utils.AppManager;
import com.telvavio.utils.ToastUtils;
import com.telvavio.view.NoScrollListView;
import com.telvavio.volley.NetDataCallBack;
import com.telvavio.volley.VolleyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BuyCourseActivity extends BaseActivity implements
		View.OnClickListener, NetDataCallBack {
	private String userid;
	private static final String TAG = "CheckOutActivity";
	private Context context;
	private RelativeLayout add_layout;
	private TextView tv_checkname;
	private TextView tel_checkout;
	private TextView tv_checkout;
	private TextView checkout_where;
	private TextView shop_price;
	private TextView checkout_price;

	private NoScrollListView list_cart;
	private List<Kecheng> list;
	/**
	 * Starts empty, so the pay button's check works before the address reply arrives.
	 */
	private List<Add> add_list = new ArrayList<Add>();
	/**
	 * Sum of every course's price string; for example, "99.0" and "1.5" give 100.5, which is shown
	 * as "100.5元".
	 */
	private double price;

	private RelativeLayout load_up;
	/**
	 * Index into add_list of the address marked as default; it stays 0 when no address matches, so
	 * the first address is used.
	 */
	private int defaultNum;

	private Add intent_add;

	/**
	 * Created on the main thread, so messages sent here, including from the POST thread, are
	 * handled on the UI thread; only what 2 has a case.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Sent when no user id could be read: it shows a login prompt and closes the current
			// activity.
			case 2:
				ToastUtils.showShort(context, "请先登录");
				AppManager.finishCurrentActivity();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_out);
		context = Baseapplication.getContext();
		// Expects a Bundle extra named "list" that holds a serializable List<Kecheng>; without
		// that bundle, this line throws.
		list = (List<Kecheng>) getIntent().getBundleExtra("list")
				.getSerializable("list");
		list.size();
		UserInfo info = (UserInfo) ACache.get(context).getAsObject(ACacheHelper.UserInfo);
		// When no UserInfo is cached, info is null and getUserId throws. The catch posts message
		// 2, which is handled only after onCreate returns, so the rest of onCreate still runs with
		// userid null.
		try {
			userid = info.getUserId() + "";
		} catch (Exception e) {
			handler.sendEmptyMessage(2);
		}
		initView();
		// Must come after initView, because it writes into shop_price and checkout_price.
		priceMaker();
		list_cart.setAdapter(new SearchCourseAdapter(context, list,
				R.layout.item_list_searchcourse));
		setOnClick();
		initNetData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		setTitleContent("购买课程", IsSetTitleBack.SETBACK);
	}

	private void priceMaker() {
		for (int i = 0; i < list.size(); i++) {
			// Each getSum value must parse as a double, or a NumberFormatException ends onCreate.
			price += Double.parseDouble(list.get(i).getSum());
		}
		shop_price.setText(price + "元");
		checkout_price.setText(price + "元");
	}

	@Override
	void initView() {
		add_layout = (RelativeLayout) findViewById(R.id.add_layout);
		tv_checkname = (TextView) findViewById(R.id.tv_checkname);
		tel_checkout = (TextView) findViewById(R.id.tel_checkout);
		checkout_where = (TextView) findViewById(R.id.checkout_where);
		tv_checkout = (TextView) findViewById(R.id.tv_checkout);
		list_cart = (NoScrollListView) findViewById(R.id.list_cart);
		shop_price = (TextView) findViewById(R.id.shop_price);
		checkout_price = (TextView) findViewById(R.id.checkout_price);
		load_up = (RelativeLayout) findViewById(R.id.load_up);
	}

	@Override
	void initNetData() {
		// The request is tagged with flag 1 and TAG. This activity, as the NetDataCallBack,
		// supplies GetData, which parses the address reply.
		VolleyUtils utils = VolleyUtils.getInstance(this);
		utils.GetForString("http://web.shop.example/useradd/find?userid=" + userid,
				1, TAG);
		// sendPostRequest returns the response string directly, so the call runs on its own thread
		// rather than on the UI thread. It sends the course list as JSON in the "json" field
		// together with the user id.
		new Thread() {
			@Override
			public void run() {
				try {
					HashMap<String, String> nickparams = new HashMap<String, String>();
					nickparams.put("json", new Gson().toJson(list));
					nickparams.put("userid", userid);
					String request = HttpUtils.sendPostRequest(
							"http://web.shop.example/paydet/payclearwot", nickparams, "UTF-8");
					if (request != null) {
						handler.sendEmptyMessage(7);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	void setOnClick() {
		add_layout.setOnClickListener(this);
		load_up.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_layout:
			Intent intent1 = new Intent(AppManager.currentActivity(),
					SettingAddsActivity.class);
			intentBean(intent1);
			break;

		case R.id.load_up:
			// With no address loaded, the pay step is refused and the user is prompted to add one.
			if (add_list.size() == 0) {
				ToastUtils.showShort(context, "请添加地址");
				break;
			}
			Intent intent = new Intent(AppManager.currentActivity(),
					CoursePayActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("list", (Serializable) list);
			// defaultNum selects the default address, or index 0 when none is marked.
			bundle.putSerializable("add", add_list.get(defaultNum));
			intent.putExtra("list", bundle);
			// The price travels as a string; 100.5 becomes "100.5".
			intent.putExtra("price", price + "");
			startActivity(intent);
			break;
		}
	}

	/**
	 * Attaches an empty bundle under "list" before starting the activity, so the target always
	 * finds a bundle extra.
	 */
	public void intentBean(Intent intent) {
		Bundle bundle = new Bundle();
		intent.putExtra("list", bundle);
		startActivity(intent);
	}

	@Override
	public void GetData(final String result, final int flag) {
		// Cleared first, so a repeated reply replaces the addresses instead of adding to them.
		add_list.clear();
		JsonParser jp = new JsonParser();
		// Expects a JSON array of address objects. Every field is read with getAsString, so a
		// missing key makes get return null and the call throws.
		JsonArray array = jp.parse(result).getAsJsonArray();

		for (int i = 0; i < array.size(); i++) {
			JsonElement jsonElement = array.get(i);
			JsonObject object = jsonElement.getAsJsonObject();
			String addressId = object.get("addressId").getAsString();
			String userId = object.get("userId").getAsString();
			String province = object.get("province").getAsString();
			String city = object.get("city").getAsString();
			String county = object.get("county").getAsString();
			String zipCode = object.get("zipCode").getAsString();
			String street = object.get("street").getAsString();
			String detailAdd = object.get("detailAdd").getAsString();
			String contacts = object.get("contacts").getAsString();
			String contactNum = object.get("contactNum").getAsString();
			String status = object.get("status").getAsString();
			Add add = new Add(addressId, userId, province, city, county,
					zipCode, street, detailAdd, contacts, contactNum, status);
			add_list.add(add);
			
			// If several addresses are marked "默认" (default), the last one sets both defaultNum
			// and the text shown on screen.
			if (add.getStatus().equals("默认")) {
				
				// Joins province, city, county, street and detail without separators.
				String address = add.getProvince() + add.getCity()
						+ add.getCounty() + add.getStreet()
						+ add.getDetailAdd();
				defaultNum = i;
				tv_checkname.setText(add.getContacts());
				tel_checkout.setText(add.getContactNum());
				tv_checkout.setText(address);
				checkout_where.setText(add.getCity());
			}
		}
	}
}
