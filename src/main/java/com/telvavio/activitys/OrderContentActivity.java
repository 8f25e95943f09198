/*
 * Lists the signed-in user's orders. onCreate reads the cached user, then initNetData sends a GET
 * with that user id through VolleyUtils. The response arrives in GetData as a JSON array, which is
 * turned into OrderContent items and shown through a new adapter.
 */
package com.telvavio.activitys;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.telvavio.adapter.OderAdapter;
import com.telvavio.application.Baseapplication;
import com.telvavio.asimplecache.ACache;
import com.telvavio.asimplecache.ACacheHelper;
import com.telvavio.bean.OrderContent;
import com.telvavio.bean.UserInfo;
import com.telvavio.volley.NetDataCallBack;
import com.telvavio.volley.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 我的订单
 */
public class OrderContentActivity extends BaseActivity implements NetDataCallBack {
	private static final String TAG = "OrderContentActivity";
	private Context context;
	private ListView od_list;
	private List<OrderContent> list = new ArrayList<OrderContent>();
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_content);
		context = Baseapplication.getContext();
		UserInfo userInfo = (UserInfo) ACache.get(context).getAsObject(ACacheHelper.UserInfo);
		// Needs a cached user; without one, getAsObject returns null and this call throws.
		userid = userInfo.getUserId() + "";
		initView();
		initNetData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		setTitleContent("我的订单", IsSetTitleBack.SETBACK);
	}

	@Override
	void initView() {
		od_list = (ListView) findViewById(R.id.od_list);
	}

	@Override
	void setOnClick() {
	}

	@Override
	void initNetData() {
		VolleyUtils instance = VolleyUtils.getInstance(this);
		// Passes request flag 1 and the class tag along; GetData handles every flag the same way.
		instance.GetForString("http://web.shop-backend.example/paydet/find?userid=" + userid, 1, TAG);
	}

	@Override
	public void GetData(String result, int flag) {
		// Clearing first makes each response replace the list instead of adding to it.
		list.clear();
		Gson gson = new Gson();
		JsonArray array = new JsonParser().parse(result).getAsJsonArray();
		for (int i = 0; i < array.size(); i++) {
			list.add(gson.fromJson(array.get(i), OrderContent.class));
		}
		od_list.setAdapter(new OderAdapter(context, list, R.layout.item_oder_content));
	}
}
