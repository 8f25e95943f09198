/*
 * Binds address records into list rows using two layouts. Records whose status equals 默认 get
 * item_adds2 and view type 0; all others get item_adds and type 1. Layout and type are both
 * supplied to the base adapter through the anonymous type support, and convert then fills in the
 * contact name, the phone number and the joined address.
 */
package com.telvavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.telvavio.activitys.R;
import com.telvavio.bean.Add;
import com.telvavio.commonadapter.ViewHolder;
import com.telvavio.multiltem.MultiItemCommonAdapter;
import com.telvavio.multiltem.MultiItemTypeSupport;

import java.util.List;

public class AdressAdapter extends MultiItemCommonAdapter<Add>{
	
	private int layoutId;
	protected Context mContext;
	protected List<Add> mDatas;
	protected LayoutInflater mInflater;
	
	public AdressAdapter(Context context, List<Add> datas) {
		super(context, datas, new MultiItemTypeSupport<Add>() {
			@Override
			public int getLayoutId(int position, Add t) {
				// The constant-first compare means a null status falls to the ordinary layout
				// instead of throwing.
				return "默认".equals(t.getStatus())?R.layout.item_adds2:R.layout.item_adds;
			}
			@Override
			public int getViewTypeCount() {
				return 2;
			}
			@Override
			public int getItemViewType(int postion, Add t) {
				// Must use the same test as getLayoutId so that type 0 always pairs with
				// item_adds2; the two results match getViewTypeCount's 2.
				return "默认".equals(t.getStatus())?0:1;
			}
		});
	}

	@Override
	public void convert(ViewHolder holder, Add t) {
		// Parts are joined with no separator, so a null part appears as the text null inside the
		// address.
		String address = t.getProvince()+t.getCity()+t.getCounty()+t.getStreet()+t.getDetailAdd();
		String contacts = t.getContacts();
		String contactNum = t.getContactNum();
		holder.setText(R.id.tv_checkname,contacts).
			setText(R.id.tel_checkout,contactNum).
			setText(R.id.tv_checkout, address);
	}
	
}
