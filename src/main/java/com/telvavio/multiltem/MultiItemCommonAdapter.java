/*
 * Adds several row layouts to CommonAdapter by handing the view type count, each row's type and
 * each row's layout to a MultiItemTypeSupport. ListView recycles rows per view type, so the
 * convertView given to getView already has the layout for that row's type.
 */
package com.telvavio.multiltem;

import android.content.Context;

import com.telvavio.commonadapter.CommonAdapter;

import java.util.List;

/**
 * 多布局的通用适配器，每行的布局由MultiItemTypeSupport决定
 */
public abstract class MultiItemCommonAdapter<T> extends CommonAdapter<T> {
	protected MultiItemTypeSupport<T> mMultiItemTypeSupport;

	public MultiItemCommonAdapter(Context context, List<T> datas,
			MultiItemTypeSupport<T> multiItemTypeSupport) {
		// -1 is passed as the single layout id because getLayoutId is overridden below and does
		// not read it.
		super(context, datas, -1);
		mMultiItemTypeSupport = multiItemTypeSupport;
	}

	@Override
	public int getViewTypeCount() {
		return mMultiItemTypeSupport.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return mMultiItemTypeSupport.getItemViewType(position, getItem(position));
	}

	@Override
	protected int getLayoutId(int position) {
		return mMultiItemTypeSupport.getLayoutId(position, getItem(position));
	}
}
