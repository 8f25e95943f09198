/*
 * Binds a list of SeniorResult records to rows of the item_list_searchsenior layout. Each row
 * shows five text fields, an authentication badge picked from the record's renzheng code, and a
 * head image fetched asynchronously with Universal Image Loader. Rows are recycled by caching
 * their child views in a ViewHolder1 stored as the row's tag. reloadListView changes the same list
 * the adapter reads from and then asks the list view to redraw.
 */
package com.telvavio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.telvavio.activitys.R;
import com.telvavio.bean.SeniorResult;

import java.util.List;

public class SeniorResultListViewAdapter extends BaseAdapter {
	private Context context = null;
	private List<SeniorResult> list = null;
	private LayoutInflater inflater = null;
	private RequestQueue requestQueue = null;
	private DisplayImageOptions options = null;
	private Bitmap bitmap;

	/**
	 * On the main thread, message 1 expects an ImageView as obj and shows the Bitmap held in that
	 * view's tag; message 2 is accepted and does nothing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Bitmap bit = (Bitmap) ((ImageView) msg.obj).getTag();
				((ImageView) msg.obj).setImageBitmap(bit);
				break;
			case 2:

				break;
			}
		}
	};

	/**
	 * The list is kept by reference, so reloadListView changes the caller's list as well.
	 */
	public SeniorResultListViewAdapter(Context context,
			List<SeniorResult> list, RequestQueue requestQueue) {
		this.context = context;
		this.list = list;
		this.requestQueue = requestQueue;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Shows ic_stub while loading and head_portrait_small when the URI is empty or loading or
		// decoding fails; loaded images are cached in memory and on disk and fade in over 500 ms.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				// 设置图片在加载期间显示的图片
				.showImageForEmptyUri(R.drawable.head_portrait_small)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.head_portrait_small)
				// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)
				// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new FadeInBitmapDisplayer(500))
				// 设置图片淡入显示
				.build(); // 创建配置过得DisplayImageOption对象
		// Universal Image Loader needs this singleton initialised with a configuration before
		// displayImage is first called.
		instance = ImageLoader.getInstance();					
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not stay tied to an item once reloadListView
		// replaces the data.
		return position;
	}

	class ViewHolder1 {
		TextView academyname, facultyname, careername, regionname, userName;
		ImageView authentication, senior_head;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// BaseAdapter returns type 0 for every position by default, so one row layout serves all
		// items.
		int ttype = getItemViewType(position);
		ViewHolder1 mHolder1;
		if (convertView == null) {
			mHolder1 = new ViewHolder1();
			// Passing parent with attachToRoot false gives the row the parent's layout parameters
			// and leaves attaching it to the list view.
			convertView = inflater.inflate(R.layout.item_list_searchsenior,
					parent, false);
			mHolder1.academyname = (TextView) convertView
					.findViewById(R.id.academyname);
			mHolder1.facultyname = (TextView) convertView
					.findViewById(R.id.facultyname);
			mHolder1.careername = (TextView) convertView
					.findViewById(R.id.careername);
			mHolder1.regionname = (TextView) convertView
					.findViewById(R.id.regionname);
			mHolder1.userName = (TextView) convertView
					.findViewById(R.id.userName);
			mHolder1.senior_head = (ImageView) convertView
					.findViewById(R.id.senior_head);
			mHolder1.authentication = (ImageView) convertView
					.findViewById(R.id.authentication);
			convertView.setTag(mHolder1);
		} else {
			mHolder1 = (ViewHolder1) convertView.getTag();
		}
		mHolder1.academyname.setText(list.get(position).getAcademyname());
		mHolder1.facultyname.setText(list.get(position).getFacultyname());
		mHolder1.careername.setText(list.get(position).getCareername());
		mHolder1.regionname.setText(list.get(position).getRegionname());
		mHolder1.userName.setText(list.get(position).getUserName());
		// Codes 0 to 3 pick the not-verified, waiting, verified and failed badges; any other code
		// leaves whatever background the recycled row already had.
		switch (list.get(position).getRenzheng()) {
		case 0:
			mHolder1.authentication
					.setBackgroundResource(R.drawable.authentication_not);// 未认证标签
			
			break;
		case 1:
			mHolder1.authentication
					.setBackgroundResource(R.drawable.authentication_wait);// 等待认证标签
			break;
		case 2:
			mHolder1.authentication
					.setBackgroundResource(R.drawable.authentication_ok);// 认证成功标签
			break;
		case 3:
			mHolder1.authentication
					.setBackgroundResource(R.drawable.authentication_fail);// 认证失败标签
			break;
		}
		// The favicon name is kept as the view's tag and appended to a fixed upload URL prefix, so
		// a favicon of "a.jpg" loads that prefix followed by "a.jpg".
		mHolder1.senior_head.setTag(list.get(position).getFavicon());
		
		// The loader fetches and decodes off the main thread and sets the bitmap itself according
		// to options; the listener callbacks do nothing.
		instance.displayImage("http://web.images.example/upload/" + mHolder1.senior_head.getTag(),
				mHolder1.senior_head, options, new ImageLoadingListener() {

					public void onLoadingStarted(String imageUri, View view) {

					}

					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {

					}

					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
		return convertView;
	}

	private ImageLoader instance;

	/**
	 * With isClear true the list's contents are replaced by data; otherwise data is appended, so
	 * 10 items plus 5 new ones give 15 rows.
	 */
	public void reloadListView(List<SeniorResult> data, boolean isClear) {

		if (isClear) {
			list.clear();
		}
		list.addAll(data);
		this.notifyDataSetChanged();
	}
}
