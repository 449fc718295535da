/*
 * Holds the external storage root path, read once at class load, and "/" as separator.
 */
package com.talletia.softda.fileexplorer.util;

import android.os.Environment;

public class FileUtil
{
    private static String sdCardPath = Environment.getExternalStorageDirectory().getPath();
    private static String separator = "/";

    
}
