/*
 * Material payment screen: supplies its own layout, a checkout row adapter, its own title and the
 * load_up pay button to the shared order payment flow.
 */
package com.telvavio.activitys;

import android.widget.ListAdapter;

import com.telvavio.adapter.DataCheckAdapter;

import java.util.List;

/**
 * @Description: 资料订单支付界面
 */
public class DataBuyNowActivity extends OrderActivity {

	@Override
	int layoutId() {
		return R.layout.activity_data_buy_now;
	}

	@Override
	ListAdapter adapter(List list) {
		return new DataCheckAdapter(context, list, R.layout.item_checkout);
	}

	@Override
	String title() {
		return "资料支付";
	}

	@Override
	int payId() {
		return R.id.load_up;
	}
}
