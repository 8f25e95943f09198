/*
 * Drives a shopping-cart list in which each ShopCartBean row shows name, type, price and quantity,
 * with a check box and minus/plus buttons that the constructor flag can hide. Each row's position
 * is stored as a tag on its quantity text and check box, so listeners created once per inflated
 * view find the bean for whatever item the row now shows. Selection goes both to the static
 * isSelected map and to the bean's choosed flag. Quantity changes go to the bean and the shared
 * number field, and the internal handler then refreshes the text and reports the new total to the
 * caller.
 */
package com.telvavio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvavio.activitys.R;
import com.telvavio.bean.ShopCartBean;

import java.util.HashMap;
import java.util.List;

/**
 * Cart row adapter; the caller's handler receives message 10 with the total price as a Float and
 * message 11 with a Boolean for whether no row is selected.
 */
@SuppressLint("HandlerLeak")
public class ShopAdapter extends BaseAdapter {
	private Context context;
	private List<ShopCartBean> list;
	private LayoutInflater inflater;

	/**
	 * Static, so one map is shared by every ShopAdapter; keys are row positions and values whether
	 * that row is checked.
	 */
	private static HashMap<Integer, Boolean> isSelected;

	private Handler mHandler;
	private int resourceId;
	/**
	 * When false, the quantity text and the minus and plus buttons are hidden and only the
	 * shop_nums count line shows the quantity.
	 */
	private boolean numVisible;
	/**
	 * The quantity being changed; a +/- click first takes it from the row clicked.
	 */
	private int number = 0;

	/**
	 * Message 1 carries a row's quantity TextView; it shows number as read at delivery time, then
	 * sends the caller message 10 with the recomputed total.
	 */
	private Handler handler = new Handler() {// handle message
		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				((TextView) msg.obj).setText(String.valueOf(number));
				mHandler.sendMessage(mHandler.obtainMessage(
						10, getTotalPrice()));
				break;
			}
		}
	};

	/**
	 * Hold the buttons of the row most recently inflated by getView.
	 */
	private TextView numSub;
	private TextView numAdd;

	@SuppressLint("UseSparseArrays")
	public ShopAdapter(Context context, List<ShopCartBean> list,
			Handler handler, int resId, boolean visiable) {
		this.list = list;
		this.context = context;
		this.mHandler = handler;
		this.resourceId = resId;
		this.numVisible = visiable;
		inflater = LayoutInflater.from(context);
		// Each new adapter replaces the shared map, dropping selections recorded by any earlier
		// instance.
		isSelected = new HashMap<Integer, Boolean>();
		// 初始化全部的数据都设置为未选中
		initDate();
	}

	/**
	 * Marks positions 0 to size minus one unchecked, so three items give {0=false, 1=false,
	 * 2=false}; the beans' choosed flags are left as they are.
	 */
	private void initDate() {
		for (int i = 0; i < list.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		ShopAdapter.isSelected = isSelected;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the row's quantity TextView rather than a position, so the position is read from its
	 * tag at click time and follows row recycling.
	 */
	private final class ButtonClickListener implements View.OnClickListener {
		private TextView shopNum;

		public ButtonClickListener(TextView tex) {
			this.shopNum = tex;
		}

		@Override
		public void onClick(View v) {
			number = list.get((Integer) shopNum.getTag()).getCommodityQuantity();
			if (v.getId() == R.id.numSub) {
				// Minus stops at 1, so a quantity of 1 stays 1; plus has no upper bound.
				if (number > 1) {
					number = number - 1;
					handler.sendMessage(handler.obtainMessage(
							1, shopNum));
				}
			} else if (v.getId() == R.id.numAdd) {
				number = number + 1;
				handler.sendMessage(handler.obtainMessage(
						1, shopNum));
			}

			// Writing the new quantity to the bean before the queued message runs lets
			// getTotalPrice see it.
			int position = (Integer) shopNum.getTag();
			list.get(position).setCommodityQuantity(number);

			handler.sendMessage(handler.obtainMessage(
					1, shopNum));
		}
	}

	/**
	 * Records the new state under the row's tagged position in both the map and the bean, then
	 * reports the total and, as message 11, true only when no map value is true.
	 */
	private final class CheckBoxChangedListener implements
			CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// 缓存选中的数据
			int position = (Integer) buttonView.getTag();

			getIsSelected().put(position, isChecked);
			
			ShopCartBean group = list.get(position);
			group.setChoosed(isChecked);

			mHandler.sendMessage(mHandler.obtainMessage(
					10, getTotalPrice()));
			mHandler.sendMessage(mHandler.obtainMessage(
					11, !getIsSelected().containsValue(true)));
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ShopCartBean shop_good = list.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			holder = new ViewHolder();
			holder.shop_photo = (ImageView) convertView
					.findViewById(R.id.shop_photo);
			holder.shop_name = (TextView) convertView
					.findViewById(R.id.shop_name);
			holder.shop_description = (TextView) convertView
					.findViewById(R.id.shop_description);
			holder.shop_price = (TextView) convertView
					.findViewById(R.id.shop_price);
			holder.shop_number = (TextView) convertView
					.findViewById(R.id.shop_number);
			holder.shop_nums = (TextView) convertView
					.findViewById(R.id.shop_nums);
			holder.shop_check = (CheckBox) convertView
					.findViewById(R.id.shop_check);
			holder.numVisible = (RelativeLayout) convertView
					.findViewById(R.id.numVisible);

			numSub = (TextView) convertView.findViewById(R.id.numSub);
			numAdd = (TextView) convertView.findViewById(R.id.numAdd);

			// Listeners are attached only when a view is inflated; recycled views keep them and
			// rely on the tag refreshed below.
			numAdd.setOnClickListener(new ButtonClickListener(
					holder.shop_number));
			numSub.setOnClickListener(new ButtonClickListener(
					holder.shop_number));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (numVisible) {
			holder.shop_number.setVisibility(View.VISIBLE);
			numSub.setVisibility(View.VISIBLE);
			numAdd.setVisibility(View.VISIBLE);
		} else {
			numSub.setVisibility(View.GONE);
			numAdd.setVisibility(View.GONE);
			holder.shop_number.setVisibility(View.GONE);
		}

		holder.shop_photo.setImageResource(R.drawable.ziliao);
		holder.shop_name.setText(shop_good.getCommodityName());
		holder.shop_description.setText(shop_good.getCommodityType());
		holder.shop_price.setText("￥" + shop_good.getCommodityPrice());
		holder.shop_number.setTag(Integer.valueOf(position));
		holder.shop_number.setText(shop_good.getCommodityQuantity()+"");
		holder.shop_nums.setText("数量: "+shop_good.getCommodityQuantity());

		// Resets the shared quantity to this item's count; each click reloads it from its own bean
		// in any case.
		number = shop_good.getCommodityQuantity();
		holder.shop_check.setTag(Integer.valueOf(position));
		// The position tag is set before setChecked, so if the previous listener fires here it
		// writes the new item's own choosed value back and only resends messages 10 and 11.
		holder.shop_check.setChecked(list.get(position).isChoosed());
		holder.shop_check.setOnCheckedChangeListener(new CheckBoxChangedListener());

		return convertView;
	}

	private final class ViewHolder {
		public ImageView shop_photo;
		public TextView shop_name, shop_description, shop_price, shop_number,shop_nums;
		public CheckBox shop_check;
		public RelativeLayout numVisible;

	}

	// 获得选中商品的总价格
	private float getTotalPrice() {
		float sum = 0;

		for (int i = 0; i < list.size(); i++) {
			ShopCartBean group = list.get(i);
			if (group.isChoosed()) {
				 sum = (float) (sum + group.getCommodityQuantity()* group.getCommodityPrice());
			}
		}
		return sum;
	}

	// 判断全部的商品是否被选
	private boolean isAllSelected() {
		boolean flag = true;
		for (int i = 0; i < list.size(); i++) {
			if (!getIsSelected().get(i)) {
				flag = false;
				break;
			}
		}
		return flag;
	}
}
