/*
 * Wraps one private SharedPreferences file behind a lazily created singleton. All six accessors
 * come down to getString and putString, so the three name pairs are interchangeable and read the
 * same keys.
 */
package com.talletia.softda.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's configuration values (text by name), kept in the preferences file "moa_config".
 */
public class ConfigXmlManager
{
    public static final String FILE_NAME = "moa_config";

    private static ConfigXmlManager instance;

    private final SharedPreferences preferences;

    private ConfigXmlManager(Context context)
    {
        // The application context keeps the singleton from holding on to the Activity that first
        // asked for it.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot create two instances; later calls ignore their context
     * argument.
     */
    public static synchronized ConfigXmlManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new ConfigXmlManager(context);
        }
        return instance;
    }

    public String getString(String name, String defValue)
    {
        return preferences.getString(name, defValue);
    }

    public boolean putString(String name, String value)
    {
        // commit writes synchronously and returns whether the write reached disk, so a call on the
        // main thread waits for file I/O.
        return preferences.edit().putString(name, value).commit();
    }

    public String getValue(String name, String defValue)
    {
        return getString(name, defValue);
    }

    public boolean setValue(String name, String value)
    {
        return putString(name, value);
    }

    public String getValueByName(String name, String defValue)
    {
        return getString(name, defValue);
    }

    public boolean setValueByName(String name, String value)
    {
        return putString(name, value);
    }
}
