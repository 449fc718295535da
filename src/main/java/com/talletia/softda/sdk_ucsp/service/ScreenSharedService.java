package com.talletia.softda.sdk_ucsp.service;

import android.app.Service;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.IBinder;

import com.talletia.softda.sdk_ucsp.intf.ISecondaryVideo;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;

/**
 * Keeps the screen share running while the conference screen is in the background: it registers
 * with the conference manager as the secondary video, holds the screen capture while sharing, and
 * stops it when the service ends.
 */
public class ScreenSharedService extends Service implements ISecondaryVideo
{
    private static final String TAG = "ScreenSharedService";

    private MediaProjection mediaProjection;

    @Override
    public void onCreate()
    {
        super.onCreate();
        UcspManager.getInstance().setScreenSharedService(this);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void startSecondVideo(MediaProjection mediaProjection)
    {
        ConfLog.d(TAG, "startSecondVideo " + mediaProjection);
        stopProjection();
        this.mediaProjection = mediaProjection;
    }

    private void stopProjection()
    {
        if (mediaProjection != null)
        {
            mediaProjection.stop();
            mediaProjection = null;
        }
    }

    @Override
    public void onDestroy()
    {
        stopProjection();
        if (UcspManager.getInstance().getScreenSharedService() == this)
        {
            UcspManager.getInstance().setScreenSharedService(null);
        }
        super.onDestroy();
    }
}
