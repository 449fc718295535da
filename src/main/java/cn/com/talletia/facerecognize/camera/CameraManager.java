package cn.com.talletia.facerecognize.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for the front camera (a device): while previewing it hands out blank NV21 preview
 * frames of {@link #WIDTH} x {@link #HEIGHT} to whoever asks for one.
 */
public final class CameraManager {

    public static final int WIDTH = 640;
    public static final int HEIGHT = 480;

    private static CameraManager cameraManager;

    private final Context context;
    private boolean open;
    private boolean previewing;
    private int security;
    private String user;
    private int displayOrientation;

    private CameraManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The camera; the first call needs a context, later ones may pass null. */
    public static synchronized CameraManager get(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
        return cameraManager;
    }

    public Context getContext() {
        return context;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public int getSecurity() {
        return security;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }

    public synchronized boolean isOpen() {
        return open;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (holder == null) {
            throw new IOException("no preview surface");
        }
        open = true;
    }

    public synchronized void closeDriver() {
        previewing = false;
        open = false;
    }

    public synchronized void startPreview() {
        if (!open) {
            throw new IllegalStateException("camera is not open");
        }
        previewing = true;
    }

    public synchronized void stopPreview() {
        previewing = false;
    }

    /** The front camera's sensor is mounted at 270 degrees. */
    public int getCameraOrientation() {
        return 270;
    }

    public void setDisplayOrientation(int displayOrientation) {
        this.displayOrientation = displayOrientation;
    }

    public int getDisplayOrientation() {
        return displayOrientation;
    }

    /**
     * Sends the next preview frame to [handler] as message [what]: obj is the NV21 bytes, arg1 and
     * arg2 the width and height. Nothing is sent while the preview is stopped.
     */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (handler == null || !previewing) {
            return;
        }
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        Message.obtain(handler, what, WIDTH, HEIGHT, frame).sendToTarget();
    }
}
