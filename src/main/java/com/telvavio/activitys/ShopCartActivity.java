/*
 * Shopping cart screen: loads the user's cart lines and lets the user select them. The selected
 * lines either go to checkout or, in edit mode, are deleted on the server. initNetData asks
 * VolleyUtils for the cart. GetData parses the JSON array into unselected ShopCartBean rows and
 * binds a new ShopAdapter, which is given the handler that updates the total price on messages 10
 * to 12. The delete label toggles isSetting. Entering edit mode reloads the cart, and leaving it
 * posts every row's quantity through changeCartNum. The checkout button then deletes or opens
 * checkout depending on that flag. Server writes use HttpUtils on plain threads and may then
 * reload the cart.
 */
package com.telvavio.activitys;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvavio.adapter.ShopAdapter;
import com.telvavio.application.Baseapplication;
import com.telvavio.asimplecache.ACache;
import com.telvavio.asimplecache.ACacheHelper;
import com.telvavio.bean.ShopCartBean;
import com.telvavio.bean.UserInfo;
import com.telvavio.httputils.HttpUtils;
import com.telvavio.logutils.LogUtils;
import com.telvavio.utils.AppManager;
import com.telvavio.volley.NetDataCallBack;
import com.telvavio.volley.VolleyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 购物车页面
 */
public class ShopCartActivity extends BaseActivity implements NetDataCallBack {
	private static final String TAG = "ShopCartActivity";

	private Context context;

	private ShopAdapter adapter;

	/**
	 * 标题部分： 选择图标
	 */
	private RelativeLayout checkBox;
	private ListView listView;

	/**
	 * 底部部分 ： 购物车里一共有多少件商品
	 */
	private LinearLayout layout;
	private TextView  shop_number;
	/**
	 * 收集所有商品的总价
	 */
	private TextView popTotalPrice;

	/**
	 * 展示删除数量的按钮
	 */
	private TextView popDelete;

	/**
	 * 点击结算按钮
	 */
	private RelativeLayout popCheckOut;

	/**
	 * 结算 删除字样
	 */
	private TextView tv_checkout;
	
	/**
	 * Value that the next select-all click applies to every row; it is flipped after each use, so
	 * clicks alternate between select and deselect, starting with select.
	 */
	private boolean allChoose = true;

	private List<ShopCartBean> list = new ArrayList<ShopCartBean>();
	private String userid="";
	private boolean flag=true;

	/**
	 * Edit mode. When true, the checkout button deletes the selected lines; the flag is also
	 * passed to each new ShopAdapter.
	 */
	private boolean isSetting = false;

	/**
	 * 购物车列表的原始返回数据
	 */
	private String checkout;
	String sendPostRequest;

	/**
	 * Handles messages sent with this handler, which init passes to ShopAdapter. Message 10
	 * carries a Float subtotal, message 11 carries a Boolean that zeroes the total when true, and
	 * message 12 zeroes it unconditionally.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10:
				float xj = (Float) msg.obj;
				if (xj > 0) {
					// For example, 12.5f shows as ￥12.5; a value of 0 or less leaves the previous
					// text in place.
					popTotalPrice.setText("￥" + xj);
				}
				break;
			case 11:
				boolean noneSelected = (Boolean) msg.obj;
				if (noneSelected) {
					popTotalPrice.setText("￥0");
				}
				break;
			case 12:
				popTotalPrice.setText("￥0");
				break;
			}
		}
	};

	String addResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_cart);
		context = Baseapplication.getContext();
		UserInfo userInfo = (UserInfo) ACache.get(context).getAsObject(ACacheHelper.UserInfo);
		 userid=userInfo.getUserId()+"";
		// initNetData only queues the request. The reply later reaches GetData, whose init call
		// uses listView, which initViews sets here.
		initNetData();
		initViews();

	}

	private void initViews() {

		/**
		 * 查找控件
		 */
		checkBox = (RelativeLayout) findViewById(R.id.all_check);
		listView = (ListView) findViewById(R.id.main_listView);

		// 底部布局
		popTotalPrice = (TextView) findViewById(R.id.shopTotalPrice);
		popDelete = (TextView) findViewById(R.id.delete);
		tv_checkout=(TextView) findViewById(R.id.tv_checkout);
		popDelete.setVisibility(View.VISIBLE);
		popCheckOut = (RelativeLayout) findViewById(R.id.checkOut);
		layout = (LinearLayout) findViewById(R.id.price_relative);
		shop_number=(TextView) findViewById(R.id.shop_number);
		ClickListener cl = new ClickListener();
		checkBox.setOnClickListener(cl);
		popDelete.setOnClickListener(cl);
		popCheckOut.setOnClickListener(cl);

	}

	@Override
		void initView() {
		}

	@Override
	protected void onStart() {
		super.onStart();
		BaseActivity.setTitleContent("我的购物车", IsSetTitleBack.SETBACK);
		
	}

	private void init() {
		// Rebuilt on every reply so the adapter gets the current isSetting and the refilled list.
		adapter = new ShopAdapter(ShopCartActivity.this, list, handler, R.layout.main_item,isSetting);
		// 把购物车列表和Adapter适配器绑定
		listView.setAdapter(adapter);
	}

	/**
	 * 去结算页面
	 */
	private void goCheckOut() {
		// In edit mode the same button deletes the selected lines, and no checkout starts.
		if (isSetting) {
			deleteShopCart();
			return;
		} else {
			Intent checkOutIntent = new Intent(AppManager.currentActivity(), CheckOutActivity.class);
			intentBean(checkOutIntent);
		}

	}

	/**
	 * 将购物车中各商品的数量提交到服务器，然后重新加载列表
	 */
	public void changeCartNum() {
		// Each row becomes a JSON object with cartId and commodityQuantity, both as strings.
		// String.valueOf on the list wraps them in brackets, e.g.
		// [{"cartId":"7","commodityQuantity":"2"}], and that text is the POST body.
		List<JSONObject> jsonList = new ArrayList<JSONObject>();
		try {
			for (int i = 0; i < list.size(); i++) {
				ShopCartBean bean =  list.get(i);
				String cartId = bean.getCartId() + "";
				String commodityQuantity = bean.getCommodityQuantity() + "";
				JSONObject params = new JSONObject();
				params.put("cartId", cartId);
				params.put("commodityQuantity", commodityQuantity);
				jsonList.add(params);
			}
			final String content = String.valueOf(jsonList);
			new Thread() {
				public void run() {
					// The reply is not checked; the cart reloads whatever the server returns.
					String addResult = HttpUtils.HttpUtils("http://web.shop-backend.example/shop_cart/updatequan", content);
					initNetData();
				};
			}.start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将选中结果存入bean
	 * 
	 * @param intent
	 */
	public void intentBean(Intent intent) {
		// Only lines marked as chosen are passed on. The list is stored in a Bundle under "list",
		// and that Bundle is stored in the intent extra "list", so a reader gets the Bundle first
		// and then the list from it.
		List<ShopCartBean> listIntent = new ArrayList<ShopCartBean>();
		for (int i = 0; i < list.size(); i++) {
			ShopCartBean bean =  list.get(i);
			boolean checked = bean.isChoosed();
			if (checked) {
				listIntent.add(bean);
			}
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", (Serializable) listIntent);
		intent.putExtra("list", bundle);
		startActivity(intent);
	}

		/**
		 * 删除选中的商品
		 */
			public void deleteShopCart() {
			// Collects the cartId of each selected line; String.valueOf then yields text such as
			// [3, 8] as the body.
			List<String> jsonList = new ArrayList<String>();
			for (int i = 0; i < list.size(); i++) {
				ShopCartBean bean =  list.get(i);
				boolean checked = bean.isChoosed();
				if (checked) {
					String cartId = bean.getCartId() + "";
					jsonList.add(cartId);
				}
			}
	
			final String content = String.valueOf(jsonList);
			new Thread() {
	
				public void run() {
					String addResult = HttpUtils.HttpUtils("http://web.shop-backend.example/shop_cart/deleteforid",
							content);
					// The cart reloads only on the exact reply "true"; otherwise the old rows stay
					// on screen.
					if (addResult.equals("true")) {
						initNetData();
					}
				};
			}.start();
	
		}

	/**
	 * 把内容提交到服务器
	 */
	public void checkOut(String content) {
		new Thread() {
			public void run() {
				// Posts to the same delete endpoint as deleteShopCart, but only stores the reply
				// in the addResult field and logs it, without reloading.
				addResult = HttpUtils.HttpUtils("http://web.shop-backend.example/shop_cart/deleteforid",content);
				LogUtils.i("tag", "===========" + addResult);
			}
		}.start();

	}

	private void selectedAll(){
				for (int j = 0; j < list.size(); j++) {
					ShopCartBean bean =  list.get(j);
					bean.isChoosed();
					bean.setChoosed(allChoose);
				}
				allChoose=!allChoose;
			// adapter stays null until the first reply reaches GetData, so a click before then
			// changes only the beans.
			if (adapter != null) adapter.notifyDataSetChanged();
	}

	/**
	 * 点击删除按钮 接收 返回哪些选框被选中 通过字符串返回，形式是带角标的，通过字符串分割，弹出对话框需要的 参数
	 */
	private String deleteOrCheckOutShop() {
		// Builds a comma-separated list of selected row indexes from ShopAdapter's static
		// selection map, e.g. rows 0 and 2 give "0,2" once the trailing comma is removed.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			if (ShopAdapter.getIsSelected().get(i)) {
				sb.append(i + ",");
			}
		}
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	/**
	 * 点击删除按钮时，弹出删除商品弹出框
	 * 
	 * @param str
	 */
	private void showDialogDelete(final String str) {
		// The count in the message comes from the split, e.g. "0,2" asks about 2 items.
		final String[] delShopIndex = str.split(",");
		AlertDialog alertDialog = new AlertDialog.Builder(AppManager.currentActivity()).setMessage("您确定删除这" + delShopIndex.length + "商品吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Confirming removes the rows only from the local list, not on the server.
						// It then runs selectedAll, which also flips allChoose.
						for (String string : delShopIndex) {
							int index = Integer.valueOf(string);
							list.remove(index);
						}
						flag=false;
						selectedAll();
						flag=true;
					}
				}).setNegativeButton("取消", null).create();
		alertDialog.show();
	}

	private final class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.all_check:
				// 全选反选按钮
				selectedAll();
				break;
			case R.id.checkOut:
				// 进入结算页面
				goCheckOut();
				break;
			case R.id.delete:
				// 切换编辑(删除)模式
				isSetting = !isSetting;
				// Both directions reload the cart, where every row starts unselected, so the total
				// is reset here.
				popTotalPrice.setText("￥0");
				// Entering edit mode reloads so the adapter is rebuilt with isSetting true;
				// leaving it first saves quantities, and changeCartNum then reloads.
				if (isSetting) {
					tv_checkout.setText("删除");
					initNetData();
				} else {
					changeCartNum();
					tv_checkout.setText("结算");
				}
				break;
			}
		}
	}

	@Override
	void initNetData() {
		VolleyUtils instance = VolleyUtils.getInstance(this);
		instance.GetForString("http://web.shop-backend.example/shop_cart/find?userid="+userid, 1, TAG);
	}

	@Override
	void setOnClick() {

	}

	@Override
	public void GetData(String result, int flag) {
		checkout=result;
		// Every row is built unselected, so any earlier selection is lost on reload. userId,
		// commodityQuantity and commodityId are read as ints and the price as a double; a missing
		// key makes the get call return null, and the call on it throws.
		list.clear();
		JsonParser jp = new JsonParser();
		Gson gson = new Gson();
		JsonElement parse = jp.parse(result);
		JsonArray asJsonArray = parse.getAsJsonArray();
		for (int i = 0; i < asJsonArray.size(); i++) {
			JsonElement jsonElement = asJsonArray.get(i);
			JsonObject asJsonObject = jsonElement.getAsJsonObject();
			String cartId = asJsonObject.get("cartId").getAsString();
			int userId = asJsonObject.get("userId").getAsInt(); 
			int commodityQuantity = asJsonObject.get("commodityQuantity").getAsInt();
			int commodityId = asJsonObject.get("commodityId").getAsInt();
			String commodityType = asJsonObject.get("commodityType").getAsString();
			String commodityName = asJsonObject.get("commodityName").getAsString();
			double commodityPrice = asJsonObject.get("commodityPrice").getAsDouble();
			boolean isChecked=false;
			ShopCartBean bean = new ShopCartBean(cartId, userId, commodityType, commodityId, commodityName, commodityQuantity, commodityPrice,isChecked);
			list.add(bean);
		}
		// The adapter is bound here, so it is built only from parsed data.
		init();
	}

}
