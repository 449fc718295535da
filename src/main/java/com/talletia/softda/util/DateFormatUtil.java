package com.talletia.softda.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the softda modules.
 */
public class DateFormatUtil
{
    public static final String FULL_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String MILLIS_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    public static long now()
    {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime()
    {
        return System.currentTimeMillis();
    }

    /** "yyyy-MM-dd HH:mm:ss.SSS" of the time. */
    public static String format(long time)
    {
        return new SimpleDateFormat(MILLIS_FORMAT, Locale.US).format(new Date(time));
    }

    public static String formatNow()
    {
        return format(now());
    }

    /** "yyyy-MM-dd HH:mm:ss" of the time. */
    public static String formatDateTime(long time)
    {
        return new SimpleDateFormat(FULL_FORMAT, Locale.US).format(new Date(time));
    }

    public static String getCurrentDateTime()
    {
        return formatDateTime(now());
    }

    public static String getCompleteTime()
    {
        return getCurrentDateTime();
    }

    /** "yyyyMMddHHmmss" of now, for file names. */
    public static String getCurrentTimeString()
    {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /** "yyyyMMddHHmmssSSS" of now, for file names that must differ within a second. */
    public static String getTimestamp()
    {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }

    /** Reads "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; null when the text is neither. */
    public static Date parseDate(String text)
    {
        if (text == null)
        {
            return null;
        }
        String s = text.trim();
        String[] formats = {FULL_FORMAT, "yyyy-MM-dd"};
        for (String f : formats)
        {
            try
            {
                SimpleDateFormat sdf = new SimpleDateFormat(f, Locale.US);
                sdf.setLenient(false);
                return sdf.parse(s);
            }
            catch (ParseException e)
            {
                // next format
            }
        }
        return null;
    }
}
