/*
 * Shows one image full-screen in a zoomable view: onCreate hides the title bar, binds the view,
 * then asks the shared ImageLoader to fetch the "url" extra in the background and hands the
 * finished bitmap to the view. The loaded bitmap is kept in a field so that onDestroy can recycle
 * it.
 */
package com.telvavio.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telvavio.view.ZoomImageView;

public class LargePicActivity extends Activity {

	private ZoomImageView zoomImageView;

	private Bitmap bitmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_large_pic);
		initView();
		Intent intent = getIntent();
		if(intent != null){
			// Only a successful load reaches onLoadingComplete; other outcomes leave the view
			// blank because no other listener method is overridden.
			ImageLoader.getInstance().loadImage(intent.getStringExtra("url"), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					bitmap = loadedImage;
					zoomImageView.setImageBitmap(bitmap);
				}
			});
		}
	}
	void initView() {
		zoomImageView = (ZoomImageView) findViewById(R.id.zoom_image_view);
	}

	void initNetData() {

	}

	void setOnClick() {

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The bitmap is still null if loading never completed.
		if(bitmap != null){
			bitmap.recycle();
		}
		
	}

}
