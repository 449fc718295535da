/*
 * Turns raw sensor orientation events into changes of display rotation. On each event the listener
 * reads the Display's rotation and reports it in degrees only when it differs from the last
 * rotation the listener saw. enable must receive a Display before any event is reported, and it
 * reports the current rotation at once; disable stops the listener and clears the Display.
 */
package cn.com.talletia.facerecognize.activity;

import android.content.Context;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;

/**
 * 监听屏幕方向变化，变化时回调 {@link #onDisplayOrientationChanged(int)}（0/90/180/270）
 */
public abstract class DisplayOrientationDetector {

    private final OrientationEventListener orientationEventListener;
    private Display display;
    private int lastKnownDisplayOrientation = 0;

    public DisplayOrientationDetector(Context context) {
        orientationEventListener = new OrientationEventListener(context) {
            // -1 matches no Surface rotation constant, so the first event that has a display
            // always reports.
            private int lastKnownRotation = -1;

            @Override
            public void onOrientationChanged(int orientation) {
                // Skips events without an orientation, such as a device lying flat, and any event
                // while no Display is set.
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN || display == null) {
                    return;
                }
                // The sensor angle only triggers the check; the reported value comes from the
                // Display's rotation, which changes only when the screen itself turns.
                int rotation = display.getRotation();
                if (lastKnownRotation != rotation) {
                    lastKnownRotation = rotation;
                    dispatchOnDisplayOrientationChanged(degrees(rotation));
                }
            }
        };
    }

    public void enable(Display display) {
        this.display = display;
        orientationEventListener.enable();
        if (display != null) {
            dispatchOnDisplayOrientationChanged(degrees(display.getRotation()));
        }
    }

    public void disable() {
        orientationEventListener.disable();
        display = null;
    }

    public int getLastKnownDisplayOrientation() {
        return lastKnownDisplayOrientation;
    }

    /**
     * Maps the Surface rotation constants to degrees, for example ROTATION_270 to 270; ROTATION_0
     * and any other value give 0.
     */
    private static int degrees(int rotation) {
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Stores the value before it calls the subclass, so inside the callback
     * getLastKnownDisplayOrientation already returns the new value.
     */
    void dispatchOnDisplayOrientationChanged(int displayOrientation) {
        lastKnownDisplayOrientation = displayOrientation;
        onDisplayOrientationChanged(displayOrientation);
    }

    public abstract void onDisplayOrientationChanged(int displayOrientation);
}
