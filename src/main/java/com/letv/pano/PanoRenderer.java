/*
 * Renders panorama video. initScene creates a GL texture, wraps it in a SurfaceTexture and gives
 * the listener a Surface on it, which the player then draws into. The view direction is kept as
 * yaw and pitch in degrees and moves with one of two inputs: finger drags in touch mode or the
 * rotation-vector sensor in gyro mode. The mode field gates both callbacks, so only the active
 * input changes the view, and both inputs go through setView, which normalizes the angles.
 */
package com.letv.pano;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.lecloud.log.KLog;

import org.rajawali3d.materials.textures.ISurfaceListener;
import org.rajawali3d.renderer.RajawaliRenderer;

/**
 * 全景渲染：视频画面作为球面纹理，视角由手指拖动（触摸模式）或陀螺仪（陀螺仪模式）控制。
 * 视频纹理的 Surface 建好后交给 ISurfaceListener，播放器向它输出画面。
 */
public class PanoRenderer extends RajawaliRenderer implements SensorEventListener {

    public static final int MODE_TOUCH = 0;
    public static final int MODE_GYRO = 1;

    // 拖过整个视图宽度转动的角度
    private static final float DEGREES_PER_VIEW_WIDTH = 180f;
    private static final float MAX_PITCH = 90f;

    private final View view;
    private final ISurfaceListener surfaceListener;
    private final SensorManager sensorManager;
    private SurfaceTexture videoTexture;
    private int mode = MODE_TOUCH;
    // 视角：偏航角、俯仰角（度）
    private float yaw;
    private float pitch;
    private float lastX;
    private float lastY;
    /**
     * Scratch buffers reused by every sensor event: a 3x3 rotation matrix, then azimuth, pitch and
     * roll in radians.
     */
    private final float[] rotationMatrix = new float[9];
    private final float[] orientation = new float[3];

    public PanoRenderer(Context context, View view, ISurfaceListener surfaceListener) {
        super(context);
        this.view = view;
        this.surfaceListener = surfaceListener;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * 建立视频纹理，并把它的 Surface 交给监听者
     */
    @Override
    protected void initScene() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        videoTexture = new SurfaceTexture(textures[0]);
        surfaceListener.setSurface(new Surface(videoTexture));
    }

    public void toTouchMode() {
        KLog.d("pano touch mode");
        mode = MODE_TOUCH;
        sensorManager.unregisterListener(this);
    }

    public void toGyroMode() {
        KLog.d("pano gyro mode");
        mode = MODE_GYRO;
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // On a device without a rotation-vector sensor nothing is registered, so in gyro mode the
        // view stays put and touches are still ignored.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        if (mode != MODE_TOUCH) {
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Degrees per pixel: with a 1080 px wide view, a 60 px drag turns 60 * 180 / 1080
                // = 10 degrees. Math.max keeps the divisor at least 1 while the view has no width
                // yet.
                float scale = DEGREES_PER_VIEW_WIDTH / Math.max(1, view.getWidth());
                // Dragging right lowers yaw and dragging down raises pitch. lastX and lastY then
                // move along, so each MOVE event applies only its own delta.
                setView(yaw - (event.getX() - lastX) * scale, pitch + (event.getY() - lastY) * scale);
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mode != MODE_GYRO) {
            return;
        }
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        SensorManager.getOrientation(rotationMatrix, orientation);
        // Azimuth and pitch arrive in radians, and azimuth is -180..180 after conversion; setView
        // wraps it into 0..360.
        setView((float) Math.toDegrees(orientation[0]), (float) Math.toDegrees(orientation[1]));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void setView(float newYaw, float newPitch) {
        // Wraps yaw into [0, 360) even for negative input: -30 % 360 = -30, +360 = 330, % 360 =
        // 330.
        yaw = (newYaw % 360 + 360) % 360;
        // Clamping to -90..90 stops the view from turning past straight up or straight down.
        pitch = Math.max(-MAX_PITCH, Math.min(MAX_PITCH, newPitch));
    }
}
