package cn.com.talletia.app.base.commonutils;

import java.io.File;

import cn.com.talletia.framework.base.ContextProviderKt;

/**
 * Directories of the accounts' cached data.
 */
public final class GistAccountGetDirUtils {
    /** The app's cache directory for account data. */
    public static final String SD_CACHE_DIR = new File(ContextProviderKt.context().getCacheDir(), "account").getAbsolutePath();

    private GistAccountGetDirUtils() {
    }
}
