/*
 * A grid adapter over City names that runs in one of two modes, fixed when it is built. TYPE1 (0)
 * keeps the data in list and uses gridview_search cells; TYPE2 (1) keeps it in list_search and
 * uses gridview_search_one cells. Every method branches on that mode, so only the matching list
 * field is ever set. gridviewType must be 0 or 1, since getView handles only those two cases.
 * reloadListView works only on list, which is set in mode 0 alone.
 */
package com.telvavio.adapter;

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

	private Context context;
	private List<City> list;
	private List<City> list_search;
	
	private static final int TYPE1 = 0;
	private static final int TYPE2 = 1;
	/**
	 * Set once in the constructor and never changed, so every recycled cell has the holder type of
	 * this mode.
	 */
	private int gridviewType;

	private LayoutInflater inflater;

	@SuppressWarnings("unchecked")
	public <T> SearchSeniorAdapter(List<T> list, Context context, int gridviewType) {
		super();
		this.context = context;
		this.gridviewType = gridviewType;
		if(gridviewType==TYPE1){
			this.list = (List<City>) list;
		}else{
			this.list_search = (List<City>) list;
		}
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The count comes from whichever list the mode selected.
		return gridviewType==TYPE1?list.size():list_search.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the City at this position from the list of the current mode.
		return gridviewType==TYPE1?list.get(position):list_search.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolderGridView holderGridView = null;
		ViewHolderGridViewOne holderGridViewOne = null;
		// A new cell is inflated with attachToRoot false from the layout of the current mode, and
		// the holder for that mode is stored in its tag.
		if (convertView == null ) {
			switch (gridviewType) {
			case TYPE1:
				holderGridView = new ViewHolderGridView();
				convertView = inflater.inflate(R.layout.gridview_search, parent, false);
				holderGridView.textView_searchgrid = (TextView) convertView.findViewById(R.id.textView_searchgrid);
				convertView.setTag(holderGridView);
				break;
			case TYPE2:
				holderGridViewOne = new ViewHolderGridViewOne();
				convertView = inflater.inflate(R.layout.gridview_search_one, parent, false);
				holderGridViewOne.textView_searchgrid_one = (TextView) convertView.findViewById(R.id.textView_searchgrid_one);
				convertView.setTag(holderGridViewOne);
				break;
			}
		} else {
			// Recycled cells always come from this same single-mode adapter, so the tag cast
			// matches the holder type.
			switch (gridviewType) {
			case TYPE1:
				holderGridView = (ViewHolderGridView) convertView.getTag();
				break;
			case TYPE2:
				holderGridViewOne = (ViewHolderGridViewOne) convertView.getTag();
				break;
			}
		}
		// 给ViewHolder赋值
		switch (gridviewType) {
		case TYPE1:
			holderGridView.textView_searchgrid.setText(list.get(position).getName());
			break;
		case TYPE2:
			holderGridViewOne.textView_searchgrid_one.setText(list_search.get(position).getName());
			break;
		}
		return convertView;

	}

	class ViewHolderGridView {
		TextView textView_searchgrid;
	}

	class ViewHolderGridViewOne {
		TextView textView_searchgrid_one;
	}
	/**
	 * 重新加载Gridview中的数据
	 */
	public void reloadListView(List<City> data,boolean isClear) {
		// When isClear is true, empties list and then appends data; either way the grid is
		// notified. Starting with 8 cells and adding 4 items gives 12, or 4 when isClear is true.
		if(isClear){
			list.clear();
		}
		list.addAll(data);
		notifyDataSetChanged();
	}
	
	

}
