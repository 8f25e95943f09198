/*
 * Fills search-result rows for Kecheng items with the name, a label chosen from getCourseSx, the
 * getShdx and getKkTime values, a yen-prefixed sum and a cover image. The image comes from a fixed
 * server folder plus getCoursePic through the shared Universal Image Loader. The display options
 * are built once in the constructor and reused for every bound row.
 */
package com.telvavio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.telvavio.activitys.R;
import com.telvavio.bean.Kecheng;
import com.telvavio.commonadapter.CommonAdapter;
import com.telvavio.commonadapter.ViewHolder;

import java.util.List;

public class SearchCourseAdapter extends CommonAdapter<Kecheng> {

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<Kecheng> mDatas;
	
	private int layoutId;
	private ImageLoader loader;
	private DisplayImageOptions options = null;
	
	public SearchCourseAdapter(Context context, List<Kecheng> datas, int layoutId) {
		super(context, datas, layoutId);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDatas = datas;
		this.layoutId = layoutId;
		
		// Stub while loading, head_portrait_small on an empty or failed URI, memory and disk
		// caching, EXIF orientation and a 500 ms fade-in.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_stub)
		.showImageForEmptyUri(R.drawable.head_portrait_small)
		.showImageOnFail(R.drawable.head_portrait_small)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(500))
		.build();
		
		loader = ImageLoader.getInstance();
		
	}
	
	@Override
	public void convert(final ViewHolder holder, Kecheng t) {
		holder.setText(R.id.courseName, t.getCourseName());
		// getCourseSx must parse as an integer. A value of 1 shows 录播课, and any other number shows
		// 资料课. A null or non-numeric value throws NumberFormatException during binding.
		if(Integer.parseInt(t.getCourseSx())==1){
			holder.setText(R.id.courseSx, "录播课");
		}else{
			holder.setText(R.id.courseSx, "资料课");
		}
		holder.setText(R.id.shdx, t.getShdx());
		holder.setText(R.id.kkTime, t.getKkTime());
		// The sum is shown as string concatenation renders it, after the yen sign.
		holder.setText(R.id.sum, "￥"+t.getSum());
		
		// A null picture name becomes the text null in the URL, so the empty-URI image never
		// applies.
		loader.displayImage("http://web.courses.example/kecheng/" + t.getCoursePic(), (ImageView) holder.getView(R.id.iv_course), options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) { }
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) { }
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Sets the loaded bitmap again on iv_course through the holder captured at bind
				// time.
				holder.setImageBitmap(R.id.iv_course, loadedImage);
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) { }
		});
		
	}
}
