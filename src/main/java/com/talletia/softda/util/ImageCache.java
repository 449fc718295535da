/*
 * Holds two static String-keyed maps, one of paths and one of bitmaps wrapped in SoftReference so
 * the collector can reclaim them.
 */
package com.talletia.softda.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ImageCache {
    private static HashMap<String, String> pathMap   = new HashMap<String, String>();
    
    private static HashMap<String, SoftReference<Bitmap>> bitmapCache    = new HashMap<String, SoftReference<Bitmap>>();
    
}
