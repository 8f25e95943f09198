/*
 * Draws its image through a Matrix. fitCenter resets the matrix to show the whole image centred
 * whenever a bitmap is set or the size changes. Pinch gestures then scale that same matrix around
 * the point between the fingers. Because fitCenter replaces the matrix, any zoom is lost on a new
 * bitmap or a resize.
 */
package com.telvavio.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放的图片：先居中完整显示，再随手势缩放
 */
public class ZoomImageView extends ImageView {
	private Matrix mMatrix = new Matrix();
	private ScaleGestureDetector mScaleDetector;

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With the MATRIX scale type, ImageView draws using the matrix passed to setImageMatrix.
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// Scale factors compound: two steps of 1.1 give about 1.21 times the
						// earlier scale, around the current focus point.
						mMatrix.postScale(detector.getScaleFactor(),
								detector.getScaleFactor(), detector.getFocusX(),
								detector.getFocusY());
						setImageMatrix(mMatrix);
						return true;
					}
				});
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitCenter();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitCenter();
	}

	// 图片居中完整显示
	private void fitCenter() {
		// Returns early until both a drawable and a laid-out size exist. onSizeChanged calls it
		// again once layout gives a size.
		if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		RectF src = new RectF(0, 0, getDrawable().getIntrinsicWidth(),
				getDrawable().getIntrinsicHeight());
		RectF dst = new RectF(0, 0, getWidth(), getHeight());
		// CENTER keeps the aspect ratio. A 400×200 image in a 200×200 view is scaled by 0.5 to
		// 200×100 and moved down 50 to sit in the middle.
		mMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		setImageMatrix(mMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		// Returning true keeps the rest of each gesture coming to this view.
		return true;
	}
}
