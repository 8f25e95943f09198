/*
 * Computes the width and height of a video view's layout params from the video size, the size of
 * the space around the view and one of four layout modes. Video-size events store the size and
 * ratio and then apply the last used mode; layout calls find the space by walking up the parent
 * chain. Nothing is changed until both video dimensions are non-zero.
 */
package com.letv.universal.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lecloud.leutils.LeLog;
import com.lecloud.leutils.ScreenResolution;

public class VideoViewSizeHelper {
	private float mVideoAspectRatio;
	public int mSurfaceWidth;
	public int mSurfaceHeight;
	private float mAspectRatio = 0f;
	public static final int VIDEO_LAYOUT_ORIGIN = 0;
	public static final int VIDEO_LAYOUT_SCALE = 1;
	public static final int VIDEO_LAYOUT_STRETCH = 2;
	public static final int VIDEO_LAYOUT_ZOOM = 3;
	private int mVideoLayout = VIDEO_LAYOUT_SCALE;
	public int mVideoWidth;
	public int mVideoHeight;
	private Context context;
	private ILeVideoView listener;

	private ViewGroup viewGroup;

	public VideoViewSizeHelper(Context context, ILeVideoView listener) {
		this.context = context;
		this.listener = listener;
		mVideoHeight = mVideoWidth = 0;

	}

	/**
	 * Walks up the parents until one has a positive layout width, because match_parent and
	 * wrap_content are negative; at the top of the view tree it uses the screen width instead.
	 */
	private int getParentWidth(View view) {
		int width;
		if (view.getParent() instanceof View) {
			View parent = (View) view.getParent();
			width = parent.getLayoutParams().width;
			if (width <= 0) {
				width = getParentWidth(parent);
			}
		} else {
			width = ScreenResolution.getResolution(context).first;
		}
		return width;
	}

	private int getParentHeight(View view) {
		int height;
		if (view.getParent() != null && view.getParent() instanceof View) {
			View parent = (View) view.getParent();
			height = parent.getLayoutParams().height;
			if (height <= 0) {
				height = getParentHeight(parent);
			}
		} else {
			height = ScreenResolution.getResolution(context).second;
		}
		return height;
	}

	public void setVideoLayout(int layout, float aspectRatio) {
		int windowWidth = 0, windowHeight = 0;
		if (null != listener && listener instanceof View && null != ((View) listener).getParent()
				&& ((View) listener).getParent() instanceof View) {
			windowWidth = getParentWidth((View) listener);
			windowHeight = getParentHeight((View) listener);
		}
		// Zero is only possible here when the target is not a View or has no View parent.
		if (windowWidth == 0 || windowHeight == 0) {
			LeLog.ePrint("VideoViewSizeHelper : ", "windowWidth or windowHeight is 0");
			return;
		}

		setVideoLayout(layout, aspectRatio, windowWidth, windowHeight);

	}

	public void setVideoLayout(int layout, float aspectRatio, int windowWidth, int windowHeight) {

		// -1 means keep the current layout mode.
		if (layout == -1) {
			layout = mVideoLayout;
		}
		if (mVideoWidth == 0 || mVideoHeight == 0)
			return;

		final ViewGroup.LayoutParams lp = listener.getLayoutParams();
		float windowRatio = windowWidth / (float) windowHeight;
		// Ratios at or below 0.01, such as 0, fall back to the video's own ratio.
		float effectiveRatio = aspectRatio > 0.01f ? aspectRatio : mVideoAspectRatio;
		mSurfaceHeight = mVideoHeight;
		mSurfaceWidth = mVideoWidth;
		// Original size is used only when the video fits inside the window on both axes; otherwise
		// original falls through to scale.
		if (VIDEO_LAYOUT_ORIGIN == layout && mSurfaceWidth < windowWidth && mSurfaceHeight < windowHeight) {
			lp.width = (int) (effectiveRatio * mSurfaceHeight);
			lp.height = mSurfaceHeight;
		} else if (layout == VIDEO_LAYOUT_ZOOM) {
			// Zoom fills the window and crops: in a 1080x1920 window (ratio 0.5625) a 1920x1080
			// video (ratio 1.778) gets width 1920*1.778 = 3413 and height 1920.
			lp.width = windowRatio > effectiveRatio ? windowWidth : (int) (windowHeight * effectiveRatio);
			lp.height = windowRatio < effectiveRatio ? windowHeight : (int) (windowWidth / effectiveRatio);
		} else {
			boolean full = layout == VIDEO_LAYOUT_STRETCH;
			// Scale fits inside the window: the same example gives width 1080 and height
			// 1080/1.778 = 607; stretch takes the full window on both axes.
			lp.width = full || windowRatio < effectiveRatio ? windowWidth : (int) (windowHeight * effectiveRatio);
			lp.height = full || windowRatio > effectiveRatio ? windowHeight : (int) (windowWidth / effectiveRatio);
		}
		listener.setLayoutParams(lp);
		mVideoLayout = layout;
		// Saved ratio is reused by later video-size events, so an explicit ratio survives a
		// resolution change.
		mAspectRatio = aspectRatio;

	}

	public void onVideoSizeChange(int width, int height) {
		onVideoSizeChange(mVideoLayout, width, height);

	}

	public void onVideoSizeChange(int layout, int videoWidth, int videoHeight) {
		mVideoWidth = videoWidth;
		mVideoHeight = videoHeight;
		if (mVideoWidth == 0 || mVideoHeight == 0)
			return;

		// For example 1280x720 gives a ratio of 1.778.
		mVideoAspectRatio = Float.parseFloat("" + mVideoWidth) / Float.parseFloat("" + mVideoHeight);
		setVideoLayout(layout, mAspectRatio);

	}

	/**
	 * @param viewGroup
	 */
	public void setVideoContainer(ViewGroup viewGroup) {
		this.viewGroup = viewGroup;
	}

}
