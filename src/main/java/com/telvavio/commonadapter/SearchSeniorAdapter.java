/*
 * Shows a list of City names as grid cells in one of two layouts, chosen once by gridviewType when
 * the adapter is built. The constructor stores the data in list for type 0 and in list_search for
 * any other type. getCount, getItem and getView then read from the matching store. getView
 * inflates the type's layout only for a new cell and caches its TextView in a holder kept as the
 * view's tag. reloadListView appends to or replaces list and refreshes the grid.
 */
package com.telvavio.commonadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvavio.activitys.R;
import com.telvavio.bean.City;

import java.util.List;

public class SearchSeniorAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private ViewHolder holder;
	private List<City> list;
	/**
	 * Fixed for the adapter's lifetime; it picks both the data store and the cell layout.
	 */
	private int gridviewType;// gridview运用的类型;
	private List<City> list_search;// 所放的类型
	private static final int TYPE1 = 0;
	private static final int TYPE2 = 1;

	/**
	 * The caller passes a List<City> for either gridviewType; the cast is unchecked.
	 */
	public <T> SearchSeniorAdapter(List<T> list, Context context,
			int gridviewType) {
		super();
		this.context = context;
		this.gridviewType = gridviewType;
		// Only one store is filled and the other stays null, so every later read has to branch on
		// gridviewType in this same way.
		if (gridviewType == TYPE1) {
			this.list = (List<City>) list;
		} else {
			this.list_search = (List<City>) list;
		}
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return gridviewType == TYPE1 ? list.size() : list_search.size();
	}

	@Override
	public Object getItem(int position) {
		return gridviewType == TYPE1 ? list.get(position) : list_search.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so a city gets a different id if a reload shifts its
		// position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderGridView holderGridView = null;
		ViewHolderGridViewOne holderGridViewOne = null;
		// A new cell gets its layout and holder here, while a recycled cell reuses the holder
		// stored in its tag. Because gridviewType never changes, a recycled view carries the
		// holder class that the cast in the else branch expects.
		if (convertView == null) {
			switch (gridviewType) {
			case TYPE1:// 按照不同的界面展示，item展示不同的布局;
				holderGridView = new ViewHolderGridView();
				convertView = inflater.inflate(R.layout.gridview_search, parent,
						false);
				holderGridView.textView_searchgrid = (TextView) convertView
						.findViewById(R.id.textView_searchgrid);
				convertView.setTag(holderGridView);
				break;
			case TYPE2:// 按照不同的界面展示，item展示不同的布局;
				holderGridViewOne = new ViewHolderGridViewOne();
				convertView = inflater.inflate(R.layout.gridview_search_one,
						parent, false);
				holderGridViewOne.textView_searchgrid_one = (TextView) convertView
						.findViewById(R.id.textView_searchgrid_one);
				convertView.setTag(holderGridViewOne);
				break;
			}
		} else {
			switch (gridviewType) {
			case TYPE1:// 按照不同的界面展示，item展示不同的布局;
				holderGridView = (ViewHolderGridView) convertView.getTag();
				break;
			case TYPE2:// 按照不同的界面展示，item展示不同的布局;
				holderGridViewOne = (ViewHolderGridViewOne) convertView
						.getTag();
				break;
			}
		}
		// Binds the City at this position to the cached TextView; for example, position 2 of a
		// type-0 grid shows list.get(2).getName().
		switch (gridviewType) {
		case TYPE1:// 按照不同的界面展示，item展示不同的布局;
			holderGridView.textView_searchgrid.setText(list.get(position)
					.getName());
			break;
		case TYPE2:// 按照不同的界面展示，item展示不同的布局;
			holderGridViewOne.textView_searchgrid_one
					.setText(list_search.get(position).getName());
			break;
		}

		return convertView;
	}

	/**
	 * Works on list, the TYPE1 store. With isClear false the new cities are appended after the
	 * current ones, and with true they replace them. notifyDataSetChanged makes the grid query
	 * getCount and getView again.
	 */
	public void reloadListView(List<City> data, boolean isClear) {
		if (isClear) {
			list.clear();
		}
		list.addAll(data);
		this.notifyDataSetChanged();
	}
	class ViewHolderGridView {
		TextView textView_searchgrid;
	}

	class ViewHolderGridViewOne {
		TextView textView_searchgrid_one;
	}
}
