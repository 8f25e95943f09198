/*
 * Fills one checkout row per shopping-cart item with product name, price, labelled quantity and
 * product type, all through the shared view holder.
 */
package com.telvavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.telvavio.activitys.R;
import com.telvavio.bean.ShopCartBean;
import com.telvavio.commonadapter.CommonAdapter;
import com.telvavio.commonadapter.ViewHolder;

import java.util.List;

public class CheckAdapter extends CommonAdapter<ShopCartBean>{

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<ShopCartBean> mDatas;
	
	private int layoutId;
	
	public CheckAdapter(Context context, List<ShopCartBean> datas, int layoutId) {
		super(context, datas, layoutId);
		this.mDatas = datas;
		// Only the list and the layout id are kept here; the mContext and mInflater declared in
		// this class stay null.
		this.layoutId = layoutId;
	}

	@Override
	public void convert(ViewHolder holder, ShopCartBean t) {
		// Price becomes text by concatenation with an empty string, because setText takes a
		// string.
		holder.setText(R.id.tv_checkout1, t.getCommodityName()).
			setText(R.id.checkout_price,t.getCommodityPrice()+"").
			setText(R.id.tv_checkout3, "数量："+t.getCommodityQuantity()).
			setText(R.id.tv_checkout2,t.getCommodityType());
	}
	
}
