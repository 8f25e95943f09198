/*
 * Shows the checkout page for shopping-cart items handed over by the previous screen. It totals
 * their prices, loads the user's saved addresses, and fills the address header from the one marked
 * 默认. On submit it forwards the items, the chosen address and the total to OrderActivity. The item
 * list arrives in onCreate inside the "list" bundle, and the user id is read from the ACache user
 * record; both must be set before onStart fires the network calls. Each onStart repeats a Volley
 * address query, whose reply lands in GetData, and a worker-thread POST that posts message 7 to
 * the handler on a non-null reply.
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

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvavio.adapter.CheckAdapter;
import com.telvavio.application.Baseapplication;
import com.telvavio.asimplecache.ACache;
import com.telvavio.asimplecache.ACacheHelper;
import com.telvavio.bean.Add;
import com.telvavio.bean.ShopCartBean;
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

/**
 * @Description: 结算界面
 */
public class CheckOutActivity extends BaseActivity implements
		View.OnClickListener, NetDataCallBack {

	
	private static final String TAG = "CheckOutActivity";
	/**
	 * Addresses from the latest GetData reply, in server order. The list is emptied before each
	 * refill so repeated onStart loads do not stack up, and onClick checks it to block ordering
	 * without an address.
	 */
	private List<Add> add_list = new ArrayList<Add>();
	/**
	 * Index in add_list of the address marked 默认. It starts at 0 and is only assigned inside
	 * GetData, to the last matching entry when several match.
	 */
	private int defaultNum;
	private String userid;
	private Add intent_add;
	private List<ShopCartBean> list;
	private Context context;
	private NoScrollListView list_cart;
	//收获地址布局
	private RelativeLayout add_layout;
	// 联系人
	private TextView tv_checkname;
	// 电话
	private TextView tel_checkout;
	// 简要地址（市）
	private TextView checkout_where;
	// 完整地址
	private TextView tv_checkout;
	// 合计
	private TextView shop_price;
	// 实付款
	private TextView checkout_price;

	private RelativeLayout load_up;

	/**
	 * Sum of price times quantity over all items, built once by priceMaker. The fixed 15.00 is
	 * added only when the total is shown or passed on, and is never stored here.
	 */
	private double price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_out);
		context = Baseapplication.getContext();
		// The caller must put a Bundle under the "list" extra that holds the item list under
		// "list". A missing bundle, or a missing cached user below, makes these dereferences
		// throw.
		Bundle bundle = getIntent().getBundleExtra("list");
		list = (List<ShopCartBean>) bundle.getSerializable("list");
		int num = list.size();
		UserInfo userInfo = (UserInfo) ACache.get(context).getAsObject(ACacheHelper.UserInfo);
		userid = userInfo.getUserId()+"";
		// Views must be bound before priceMaker writes the totals and before the adapter is
		// attached to list_cart.
		initView();
		priceMaker();
		list_cart.setAdapter(new CheckAdapter(context, list, R.layout.item_checkout));
		setOnClick();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This runs on every return to the foreground, so addresses edited in SettingAddsActivity
		// are reloaded when the user comes back.
		initNetData();
		setTitleContent("提交订单", IsSetTitleBack.SETBACK);
	}

	/**
	 * Example: items priced 12.5 x 2 and 10.0 x 1 give price 35.0. Java evaluates price+15.00
	 * numerically before appending the text, so both views read "50.0元". Only onCreate calls this
	 * method; a second call would add onto the existing total.
	 */
	private void priceMaker() {
		for (int i = 0; i < list.size(); i++) {
			price += list.get(i).getCommodityPrice()*list.get(i).getCommodityQuantity();
		}
		shop_price.setText(price+15.00+"元");
		checkout_price.setText(price+15.00+"元");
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
		VolleyUtils utils = VolleyUtils.getInstance(this);
		// Asynchronous Volley GET with flag 1; its JSON array reply is delivered to GetData.
		utils.GetForString("http://api.shop.example/useradd/find?userid=" + userid, 1, TAG);
		final String url = "http://api.shop.example/paydet/payclearwot";
        // 启动一个子线程，来发送post请求
        new Thread() 
        {
            public void run() {
                try
                {
                    
					HashMap<String, String> nickparams = new HashMap<String, String>();

					// The "json" field carries the list's toString output.
					nickparams.put("json", list+"");
					nickparams.put("userid", userid);
					String data = HttpUtils.sendPostRequest(url,nickparams,"UTF-8");
					// Only a non-null reply posts message 7. Any exception, including a network
					// failure, is printed and otherwise dropped.
					if (data!= null ) {
						handler.sendEmptyMessage(7);
			        }
                }catch(Exception e)
                {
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
		Intent intent ;
		switch (v.getId()) {
		case R.id.add_layout:
			intent = new Intent(AppManager.currentActivity(),SettingAddsActivity.class);
			intentBean(intent);
			break;
		case R.id.load_up:
			// Ordering is blocked until GetData has returned at least one address; before the
			// first reply arrives, add_list is still empty.
			if (add_list.size() ==0) {
				ToastUtils.showShort(context, "请添加地址");
			}else
			{
				intent = new Intent(AppManager.currentActivity(),OrderActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", (Serializable) list);
				// Sends the address at defaultNum, which is index 0 when no entry carries the 默认
				// status.
				bundle.putSerializable("add", add_list.get(defaultNum));
				intent.putExtra("list", bundle);
				// The total travels as text; for example, a price of 35.0 becomes "50.0".
				intent.putExtra("price", (price+15.00)+"");
				startActivity(intent);
			}
			
			break;
		default:
			break;
		}

	}

	public void intentBean(final Intent intent) {
		Bundle bundle = new Bundle();
		startActivity(intent);
	}
	
	@Override
	public void GetData(String result, int flag) {
		add_list.clear();
		JsonParser jsonParser = new JsonParser();
		JsonArray array = jsonParser.parse(result).getAsJsonArray();
		for(int i=0;i<array.size();i++){
			JsonElement jsonElement = array.get(i);
			JsonObject jsonObject = jsonElement.getAsJsonObject();  
			String addressId = jsonObject.get("addressId").getAsString();
			String userId = jsonObject.get("userId").getAsString();
			String province = jsonObject.get("province").getAsString();
			String city = jsonObject.get("city").getAsString();
			String county = jsonObject.get("county").getAsString();
			String zipCode = jsonObject.get("zipCode").getAsString();
			String street = jsonObject.get("street").getAsString();
			String detailAdd = jsonObject.get("detailAdd").getAsString();
			String contacts = jsonObject.get("contacts").getAsString();
			String contactNum = jsonObject.get("contactNum").getAsString();
			String status = jsonObject.get("status").getAsString();
			Add add = new Add(addressId,userId,province,city,county,zipCode,street,detailAdd,contacts,contactNum,status);
			add_list.add(add);
			// The header shows province, city, county, street and detail joined with no separator.
			// When several entries are marked 默认, each one overwrites the header and the last one
			// wins.
			if (add.getStatus().equals("默认")) {
				String address= add.getProvince()+add.getCity()+add.getCounty()+add.getStreet()+add.getDetailAdd();
				defaultNum = i;
				tv_checkname.setText(add.getContacts());
				tel_checkout.setText(add.getContactNum());
				tv_checkout.setText(address);
				checkout_where.setText(add.getCity());
			}
		}
		
	}
	

	/**
	 * Created as a field while the activity is built on the main thread, so the no-argument
	 * Handler binds to the main looper and handleMessage runs there even for messages sent from
	 * the worker thread. Neither branch changes any view.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 7:

				break;

			default:
				break;
			
			}
		};
	};

}
