package com.telvavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.telvavio.activitys.R;
import com.telvavio.bean.OrderContent;
import com.telvavio.commonadapter.CommonAdapter;
import com.telvavio.commonadapter.ViewHolder;

import java.util.List;

/**
 * Order row adapter showing content, type, item count and total price.
 */
public class OderAdapter extends CommonAdapter<OrderContent>{

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<OrderContent> mDatas;
	
	private int layoutId;
	
	public OderAdapter(Context context, List<OrderContent> datas, int layoutId) {
		super(context, datas, layoutId);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDatas = datas;
		this.layoutId = layoutId;
	}

	@Override
	public void convert(ViewHolder holder, OrderContent t) {
		String content = t.getContent();
		String type = t.getType();
		int quantity = t.getQuantity();
		double price = t.getPrice();
		// Throws if the type is null; only this type sets the special background.
		if (type.equals("视频课")) {
			holder.setBackgroundRes(R.id.im_order, R.drawable.gmts);
		}
		holder.setText(R.id.tv_content, content).
			setText(R.id.tv_type, type).
			setText(R.id.tv_quantity, "共"+quantity+"件商品").
			setText(R.id.tv_price, "￥"+price);
	}
	
}
