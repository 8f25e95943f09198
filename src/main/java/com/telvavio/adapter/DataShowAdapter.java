/*
 * Lists Zl items as single rows showing only getCourseName in tv_data. The constructor stores the
 * context, an inflater, the list and the layout id locally.
 */
package com.telvavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.telvavio.activitys.R;
import com.telvavio.bean.Zl;
import com.telvavio.commonadapter.CommonAdapter;
import com.telvavio.commonadapter.ViewHolder;

import java.util.List;

public class DataShowAdapter extends CommonAdapter<Zl>{

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<Zl> mDatas;
	
	private int layoutId;
	
	public DataShowAdapter(Context context, List<Zl> datas, int layoutId) {
		super(context, datas, layoutId);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// A reference to the caller's list, so edits made by the caller show up here.
		mDatas = datas;
		this.layoutId = layoutId;
	}

	@Override
	public void convert(ViewHolder holder, Zl t) {
		// The price and count that other Zl adapters show are not bound in this row.
		holder.setText(R.id.tv_data, t.getCourseName());
	}
}
