/*
 * Shows each City as a single row holding only its name in tv_data. The constructor also copies
 * the context, an inflater, the list and the layout id into this class's own fields.
 */
package com.telvavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.telvavio.activitys.R;
import com.telvavio.bean.City;
import com.telvavio.commonadapter.CommonAdapter;
import com.telvavio.commonadapter.ViewHolder;

import java.util.List;

public class DataSearchAdapter extends CommonAdapter<City>{

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<City> mDatas;
	
	private int layoutId;
	
	public DataSearchAdapter(Context context, List<City> datas, int layoutId) {
		super(context, datas, layoutId);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// This is the caller's list object itself, not a copy, so later changes to that list are
		// visible through mDatas.
		mDatas = datas;
		this.layoutId = layoutId;
	}

	@Override
	public void convert(ViewHolder holder, City t) {
		// Only the name is bound, so two cities with the same name produce identical rows.
		holder.setText(R.id.tv_data, t.getName());
	}

}
