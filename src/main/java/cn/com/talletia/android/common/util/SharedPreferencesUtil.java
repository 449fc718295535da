/*
 * Reads, writes and removes string values in private SharedPreferences files through one instance
 * for the whole process. getInstance builds that instance from the first context it is given.
 * Later calls reuse it, whatever context they pass. Every method opens the named file when called.
 * The forms without a name use the package name plus "_preferences", so package a.b reads the file
 * a.b_preferences.
 */
package cn.com.talletia.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in named SharedPreferences files. The forms without a file name use the app's
 * default preferences file.
 */
public final class SharedPreferencesUtil
{
    /**
     * Volatile so the double-checked lock in getInstance gives other threads a fully built
     * instance.
     */
    private static volatile SharedPreferencesUtil instance;

    private final Context appContext;

    private SharedPreferencesUtil(Context context)
    {
        // Keeping the application context rather than the caller's context stops the singleton
        // from holding an activity. The fallback covers a context whose getApplicationContext
        // returns null.
        Context app = context.getApplicationContext();
        this.appContext = app == null ? context : app;
    }

    public static SharedPreferencesUtil getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (SharedPreferencesUtil.class)
            {
                if (instance == null)
                {
                    instance = new SharedPreferencesUtil(context);
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs(String fileName)
    {
        // MODE_PRIVATE makes the file readable and writable by this app only.
        return appContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    private String defaultFileName()
    {
        return appContext.getPackageName() + "_preferences";
    }

    public String getString(String fileName, String key, String defaultValue)
    {
        return prefs(fileName).getString(key, defaultValue);
    }

    public String getString(String key, String defaultValue)
    {
        return getString(defaultFileName(), key, defaultValue);
    }

    /**
     * Adds the value under the key, or replaces the value already there.
     */
    public boolean addOrModify(String fileName, String key, String value)
    {
        // commit writes synchronously and returns whether the write reached storage, so a caller
        // on the main thread waits for the disk.
        return prefs(fileName).edit().putString(key, value).commit();
    }

    public boolean addOrModify(String key, String value)
    {
        return addOrModify(defaultFileName(), key, value);
    }

    public boolean deleteItem(String fileName, String key)
    {
        return prefs(fileName).edit().remove(key).commit();
    }

    public boolean deleteItem(String key)
    {
        return deleteItem(defaultFileName(), key);
    }
}
