package com.telvavio.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvavio.adapter.DataCheckAdapter;
import com.telvavio.application.Baseapplication;
import com.telvavio.bean.Add;
import com.telvavio.bean.Zl;
import com.telvavio.utils.ToastUtils;
import com.telvavio.view.NoScrollListView;

import java.util.List;

import billing.PayService;

/**
 * @Description: 资料订单支付界面
 */
public class DataBuyNowActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private List<Zl> list;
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
	private View load_up;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_buy_now);
		context = Baseapplication.getContext();
		Bundle bundle = getIntent().getBundleExtra("list");
		list = (List<Zl>) bundle.getSerializable("list");
		add = (Add) bundle.getSerializable("add");
		price = getIntent().getStringExtra("price");
		initView();
		list_cart.setAdapter(new DataCheckAdapter(context, list, R.layout.item_checkout));
		tv_checkname.setText(add.getContacts());
		tel_checkout.setText(add.getContactNum());
		tv_checkout.setText(add.getProvince() + add.getCity() + add.getCounty()
				+ add.getStreet() + add.getDetailAdd());
		tv_price.setText(price + "元");
		setOnClick();
	}

	@Override
	protected void onStart() {
		super.onStart();
		setTitleContent("资料支付", IsSetTitleBack.SETBACK);
	}

	@Override
	void initView() {
		list_cart = (NoScrollListView) findViewById(R.id.list_cart);
		tv_checkname = (TextView) findViewById(R.id.tv_checkname);
		tel_checkout = (TextView) findViewById(R.id.tel_checkout);
		tv_checkout = (TextView) findViewById(R.id.tv_checkout);
		tv_price = (TextView) findViewById(R.id.price);
		ts = (TextView) findViewById(R.id.ts);
		load_up = findViewById(R.id.load_up);
	}

	@Override
	void setOnClick() {
		load_up.setOnClickListener(this);
	}

	@Override
	void initNetData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_up:
			// 支付服务回答的订单状态
			String state = PayService.pay(price);
			ts.setText(state);
			ToastUtils.showShort(context, state);
			break;
		}
	}
}
