/*
 * Fills course rows for Kecheng items. Each row shows the name and the getCourseLx and getKkTime
 * values as text, plus a cover image loaded by Universal Image Loader from a fixed server folder
 * joined with getCoursePic. The display options are built once in the constructor and reused for
 * every row. The loader is the library's singleton, which has to be initialised before
 * displayImage can load anything.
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

public class HomePageCourse extends CommonAdapter<Kecheng>{

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<Kecheng> mDatas;
	
	private int layoutId;
	private DisplayImageOptions options = null;
	private ImageLoader loader;
	
	public HomePageCourse(Context context, List<Kecheng> datas, int layoutId) {
		super(context, datas, layoutId);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDatas = datas;
		this.layoutId = layoutId;
		
		// Rows show ic_stub while loading and head_portrait_small for an empty URI or a failed
		// load; images are cached in memory and on disk, EXIF orientation is applied, and each
		// image fades in over 500 ms.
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
	public void convert(final ViewHolder holder, final Kecheng t) {
			holder.setText(R.id.tv_1, t.getCourseName());
			holder.setText(R.id.tv_2, t.getCourseLx());
			holder.setText(R.id.tv_3, t.getKkTime());
			
			// Because the URL is a fixed prefix plus the picture name, a null name is appended as
			// the text null. The URI is therefore never empty, so the empty-URI image never
			// applies.
			loader.displayImage("http://web.courses.example/kecheng/" + t.getCoursePic(), (ImageView) holder.getView(R.id.imageView), options, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) { }
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) { }
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// The loader has already shown the bitmap in this view; this sets it again on
					// imageView through the holder captured when the row was bound.
					holder.setImageBitmap(R.id.imageView, loadedImage);
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) { }
			});
	}
}
