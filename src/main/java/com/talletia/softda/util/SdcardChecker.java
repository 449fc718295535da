package com.talletia.softda.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space of the external storage.
 */
public class SdcardChecker
{
    /** Free bytes of the external storage; 0 when it is not mounted. */
    public static long getFreeSize()
    {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            return 0L;
        }
        try
        {
            StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return fs.getAvailableBytes();
        }
        catch (IllegalArgumentException e)
        {
            return 0L;
        }
    }

    /** Free space in MB. */
    public static long getFreeSizeMb()
    {
        return getFreeSize() / (1024L * 1024L);
    }

    public static long getAvailableSize()
    {
        return getFreeSizeMb();
    }
}
