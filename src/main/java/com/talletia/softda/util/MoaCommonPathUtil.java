package com.talletia.softda.util;

import android.content.Context;

import java.io.File;

/**
 * Folders of the softda modules: the root folder of the app's files and its log folder.
 */
public class MoaCommonPathUtil
{
    private static String rootPath;

    /** Sets the root folder from the application context and makes the folders. */
    public static void init()
    {
        Context context = MoaGlobalVarManager.getAppContext();
        File base = null;
        if (context != null)
        {
            base = context.getExternalFilesDir(null);
            if (base == null)
            {
                base = context.getFilesDir();
            }
        }
        if (base == null)
        {
            base = new File(System.getProperty("java.io.tmpdir"), "softda");
        }
        rootPath = base.getAbsolutePath();
        new File(getLogPath()).mkdirs();
    }

    public static String getRooPath()
    {
        if (rootPath == null)
        {
            init();
        }
        return rootPath;
    }

    public static String getLogPath()
    {
        return getRooPath() + "/log";
    }
}
