package com.talletia.softda.sdk_ucsp.event;

/**
 * The local camera was opened or closed.
 */
public class ConfOpenCameraEvent
{
    private boolean cameraOpen;

    public ConfOpenCameraEvent(boolean cameraOpen)
    {
        this.cameraOpen = cameraOpen;
    }

    public boolean getCameraOpen()
    {
        return cameraOpen;
    }
}
