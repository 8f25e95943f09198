/*
 * Base list adapter that binds a List to rows. getView reuses or inflates a row through
 * ViewHolder, then passes the holder and the item at that position to the subclass's convert.
 * Count and items are read straight from the shared mDatas list, so changes to that list show
 * after notifyDataSetChanged.
 */
package com.telvavio.commonadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器：子类只需在convert中把数据填到ViewHolder
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;
	protected final int mLayoutId;

	public CommonAdapter(Context context, List<T> datas, int layoutId) {
		mContext = context;
		mDatas = datas;
		mLayoutId = layoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout is asked for per position, so a subclass can pick a different layout for each
		// row.
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent,
				getLayoutId(position));
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	/**
	 * 第position行的布局
	 */
	protected int getLayoutId(int position) {
		return mLayoutId;
	}

	public abstract void convert(ViewHolder holder, T t);
}
