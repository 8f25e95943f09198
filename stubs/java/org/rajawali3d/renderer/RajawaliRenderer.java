// Stand-in for Rajawali (a 3D renderer; plain): a renderer base that builds its scene when the view's surface exists and
// receives the view's touch events; it draws nothing.
package org.rajawali3d.renderer;

import android.content.Context;
import android.view.MotionEvent;

public abstract class RajawaliRenderer {

    public RajawaliRenderer(Context context) {
    }

    /** Builds the scene; called once the view's surface has been created. */
    protected abstract void initScene();

    public abstract void onTouchEvent(MotionEvent event);

    public void onRenderSurfaceCreated() {
        initScene();
    }
}
