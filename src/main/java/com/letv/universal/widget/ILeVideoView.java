/*
 * Contract for a video surface whose layout params are resized to fit video dimensions, a chosen
 * layout mode and an aspect ratio.
 */
package com.letv.universal.widget;

import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

public interface ILeVideoView {

	public abstract void setVideoLayout(int layout, float aspectRatio);

	public abstract void onVideoSizeChange(int videoWidth, int videoHeight);

	public abstract void onVideoSizeChange(int layout, int videoWidth, int videoHeight);

	public abstract void setVideoContainer(ViewGroup viewGroup);

	public abstract SurfaceHolder getHolder();

	public abstract View getMysef();

	public abstract ViewGroup.LayoutParams getLayoutParams();

	public abstract void setLayoutParams(ViewGroup.LayoutParams layoutParams);
}
