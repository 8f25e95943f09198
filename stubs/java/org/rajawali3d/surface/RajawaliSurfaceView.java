// Stand-in for Rajawali (a 3D renderer; plain): a SurfaceView that hands its renderer the surface-created moment and the
// touch events; it runs no GL render loop.
package org.rajawali3d.surface;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.rajawali3d.renderer.RajawaliRenderer;

public class RajawaliSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private RajawaliRenderer renderer;

    public RajawaliSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    /** No render loop, so no frame rate to keep. */
    public void setFrameRate(double frameRate) {
    }

    public void setSurfaceRenderer(RajawaliRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (renderer != null) {
            renderer.onRenderSurfaceCreated();
        }
    }

    /**
     * Size changes are dropped here. Rajawali passes them on to the renderer.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (renderer != null) {
            renderer.onTouchEvent(event);
        }
        return true;
    }
}
