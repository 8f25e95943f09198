/*
 * A hand-written list adapter for SeniorResult rows showing the user name, the academy name and an
 * avatar loaded through Universal Image Loader. getView inflates homepage_senior only when no
 * recycled view is given, caches its widgets in a ViewHolder1 tag, and then binds the item at that
 * position. reloadListView edits the list passed to the constructor in place and refreshes the
 * view. The instance field is declared at the end of the class but is assigned in the constructor;
 * that position does not affect when it is set.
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

public class HomePageSenior extends BaseAdapter{
	
	private Context context = null;
	private List<SeniorResult> list = null;
	private LayoutInflater inflater = null;
	private RequestQueue requestQueue = null;
	private Bitmap bitmap;
	private DisplayImageOptions options = null;

	public HomePageSenior(Context context, List<SeniorResult> list, RequestQueue requestQueue) {
		super();
		this.context = context;
		this.list = list;
		this.requestQueue = requestQueue;
		// Getting the inflater from the context's system service gives the same result as
		// LayoutInflater.from.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Same options as the course adapters: stub while loading, head_portrait_small for an
		// empty or failed image, memory and disk caching, and a 500 ms fade-in.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_stub)
		.showImageForEmptyUri(R.drawable.head_portrait_small)
		.showImageOnFail(R.drawable.head_portrait_small)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(500))
		.build();
		
		instance = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// The count is read from the live list, so it reflects whatever reloadListView last did.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across reloads.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder1 mHolder1 ;
		getItemViewType(position);
		// With no recycled row, a new one is inflated with attachToRoot false so the ListView
		// attaches it itself. Its three widgets are looked up once and kept in the tag.
		if(convertView == null){
			mHolder1 = new ViewHolder1();
			convertView = inflater.inflate(R.layout.homepage_senior, parent, false);
			mHolder1.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
			mHolder1.tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
			mHolder1.senior_head = (ImageView) convertView.findViewById(R.id.senior_head);
			convertView.setTag(mHolder1);
		}else{
			// A recycled row reuses the holder from its tag, which skips findViewById.
			mHolder1 = (ViewHolder1) convertView.getTag();
		}
		
		// 绑定数据
		mHolder1.tv_2.setText(list.get(position).getAcademyname());
		mHolder1.tv_1.setText(list.get(position).getUserName());
		// The avatar file name is stored as the ImageView tag and read straight back to build the
		// URL; each bind overwrites it.
		mHolder1.senior_head.setTag(list.get(position).getFavicon());
		// Every listener callback is empty, so the loader's own display, using the options above,
		// is the only visible effect.
		instance.displayImage("http://web.courses.example/upload/" + mHolder1.senior_head.getTag(), mHolder1.senior_head, options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) { }
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) { }
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) { }
			@Override
			public void onLoadingCancelled(String imageUri, View view) { }
		});

		return convertView;
	}
	
	/**
	 * Holds the widgets of one inflated row so recycled rows can be bound without lookups.
	 */
	class ViewHolder1{
		ImageView senior_head;
		TextView tv_1,tv_2;		//姓名，大学名
	}

	/**
	 * Clears the adapter's list first when isClear is true, then appends data and notifies the
	 * ListView. Because the list is the caller's object, the caller sees the change too. For
	 * example, 10 rows plus 5 new items gives 15 with isClear false, and 5 with isClear true.
	 */
	public void reloadListView(List<SeniorResult> data,boolean isClear) {
		if(isClear){
			list.clear();
		}
		list.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that
	 * constructs the adapter. A message with what 1 treats msg.obj as an ImageView and shows the
	 * Bitmap held in its tag.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				Bitmap bit = (Bitmap) ((ImageView) msg.obj).getTag();
				((ImageView) msg.obj).setImageBitmap(bit);
			}
		}
	};

	/**
	 * Set from ImageLoader.getInstance in the constructor; getView uses it to load avatars.
	 */
	private ImageLoader instance;
	

}
