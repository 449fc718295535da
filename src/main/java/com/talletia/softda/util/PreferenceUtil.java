/*
 * Keeps the app's settings in one private shared-preferences file, opened lazily from the
 * application context. It also turns the stored language choice into a locale applied to a
 * context's resources. The typed getters return their default whenever no context has been
 * available to open the file. The file-name variants read and write any preferences file with the
 * mode passed in. Flags for meeting tips and join or quit notices are built on the boolean helpers
 * and written with commit, so each write is on disk when its setter returns.
 */
package com.talletia.softda.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The softda settings, kept in the shared preferences file "moa_preference". The language is
 * stored under "language": "0" follows the system, "1" Chinese, "2" English.
 */
public class PreferenceUtil
{
    public static final String FILE_NAME = "moa_preference";

    public static final String LANGUAGE_AUTO = "0";
    public static final String LANGUAGE_CHINESE = "1";
    public static final String LANGUAGE_ENGLISH = "2";

    private static final String KEY_CLOSE_JOIN_NOTIFY = "key_close_join_notify";
    private static final String KEY_CLOSE_QUIT_NOTIFY = "key_close_quit_notify";
    private static final String KEY_CALL_PHONE_FIRST = "key_meeting_call_phone_first";
    private static final String KEY_DELAY_TIME_FIRST = "key_meeting_delay_time_first";
    private static final String KEY_NOTIFY_SETTING_FIRST = "key_meeting_notify_setting_first";
    private static final String KEY_SHOW_REAL_NAME = "key_show_real_name";

    /**
     * Opened once and reused. It stays null until init gets a non-null context.
     */
    private static SharedPreferences preferences;

    public static void init(Context context)
    {
        // A second init does nothing, even with another context: the first file stays open.
        if (preferences == null && context != null)
        {
            // The application context is used, so the cached preferences keep no activity alive.
            preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
    }

    private static SharedPreferences prefs()
    {
        if (preferences == null)
        {
            // Callers need not call init if MoaGlobalVarManager already holds the app context. If
            // that is null too, preferences stays null and the next call tries again.
            init(MoaGlobalVarManager.getAppContext());
        }
        return preferences;
    }

    public static String getString(String key, String defValue)
    {
        SharedPreferences sp = prefs();
        // With no preferences yet, defValue is returned unchanged.
        return sp == null ? defValue : sp.getString(key, defValue);
    }

    public static void putString(String key, String value)
    {
        SharedPreferences sp = prefs();
        if (sp != null)
        {
            // apply writes to disk in the background and reports nothing. The commit variants
            // block and return whether the write succeeded.
            sp.edit().putString(key, value).apply();
        }
    }

    public static boolean commitString(String key, String value)
    {
        SharedPreferences sp = prefs();
        // False both when there are no preferences and when the write fails.
        return sp != null && sp.edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue)
    {
        SharedPreferences sp = prefs();
        return sp == null ? defValue : sp.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value)
    {
        SharedPreferences sp = prefs();
        if (sp != null)
        {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public static boolean commitBoolean(String key, boolean value)
    {
        SharedPreferences sp = prefs();
        return sp != null && sp.edit().putBoolean(key, value).commit();
    }

    public static int getInt(String key, int defValue)
    {
        SharedPreferences sp = prefs();
        // As with SharedPreferences, a key stored under another type throws ClassCastException
        // here.
        return sp == null ? defValue : sp.getInt(key, defValue);
    }

    public static boolean commitInt(String key, int value)
    {
        SharedPreferences sp = prefs();
        return sp != null && sp.edit().putInt(key, value).commit();
    }

    /** Reads key from the preferences file fileName opened with mode. */
    public static String getFileString(Context context, String fileName, int mode, String key, String defValue)
    {
        if (context == null)
        {
            return defValue;
        }
        // Reads the named file, not the cached one, so it can see settings kept outside this
        // class's own file.
        return context.getSharedPreferences(fileName, mode).getString(key, defValue);
    }

    public static String getString(Context context, String fileName, int mode, String key, String defValue)
    {
        return getFileString(context, fileName, mode, key, defValue);
    }

    /** Writes key into the preferences file fileName opened with mode. */
    public static boolean putFileString(Context context, String fileName, int mode, String key, String value)
    {
        // False when the context is null or the write fails. Nothing is written without a context.
        return context != null && context.getSharedPreferences(fileName, mode).edit().putString(key, value).commit();
    }

    public static boolean removeValue(Context context, String fileName, int mode, String key)
    {
        return context != null && context.getSharedPreferences(fileName, mode).edit().remove(key).commit();
    }

    /** The locale of a stored language value; null for "follow the system". */
    public static Locale localeOf(String language)
    {
        // "1" maps to zh-CN and "2" to English. Anything else, "0" and null included, gives null.
        if (LANGUAGE_CHINESE.equals(language))
        {
            return Locale.SIMPLIFIED_CHINESE;
        }
        if (LANGUAGE_ENGLISH.equals(language))
        {
            return Locale.ENGLISH;
        }
        return null;
    }

    /** Applies the language to the resources of context ("0" puts the system's locale back). */
    public static void switchLanguage(String language, Context context)
    {
        if (context == null)
        {
            return;
        }
        Locale locale = localeOf(language);
        if (locale == null)
        {
            // Resources.getSystem() keeps the device locale and is not touched by
            // updateConfiguration on the app's resources. That lets "0" put the system locale back
            // after an earlier switch.
            locale = Resources.getSystem().getConfiguration().locale;
        }
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        // Changes the context's configuration in place and then pushes it. Resources loaded after
        // this use the new locale.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /** Applies the stored language to context. */
    public static void switchLanguage(Context context)
    {
        switchLanguage(getString("language", LANGUAGE_AUTO), context);
    }

    public static void updateLanguage(Context context)
    {
        switchLanguage(context);
        Context app = MoaGlobalVarManager.getAppContext();
        // The application context has its own resources, so it is switched too, keeping its
        // strings in the same language. This is skipped when it is the same object, to avoid
        // switching twice.
        if (app != null && app != context)
        {
            switchLanguage(app);
        }
    }

    /** True when the stored language, or the system's when none is chosen, is Chinese. */
    public static boolean isChineseLanguage()
    {
        Locale locale = localeOf(getString("language", LANGUAGE_AUTO));
        if (locale == null)
        {
            // With "0", or nothing stored, the JVM default locale decides. "1" gives
            // SIMPLIFIED_CHINESE, whose language is "zh".
            locale = Locale.getDefault();
        }
        return "zh".equals(locale.getLanguage());
    }

    public static boolean checkIsCnLanguage()
    {
        return isChineseLanguage();
    }

    public static boolean isEnglish()
    {
        // Any language that is not Chinese counts as English here.
        return !isChineseLanguage();
    }

    public static boolean isShowRealName()
    {
        // Real names show by default until false is stored.
        return getBoolean(KEY_SHOW_REAL_NAME, true);
    }

    public static boolean getIsCloseJoinNotifyTag()
    {
        // The join notice is on by default: the flag reads "closed" only once true is stored.
        return getBoolean(KEY_CLOSE_JOIN_NOTIFY, false);
    }

    public static void setIsCloseJoinNotifyTag(boolean closed)
    {
        commitBoolean(KEY_CLOSE_JOIN_NOTIFY, closed);
    }

    public static boolean getIsCloseQuitNotifyTag()
    {
        return getBoolean(KEY_CLOSE_QUIT_NOTIFY, false);
    }

    public static void setIsCloseQuitNotifyTag(boolean closed)
    {
        commitBoolean(KEY_CLOSE_QUIT_NOTIFY, closed);
    }

    /** True (the "new" tip shows) until the user has once opened the meeting's button. */
    public static boolean getMeetingCallPhoneButtonFirstTag()
    {
        // The tip flags default to true, so a fresh install shows each tip.
        return getBoolean(KEY_CALL_PHONE_FIRST, true);
    }

    public static boolean getMeetingDelayTimeButtonFirstTag()
    {
        return getBoolean(KEY_DELAY_TIME_FIRST, true);
    }

    public static void setMeetingDelayTimeButtonFirstTag(boolean value)
    {
        // Writes with commit, so the flag is on disk before the call returns.
        commitBoolean(KEY_DELAY_TIME_FIRST, value);
    }

    public static boolean getMeetingNotifySettingButtonFirstTag()
    {
        return getBoolean(KEY_NOTIFY_SETTING_FIRST, true);
    }

    public static void setMeetingNotifySettingButtonFirstTag(boolean value)
    {
        commitBoolean(KEY_NOTIFY_SETTING_FIRST, value);
    }
}
