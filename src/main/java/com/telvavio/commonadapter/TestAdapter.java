/*
 * Binds nothing: it passes the map rows and the layout to CommonAdapter and leaves convert empty,
 * so each row shows its layout unfilled. It also keeps its own references to the context, an
 * inflater, the rows and the layout id.
 */
package com.telvavio.commonadapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;
import java.util.Map;

public class TestAdapter extends CommonAdapter<Map<String, Object>> {
	protected LayoutInflater mInflater;
	protected Context mContext;
	protected List<Map<String, Object>> mDatas;
	private int layoutId;

	public TestAdapter(Context context, List<Map<String, Object>> data,
			int layoutId) {
		super(context, data, layoutId);

		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDatas = data;
		this.layoutId = layoutId;

	}

	@Override
	public void convert(ViewHolder holder, Map<String, Object> t) {

	}

}
