/*
 * Lists City items as rows showing only the name in courseName. reloadListView lets the caller
 * replace the rows or append to them.
 */
package com.telvavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.telvavio.activitys.R;
import com.telvavio.bean.City;
import com.telvavio.commonadapter.CommonAdapter;
import com.telvavio.commonadapter.ViewHolder;

import java.util.List;

public class SearchDataAreas extends CommonAdapter<City>{

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<City> mDatas;
	
	private int layoutId;
	
	public SearchDataAreas(Context context, List<City> datas, int layoutId) {
		super(context, datas, layoutId);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDatas = datas;
		this.layoutId = layoutId;
	}
	
	@Override
	public void convert(ViewHolder holder, City t) {
			// The layout passed in must contain a courseName TextView.
			holder.setText(R.id.courseName, t.getName());
	}
	/**
	 * 重新加载listview中的数据
	 */
	public void reloadListView(List<City> data,boolean isClear) {
		// mDatas is the list given to the constructor, so the caller's own list is cleared and
		// extended in place before the refresh.
		if(isClear){
			mDatas.clear();
		}
		mDatas.addAll(data);
		notifyDataSetChanged();
	}
	
}
