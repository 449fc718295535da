/*
 * Stand-in for Tencent MMKV (com.tencent:mmkv), whose store is a native library that does not
 * load on the JVM. Each MMKV id is kept in a SharedPreferences file "mmkv_<id>" of the context
 * given to initialize(); the crypt key is accepted and not applied. Only the members the app calls.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.io.File;
import java.util.Map;

public class MMKV
{
    public static final int SINGLE_PROCESS_MODE = 1;

    public static final int MULTI_PROCESS_MODE = 2;

    private static final String DEFAULT_ID = "mmkv.default";

    private static Context appContext;

    private static String rootDir;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs)
    {
        this.prefs = prefs;
    }

    public static synchronized String initialize(Context context)
    {
        Context app = context.getApplicationContext();
        appContext = app == null ? context : app;
        rootDir = new File(appContext.getFilesDir(), "mmkv").getAbsolutePath();
        return rootDir;
    }

    private static synchronized MMKV open(String id)
    {
        if (appContext == null)
        {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(appContext.getSharedPreferences("mmkv_" + id, Context.MODE_PRIVATE));
    }

    public static MMKV defaultMMKV()
    {
        return open(DEFAULT_ID);
    }

    /**
     * The mode and crypt key are ignored here, unlike MMKV, which encrypts the store with a given
     * key and shares it across processes in MULTI_PROCESS_MODE; this always opens the plain
     * default store.
     */
    public static MMKV defaultMMKV(int mode, String cryptKey)
    {
        return open(DEFAULT_ID);
    }

    public static MMKV mmkvWithID(String mmapID)
    {
        return open(mmapID);
    }

    /**
     * Mode and crypt key are ignored here as in defaultMMKV, so an id asked for with encryption or
     * multi-process mode opens the same plain SharedPreferences file as a plain one.
     */
    public static MMKV mmkvWithID(String mmapID, int mode, String cryptKey)
    {
        return open(mmapID);
    }

    public boolean encode(String key, String value)
    {
        return prefs.edit().putString(key, value).commit();
    }

    public boolean encode(String key, boolean value)
    {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, int value)
    {
        return prefs.edit().putInt(key, value).commit();
    }

    public boolean encode(String key, long value)
    {
        return prefs.edit().putLong(key, value).commit();
    }

    public boolean encode(String key, float value)
    {
        return prefs.edit().putFloat(key, value).commit();
    }

    public boolean encode(String key, double value)
    {
        return prefs.edit().putLong(key, Double.doubleToRawLongBits(value)).commit();
    }

    public boolean encode(String key, Parcelable value)
    {
        Parcel parcel = Parcel.obtain();
        try
        {
            value.writeToParcel(parcel, 0);
            String data = Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP);
            return prefs.edit().putString(key, data).commit();
        }
        finally
        {
            parcel.recycle();
        }
    }

    public String decodeString(String key, String defaultValue)
    {
        return prefs.getString(key, defaultValue);
    }

    public boolean decodeBool(String key, boolean defaultValue)
    {
        return prefs.getBoolean(key, defaultValue);
    }

    public int decodeInt(String key, int defaultValue)
    {
        return prefs.getInt(key, defaultValue);
    }

    public long decodeLong(String key, long defaultValue)
    {
        return prefs.getLong(key, defaultValue);
    }

    public float decodeFloat(String key, float defaultValue)
    {
        return prefs.getFloat(key, defaultValue);
    }

    public double decodeDouble(String key, double defaultValue)
    {
        if (!prefs.contains(key))
        {
            return defaultValue;
        }
        return Double.longBitsToDouble(prefs.getLong(key, 0L));
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass)
    {
        String data = prefs.getString(key, null);
        if (data == null)
        {
            return null;
        }
        byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        try
        {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        }
        catch (ReflectiveOperationException e)
        {
            return null;
        }
        finally
        {
            parcel.recycle();
        }
    }

    public int getInt(String key, int defValue)
    {
        return prefs.getInt(key, defValue);
    }

    public MMKV putInt(String key, int value)
    {
        prefs.edit().putInt(key, value).commit();
        return this;
    }

    public MMKV remove(String key)
    {
        removeValueForKey(key);
        return this;
    }

    public void removeValueForKey(String key)
    {
        prefs.edit().remove(key).commit();
    }

    public void clearAll()
    {
        prefs.edit().clear().commit();
    }

    /**
     * Copies every entry of the given preferences; returns how many were copied.
     */
    public int importFromSharedPreferences(SharedPreferences preferences)
    {
        Map<String, ?> all = preferences.getAll();
        SharedPreferences.Editor editor = prefs.edit();
        int count = 0;
        for (Map.Entry<String, ?> entry : all.entrySet())
        {
            Object value = entry.getValue();
            String key = entry.getKey();
            if (value instanceof String)
            {
                editor.putString(key, (String) value);
            }
            else if (value instanceof Boolean)
            {
                editor.putBoolean(key, (Boolean) value);
            }
            else if (value instanceof Integer)
            {
                editor.putInt(key, (Integer) value);
            }
            else if (value instanceof Long)
            {
                editor.putLong(key, (Long) value);
            }
            else if (value instanceof Float)
            {
                editor.putFloat(key, (Float) value);
            }
            else
            {
                // String sets, like any other value type, are skipped and left out of the count
                // here, unlike MMKV, which imports string-set entries too.
                continue;
            }
            count++;
        }
        editor.commit();
        return count;
    }
}
