/*
 * Hosts a PanoRenderer on a Rajawali surface view and acts as the player's video view. The
 * constructor wires the renderer in at 30 frames per second and keeps the screen on. switchMode
 * hands touch or gyro mode to the renderer. The video-view interface is mostly answered with
 * no-ops. As a surface listener, the view only keeps the Surface it is given, so getSurface
 * returns null until setSurface has run.
 */
package com.letv.pano;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.lecloud.log.KLog;
import com.letv.universal.widget.ILeVideoView;

import org.rajawali3d.materials.textures.ISurfaceListener;
import org.rajawali3d.surface.RajawaliSurfaceView;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class PanoSurfaceView extends RajawaliSurfaceView implements
        ILeVideoView, ISurfaceListener {

    private PanoRenderer panoRenderer;
    private Surface surface;

    public PanoSurfaceView(final Context context) {
        super(context);
        init();
    }

    /**
     * Mode values other than MODE_TOUCH and MODE_GYRO fall through the switch and change nothing.
     */
    public void switchMode(final int mode) {
        switch (mode) {
            case PanoRenderer.MODE_TOUCH:
                if (panoRenderer != null) {
                    panoRenderer.toTouchMode();
                }
                break;
            case PanoRenderer.MODE_GYRO:
                if (panoRenderer != null) {
                    panoRenderer.toGyroMode();
                }
                break;
        }
    }

    private void init() {
        panoRenderer = new PanoRenderer(getContext(), this, this);
        // Frame rate and keep-screen-on are set before the renderer is attached.
        setFrameRate(30);
        setKeepScreenOn(true);
        setSurfaceRenderer(panoRenderer);
    }

    /**
     * Size and layout callbacks are empty here, so reported video size changes never resize or
     * relayout this view.
     */
    @Override
    public void onVideoSizeChange(int width, int height, int pixelWidthHeightRatio) {

    }

    @Override
    public void setVideoLayout(int layout, float lastRatio) {

    }

    @Override
    public void onVideoSizeChange(int width, int height) {

    }

    @Override
    public void setVideoContainer(ViewGroup videoContainer) {

    }

    @Override
    public View getMysef() {
        return this;
    }

    @Override
    public void setSurface(Surface surface) {
        KLog.d("surface is ok! [threa name]:" + Thread.currentThread().getName());
        this.surface = surface;
    }

    public Surface getSurface() {
        return surface;
    }
}
