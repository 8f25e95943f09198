// Stand-in for Rajawali (a 3D renderer; plain): told the Surface of a video texture once it exists.
package org.rajawali3d.materials.textures;

import android.view.Surface;

public interface ISurfaceListener {
    void setSurface(Surface surface);
}
