package com.talletia.ucsp.vtcoresdk.jni.media;

import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the video core's renderer (native decoding and drawing, which do not run on the
 * JVM): keeps the surfaces the app hands it for the main, shared-screen and per-window videos.
 * Nothing is drawn on them.
 */
public class VideoPlayer
{
    private static Surface mainSurface;
    private static Surface broadCastSurface;
    private static Surface secondarySurface;
    private static final Map<Integer, Surface> positionSurfaces = new HashMap<>();

    public static synchronized void setSurface(Surface surface)
    {
        mainSurface = surface;
    }

    public static synchronized void setBroadCastSurface(Surface surface)
    {
        broadCastSurface = surface;
    }

    public static synchronized void setSecondarySurface(Surface surface)
    {
        secondarySurface = surface;
    }

    public static synchronized void setSurfaceByPosition(int position, Surface surface)
    {
        positionSurfaces.put(position, surface);
    }

    public static synchronized Surface getSurfaceByPosition(int position)
    {
        return positionSurfaces.get(position);
    }
}
