/*
 * Fills one checkout row per Zl item with course name, a yen-prefixed price, a labelled count and
 * a fixed type label.
 */
package com.telvavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.telvavio.activitys.R;
import com.telvavio.bean.Zl;
import com.telvavio.commonadapter.CommonAdapter;
import com.telvavio.commonadapter.ViewHolder;

import java.util.List;

public class DataCheckAdapter extends CommonAdapter<Zl>{
	
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<Zl> mDatas;
	
	private int layoutId;
	
	public DataCheckAdapter(Context context, List<Zl> datas, int layoutId) {
		super(context, datas, layoutId);
		this.mDatas = datas;
		// As in CheckAdapter, only the list and the layout id are stored; mContext and mInflater
		// stay null.
		this.layoutId = layoutId;
	}

	@Override
	public void convert(ViewHolder holder, Zl t) {
		// The type column is always the constant 资料, not a value read from the item.
		holder.setText(R.id.tv_checkout1, t.getCourseName()).
			setText(R.id.checkout_price,"￥"+t.getPrice()).
			setText(R.id.tv_checkout3, "数量:"+t.getNum()).
			setText(R.id.tv_checkout2,"资料");
	}
	
}
