/*
 * Shows the signed-in user's shipping addresses and lets a long-press menu on a row delete that
 * address or make it the default. onCreate reads the user id from the ACache UserInfo entry, and
 * every request uses it. onStart registers the list for the context menu and asks VolleyUtils for
 * the addresses; the JSON reply arrives in GetData, which rebuilds the adapter. A menu choice
 * fills the shared nickparams and url fields, then a background thread posts them through
 * initNetData, which fetches the list again when the reply is "true". The add button opens
 * UpdateAddressActivity.
 */
package com.telvavio.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvavio.adapter.AdressAdapter;
import com.telvavio.application.Baseapplication;
import com.telvavio.asimplecache.ACache;
import com.telvavio.asimplecache.ACacheHelper;
import com.telvavio.bean.Add;
import com.telvavio.bean.UserInfo;
import com.telvavio.httputils.HttpUtils;
import com.telvavio.utils.AppManager;
import com.telvavio.utils.ToastUtils;
import com.telvavio.view.NoScrollListView;
import com.telvavio.view.RoundedRectangleRealative;
import com.telvavio.volley.NetDataCallBack;
import com.telvavio.volley.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingAddsActivity extends BaseActivity  implements View.OnClickListener,NetDataCallBack{
	private static final String TAG = "SettingAddsActivity";
	private Context context;
	//listview
	private NoScrollListView list_adds;
	//添加按钮
	private RoundedRectangleRealative update_add;
	/**
	 * Row index saved when the context menu opens; onContextItemSelected uses it to pick the
	 * address from list, so a menu must open before an item is chosen.
	 */
	private int position;
	/**
	 * Refilled only in GetData from the latest reply, so its positions match the rows shown by
	 * AdressAdapter.
	 */
	private List<Add> list=new ArrayList<Add>();
	
	/**
	 * Form fields for the next POST, cleared and refilled by each menu action before the worker
	 * thread reads them in initNetData.
	 */
	HashMap<String, String> nickparams=new HashMap<String, String>();
	/**
	 * Endpoint used by initNetData, set by the menu action just before its thread starts.
	 */
	private String url;
	private String userid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_adds);

		context=Baseapplication.getContext();
		//用户id 获取地址列表需要userid
		UserInfo userInfo = (UserInfo) ACache.get(context).getAsObject(ACacheHelper.UserInfo);
		 // Appending an empty string turns the id into the String used in query strings and form
		 // fields.
		 userid=userInfo.getUserId()+"";
		initView();
		setOnClick();
	}
	
	@Override 
	protected void onStart() {
		super.onStart();
		registerForContextMenu(list_adds);
		//设置标题
		BaseActivity.setTitleContent("选择收货地址", IsSetTitleBack.SETBACK);
		VolleyUtils instance = VolleyUtils.getInstance(this);
		// Runs in onStart, so the list reloads every time the screen comes back into view, for
		// example after returning from UpdateAddressActivity; the reply goes to GetData with flag
		// 1.
		instance.GetForString("http://web.shop-backend.example/useradd/find?userid="+userid, 1, TAG);
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		//获得点击的位置
		getMenuInflater().inflate(R.menu.menu_context,menu);
		AdapterView.AdapterContextMenuInfo info =(AdapterView.AdapterContextMenuInfo) menuInfo;
		// The adapter row that was long-pressed, e.g. 0 for the first address.
		position = info.position;
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		//删除地址
		case R.id.delete:
			nickparams.clear();
			nickparams.put("userid", userid);
			nickparams.put("addId", list.get(position).getAddressId());
			// Only delete sends status "1"; setting the default sends userid and addId alone.
			nickparams.put("status", "1");
			url="http://web.shop-backend.example/useradd/deletewot";
			// initNetData waits for the POST reply, so it runs off the UI thread.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					initNetData();
				}
			}).start();
			break;
		//设置默认地址
		case R.id.update:
			nickparams.clear();
			url="http://web.shop-backend.example/useradd/setstatuswot";
			nickparams.put("userid", userid);
			nickparams.put("addId", list.get(position).getAddressId());
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					initNetData();
				}
			}).start();
			
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	void initView() {
		list_adds=(NoScrollListView) findViewById(R.id.list_adds);
		update_add=(RoundedRectangleRealative) findViewById(R.id.update_add);
	}
	/**
	 * 处理delete, update,返回数据
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				
				break;
			case 2:
				break;
			}
		};
	};
	
	@Override
	void initNetData() {
		try {
		// POSTs nickparams to url as UTF-8 and waits for the reply; only the exact text "true"
		// counts as success.
		String meg = HttpUtils.sendPostRequest(url, nickparams, "UTF-8");
		if (meg.equals("true")) {
			handler.sendMessage(handler.obtainMessage(2));
//			通过volley请求网络数据 获取地址列表
			VolleyUtils instance = VolleyUtils.getInstance(this);
			// Fetches the list again so GetData rebuilds it with the deleted or re-defaulted
			// address reflected.
			instance.GetForString("http://web.shop-backend.example/useradd/find?userid="+userid, 1, TAG);
		}else {
			// This method runs on the worker thread, so the toast is posted to the UI thread.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					ToastUtils.showShort(context, "失败");
				}
			});
		}
	}catch(Exception e){
		// Any exception from the request is printed, and the list stays as it was.
		e.printStackTrace();
	}
	}

	@Override
	void setOnClick() {
		update_add.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//跳转修改地址页面
		case R.id.update_add:
			// AppManager.currentActivity() supplies the context used to launch
			// UpdateAddressActivity.
			startActivity(new Intent(AppManager.currentActivity(), UpdateAddressActivity.class));
			break;
		}
	}

	@Override
	public void GetData(String result, int flag) {
		// Clearing first makes a reload replace the rows instead of appending to them. The reply
		// must be a JSON array of objects that hold every key read below; a missing key makes get
		// return null and the getAsString call on it throws.
		list.clear();
		JsonParser jp=new JsonParser();
		JsonElement el=jp.parse(result);
		JsonArray ja=el.getAsJsonArray();
		for (int i = 0; i < ja.size(); i++) {
			JsonElement jsonElement = ja.get(i);
			JsonObject jobject = jsonElement.getAsJsonObject();
			//获取地址列表参数id
			String addressId=jobject.get("addressId").getAsString();
			//获取地址列表用户id
			String userId=jobject.get("userId").getAsString();
			//获取地址列表省
			String province=jobject.get("province").getAsString();
			//获取地址列表市
			String city=jobject.get("city").getAsString();
			//获取地址列表县
			String county=jobject.get("county").getAsString();
			//获取地址列表邮编
			String zipCode=jobject.get("zipCode").getAsString();
			//获取地址列表街道
			String street=jobject.get("street").getAsString();
			//获取地址列表详细地址
			String detailAdd=jobject.get("detailAdd").getAsString();
			//获取地址列表收货人
			String contacts=jobject.get("contacts").getAsString();
			//获取地址列表联系方式
			String contactNum=jobject.get("contactNum").getAsString();
			//获取地址列表联系状态
			String status=jobject.get("status").getAsString();
			
			//将从获取的参数放入 地址列表中
			Add add=new Add(addressId, userId, province, city, county, zipCode, street, detailAdd, contacts, contactNum, status);
			list.add(add);
		}
		// A new adapter is created for every reply instead of notifying the old one.
		list_adds.setAdapter(new AdressAdapter(context, list));
	}
}
