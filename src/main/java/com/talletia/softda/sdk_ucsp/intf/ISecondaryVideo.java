package com.talletia.softda.sdk_ucsp.intf;

import android.media.projection.MediaProjection;

/**
 * The secondary (screen share) video stream: started with the screen capture the user allowed.
 */
public interface ISecondaryVideo
{
    void startSecondVideo(MediaProjection mediaProjection);
}
