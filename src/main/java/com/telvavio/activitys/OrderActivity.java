/*
 * Base payment screen for an order. onCreate reads the serialized item list, the delivery address
 * and the price from the Intent, fills the views and wires the pay button. Subclasses change the
 * layout, item adapter, title and pay button through the four hook methods, which onCreate,
 * initView, onStart and onClick call. Paying passes the price to PayService and shows the state
 * text it returns.
 */
package com.telvavio.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.telvavio.adapter.CheckAdapter;
import com.telvavio.application.Baseapplication;
import com.telvavio.bean.Add;
import com.telvavio.utils.ToastUtils;
import com.telvavio.view.NoScrollListView;

import java.util.List;

import billing.PayService;

/**
 * @Description: 购物车订单支付界面
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener {

	Context context;
	private List list;
	private Add add;
	// 应付金额
	private String price;
	private NoScrollListView list_cart;
	// 联系人
	private TextView tv_checkname;
	// 电话
	private TextView tel_checkout;
	// 完整地址
	private TextView tv_checkout;
	private TextView tv_price;
	// 订单状态
	private TextView ts;
	// 支付
	private View pay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId());
		context = Baseapplication.getContext();
		// The Intent must carry a Bundle "list" holding "list" and "add", plus a "price" string;
		// otherwise a NullPointerException is thrown here or below.
		Bundle bundle = getIntent().getBundleExtra("list");
		list = (List) bundle.getSerializable("list");
		add = (Add) bundle.getSerializable("add");
		price = getIntent().getStringExtra("price");
		initView();
		list_cart.setAdapter(adapter(list));
		tv_checkname.setText(add.getContacts());
		tel_checkout.setText(add.getContactNum());
		// The address parts are joined back to back with no separator.
		tv_checkout.setText(add.getProvince() + add.getCity() + add.getCounty()
				+ add.getStreet() + add.getDetailAdd());
		tv_price.setText(price + "元");
		setOnClick();
	}

	@Override
	protected void onStart() {
		super.onStart();
		setTitleContent(title(), IsSetTitleBack.SETBACK);
	}

	// 以下由资料、课程的支付界面改写：布局、商品列表、标题、支付按钮
	int layoutId() {
		return R.layout.activity_order;
	}

	ListAdapter adapter(List list) {
		return new CheckAdapter(context, list, R.layout.item_checkout);
	}

	String title() {
		return "订单支付";
	}

	int payId() {
		return R.id.wx_pay;
	}

	@Override
	void initView() {
		list_cart = (NoScrollListView) findViewById(R.id.list_cart);
		tv_checkname = (TextView) findViewById(R.id.tv_checkname);
		tel_checkout = (TextView) findViewById(R.id.tel_checkout);
		tv_checkout = (TextView) findViewById(R.id.tv_checkout);
		tv_price = (TextView) findViewById(R.id.price);
		ts = (TextView) findViewById(R.id.ts);
		// The pay view is looked up by the hook id, so that one id decides both which view gets
		// the listener and which click pays.
		pay = findViewById(payId());
	}

	@Override
	void setOnClick() {
		pay.setOnClickListener(this);
	}

	@Override
	void initNetData() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == payId()) {
			// 支付服务回答的订单状态
			String state = PayService.pay(price);
			ts.setText(state);
			ToastUtils.showShort(context, state);
		}
	}
}
