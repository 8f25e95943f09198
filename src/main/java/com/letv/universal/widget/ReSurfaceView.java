package com.letv.universal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

/**
 * SurfaceView that passes all layout work to a VideoViewSizeHelper and reads the video size back
 * from it when measuring. The helper receives this view as its target and rewrites its layout
 * params; getHolder and the layout-params methods of the interface are supplied by SurfaceView
 * itself.
 */
public class ReSurfaceView extends SurfaceView implements ILeVideoView {
    private VideoViewSizeHelper helper ;

    public ReSurfaceView(Context context) {
        super(context);
        helper = new VideoViewSizeHelper(context,this);
    }
    public ReSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new VideoViewSizeHelper(context,this);

    }
    public ReSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new VideoViewSizeHelper(context,this);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // getDefaultSize uses the video size only for an UNSPECIFIED spec; EXACTLY and AT_MOST
        // specs give the spec size. Before any size event the video size is 0.
        int width = getDefaultSize(helper.mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(helper.mVideoHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);

    }
    @Override
    public void setVideoLayout(int layout, float aspectRatio) {
        helper.setVideoLayout(layout,aspectRatio);
    }

    @Override
    public void onVideoSizeChange(int videoWidth, int videoHeight) {
        helper.onVideoSizeChange(videoWidth,videoHeight);
    }

    @Override
    public void onVideoSizeChange(int layout, int videoWidth, int videoHeight) {
        helper.onVideoSizeChange(layout, videoWidth, videoHeight);
    }

    @Override
    public void setVideoContainer(ViewGroup viewGroup) {
        helper.setVideoContainer(viewGroup);
    }

    @Override
    public View getMysef() {
        return this;
    }
}
