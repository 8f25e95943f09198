/*
 * Shows one study-material item passed in as a serialized Zl extra and lets the user pick a
 * quantity. The item can then be added to the server-side cart or handed to DataCheckActivity for
 * immediate purchase. onCreate reads the logged-in user from ACache and fills the views from the
 * Zl. Quantity changes and cart results go through the shared handler so view updates run on the
 * main thread. The number field supplies the quantity for both the cart request and the purchase
 * intent.
 */
package com.telvavio.activitys;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvavio.application.Baseapplication;
import com.telvavio.asimplecache.ACache;
import com.telvavio.asimplecache.ACacheHelper;
import com.telvavio.bean.UserInfo;
import com.telvavio.bean.Zl;
import com.telvavio.httputils.HttpUtils;
import com.telvavio.utils.AppManager;
import com.telvavio.utils.ToastUtils;
import com.telvavio.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class DataContentActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private TextView zl_name, academyname, int_title, lastUpdateTime;
	private TextView uker_price, repertory1;
	private TextView numSub, shop_number, numAdd;
	private RelativeLayout shop_cart, but_now;
	private RoundImageView qq_number;
	private ImageView more_int;
	private Zl course;
	private String sendPostRequest, id;
	private boolean isShowmore = true;
	private int number = 1;
	private String userid = "";
	/**
	 * Message codes: 1 sets the TextView in obj to the current number, 2 shows the cart-success
	 * toast, and any other code finishes the current activity, which is how the missing-login case
	 * closes the screen.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				((TextView) msg.obj).setText(String.valueOf(number));
			} else if (msg.what == 2) {
				ToastUtils.showShort(context, "加入购物车成功");
			} else {
				AppManager.currentActivity().finish();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_content);
		Intent intent = this.getIntent();
		context = Baseapplication.getContext();
		UserInfo userInfo = (UserInfo) ACache.get(context).getAsObject(
				ACacheHelper.UserInfo);
		// A missing cached UserInfo shows up here as a NullPointerException; a login prompt is
		// shown and message 3 is posted, while onCreate keeps running with userid left as "".
		try {
			userid = userInfo.getUserId() + "";
		} catch (NullPointerException e) {
			ToastUtils.showShort(context, "请先登录");
			handler.sendMessage(handler.obtainMessage(3));
		}
		course = (Zl) intent.getSerializableExtra("zl");
		initView();
		setOnClick();
		// Introduce must contain a colon: "Title:Body" puts "Title" in int_title and "Body" in
		// academyname, while "a:b:c" shows only "a" and "b".
		String[] split = course.getIntroduce().split(":");
		// 发布资料id
		id = course.getId() + "";
		zl_name.setText(course.getCourseName()); // course name
		int_title.setText(split[0]);
		academyname.setText(split[1]);

		// The quantity display starts at "1" to match the initial value of number.
		shop_number.setText("1");
		lastUpdateTime.setText(course.getLastUpdateTime());
		uker_price.setText(course.getPrice() + "元");
		int repertory = course.getRepertory(); // number
		repertory1.setText(repertory + "");
	}

	@Override
	protected void onStart() {
		super.onStart();
		BaseActivity.setTitleContent("资料详情", IsSetTitleBack.SETBACK);
	}

	@Override
	void initView() {
		zl_name = (TextView) findViewById(R.id.zl_name);
		academyname = (TextView) findViewById(R.id.academyname);
		int_title = (TextView) findViewById(R.id.int_title);
		lastUpdateTime = (TextView) findViewById(R.id.lastUpdateTime);
		uker_price = (TextView) findViewById(R.id.uker_price2);
		repertory1 = (TextView) findViewById(R.id.repertory1);
		numSub = (TextView) findViewById(R.id.numSub);
		shop_number = (TextView) findViewById(R.id.shop_number);
		numAdd = (TextView) findViewById(R.id.numAdd);
		more_int = (ImageView) findViewById(R.id.more_int);
		shop_cart = (RelativeLayout) findViewById(R.id.shop_cart);
		but_now = (RelativeLayout) findViewById(R.id.but_now);
		qq_number = (RoundImageView) findViewById(R.id.qq_number);
	}

	@Override
	void initNetData() {

	}

	@Override
	void setOnClick() {
		more_int.setOnClickListener(this);
		shop_cart.setOnClickListener(this);
		qq_number.setOnClickListener(this);
		numSub.setOnClickListener(this);
		numAdd.setOnClickListener(this);
		but_now.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qq_number:
			String url = "mqqwpa://im/chat?chat_type=wpa&uin=100000001";
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				ToastUtils.showShort(context, "未安装QQ");
			}
			break;
		case R.id.more_int:
			// Toggles the description between 100 lines and 4 lines; isShowmore starts true, so
			// the first tap collapses it.
			isShowmore = isShowmore ? false : true;
			if (isShowmore) {
				academyname.setMaxLines(100);
			} else {
				academyname.setMaxLines(4);
			}
			break;
		case R.id.numSub: // 减
			// Quantity never drops below 1; at 1 a tap on minus does nothing.
			if (number > 1) {
				number--;
				handler.sendMessage(handler.obtainMessage(1, shop_number));
			}
			break;
		case R.id.numAdd: // 加
			number++;
			handler.sendMessage(handler.obtainMessage(1, shop_number));
			break;
		case R.id.but_now: // 立即购买
			// The chosen quantity is written into the Zl and also sent separately as "num"; the Zl
			// travels in a one-element list inside a Bundle stored under "list".
			ArrayList<Zl> list_intent = new ArrayList<Zl>();
			Intent intent = new Intent(AppManager.currentActivity(),
					DataCheckActivity.class);

			course.setNum(number);

			list_intent.add(course);
			Bundle bundle = new Bundle();
			bundle.putSerializable("list", list_intent);
			intent.putExtra("list", bundle);
			intent.putExtra("num", number);
			startActivity(intent);
			break;
		case R.id.shop_cart: // 加入购物车
			// 正事： 加入到购物车的方法
			new Thread() {
				@Override
				public void run() {
					try {
						// The body is a JSON object with commodityId and commodityQuantity, sent
						// as form field "json" alongside a separate userid field, UTF-8 encoded.
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("commodityId", id);
						jsonObject.put("commodityQuantity", number);
						HashMap<String, String> nickparams = new HashMap<String, String>();
						nickparams.put("json", jsonObject.toString());
						nickparams.put("userid", userid);
						String url = "http://web.campus-shop.example/shop_cart/addwot";
						// Only a response body of exactly "true" counts as success; any other text
						// shows the failure toast, and exceptions are only printed.
						if (HttpUtils.sendPostRequest(url,
								nickparams, "UTF-8").equals("true")) {
							handler.sendMessage(handler.obtainMessage(2));
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils.showShort(context, "加入失败");
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
			break;
		}
	}
}
