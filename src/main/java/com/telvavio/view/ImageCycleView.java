/*
 * Shows a ViewPager of images loaded from URLs through Universal Image Loader. It turns to the
 * next page every 3 seconds and wraps from the last page to the first. setImageResources installs
 * a new adapter and restarts a Runnable that reposts itself on mHandler, and onDetachedFromWindow
 * stops it. Each page is a new ImageView, and a click on it calls the listener with its page
 * index.
 */
package com.telvavio.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 轮播图：按给定的图片地址逐页显示，每3秒翻到下一页，点击时回调ImageCycleViewListener
 */
public class ImageCycleView extends LinearLayout {
	private static final long CYCLE_DELAY = 3000;
	private ViewPager mViewPager;
	private ArrayList<String> mImageUrls = new ArrayList<String>();
	private ImageCycleViewListener mListener;
	private ImageView.ScaleType mScaleType;
	/**
	 * Created on the thread that builds the view, so the cycle task runs on that thread's Looper.
	 */
	private Handler mHandler = new Handler();

	/**
	 * 轮播图点击监听
	 */
	public interface ImageCycleViewListener {
		void onImageClick(int position, View imageView);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	/**
	 * 设置轮播的图片
	 * 
	 * @param imageUrlList
	 *            图片地址
	 * @param listener
	 *            点击监听
	 * @param stype
	 *            图片大小：0拉伸铺满，其他按比例裁剪铺满
	 */
	public void setImageResources(ArrayList<String> imageUrlList,
			ImageCycleViewListener listener, int stype) {
		mImageUrls = imageUrlList;
		mListener = listener;
		mScaleType = stype == 0 ? ImageView.ScaleType.FIT_XY
				: ImageView.ScaleType.CENTER_CROP;
		mViewPager.setAdapter(new ImageCycleAdapter());
		// Removing first leaves only one pending task when this is called again. Without it, each
		// call would add another cycle and the pages would turn faster.
		mHandler.removeCallbacks(mCycleTask);
		mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
	}

	// 自动翻页
	private Runnable mCycleTask = new Runnable() {
		@Override
		public void run() {
			if (mImageUrls.size() > 0) {
				// With 3 images the index goes 0, 1, 2, 0: the modulo wraps the last page back to
				// the first.
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1)
						% mImageUrls.size());
			}
			// Reposts even when the list is empty, so the timer keeps ticking until
			// removeCallbacks stops it.
			mHandler.postDelayed(this, CYCLE_DELAY);
		}
	};

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacks(mCycleTask);
	}

	private class ImageCycleAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is the ImageView that instantiateItem returns.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(mScaleType);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onImageClick(position, v);
				}
			});
			ImageLoader.getInstance().displayImage(mImageUrls.get(position),
					imageView);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The pager drops pages far from the current one. A removed page is rebuilt as a new
			// ImageView, and its image reloaded, if it comes back.
			container.removeView((View) object);
		}
	}
}
