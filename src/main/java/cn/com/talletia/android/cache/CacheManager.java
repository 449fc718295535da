package cn.com.talletia.android.cache;

import android.content.Context;

import java.io.File;

/**
 * The plug-in's cache folder under the app's cache directory.
 */
public class CacheManager {

    private final File cacheDir;

    public CacheManager(Context context) {
        cacheDir = new File(context.getCacheDir(), "plugin");
        cacheDir.mkdirs();
    }

    public File getCacheDir() {
        return cacheDir;
    }
}
