/*
 * Lazily builds one shared transliterator chain that turns Han characters into Latin, strips
 * accents down to ASCII and lower-cases the text. toPinyin runs this chain and then normalizes
 * case and spacing, and the other spellings are derived from toPinyin.
 */
package com.talletia.softda.util;

import android.icu.text.Transliterator;
import android.os.Build;

import java.util.Locale;

/**
 * Spelling of Chinese names in pinyin (lower case, no tone marks), through the platform's ICU
 * transliterator. Text that is not Chinese is kept, lower-cased.
 */
public class HanziToPinyin
{
    private static HanziToPinyin instance;

    private final Transliterator transliterator;

    private HanziToPinyin()
    {
        Transliterator t = null;
        // The android.icu Transliterator exists only from API 29; below that, or when creating it
        // fails, the field stays null and text passes through unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            try
            {
                t = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
            }
            catch (RuntimeException e)
            {
                UcsLog.w("HanziToPinyin", "no transliterator: " + e.getMessage());
            }
        }
        transliterator = t;
    }

    /**
     * Synchronized so that concurrent first calls build only a single instance.
     */
    public static synchronized HanziToPinyin getInstance()
    {
        if (instance == null)
        {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    /** "张三" -> "zhang san". */
    public String toPinyin(String text)
    {
        if (text == null)
        {
            return "";
        }
        String s = transliterator == null ? text : transliterator.transliterate(text);
        // Whitespace runs collapse to one space: " Zhang  San " becomes "zhang san".
        return s.toLowerCase(Locale.US).trim().replaceAll("\\s+", " ");
    }

    public String getPinyin(String text)
    {
        return toPinyin(text);
    }

    /** "张三" -> "zhangsan". */
    public String getFullPinyin(String text)
    {
        return toPinyin(text).replace(" ", "");
    }

    public String getStrs(String text)
    {
        return getFullPinyin(text);
    }
}
