package com.talletia.ucsp.vtcoresdk.jni.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

/**
 * Stand-in for the video core's camera grabber (it drives the device camera and feeds the native
 * encoder, neither of which exists on the JVM). It keeps what the app asks of the camera: open
 * size and rate, started or not, which camera, rotation and the preview target. No frames are
 * taken; mCamera stays null.
 */
public class CameraGrabber
{
    public static Camera mCamera;

    public static int mCameraNumber;

    private static CameraGrabber instance;

    private static int width;
    private static int height;
    private static int fps;
    private static boolean open;
    private static boolean started;
    private static boolean defaultOpen = true;
    private static boolean magicCamera;
    private static int rotation;
    private static int noCameraImgWidth;
    private static int noCameraImgHeight;
    private static boolean timerRunning;

    private SurfaceHolder surfaceHolder;
    private SurfaceTexture surfaceTexture;

    public static synchronized CameraGrabber shareInstance(Context context)
    {
        if (instance == null)
        {
            instance = new CameraGrabber();
        }
        return instance;
    }

    public void setSurfaceHolder(SurfaceHolder holder)
    {
        surfaceHolder = holder;
        surfaceTexture = null;
    }

    public void setSurfaceTexture(SurfaceTexture texture)
    {
        surfaceTexture = texture;
        surfaceHolder = null;
    }

    public static void openCamera(int w, int h, int rate)
    {
        width = w;
        height = h;
        fps = rate;
        open = true;
    }

    public static void startCamera()
    {
        started = open;
    }

    public static void stopCamera()
    {
        started = false;
    }

    public static void closeCamera()
    {
        started = false;
        open = false;
    }

    public static void stopCapture()
    {
        started = false;
    }

    public static void stopSecCapture()
    {
    }

    public static void changeFBCamera()
    {
        mCameraNumber = mCameraNumber == 0 ? 1 : 0;
    }

    public static void setDefaultOpen(boolean open)
    {
        defaultOpen = open;
    }

    public static void setGabberByMagicCamera(boolean magic)
    {
        magicCamera = magic;
    }

    public static void setPriviewRotation(int degrees)
    {
        rotation = degrees;
    }

    public static void setNoCameraImgSize(int w, int h)
    {
        noCameraImgWidth = w;
        noCameraImgHeight = h;
    }

    public static void startTimer()
    {
        timerRunning = true;
    }

    public static void cancelTimer()
    {
        timerRunning = false;
    }

    public static boolean isStarted()
    {
        return started;
    }
}
