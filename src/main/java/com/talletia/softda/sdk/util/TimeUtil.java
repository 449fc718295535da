package com.talletia.softda.sdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Times of the SDK layer. The servers send GMT times as "yyyy-MM-dd HH:mm:ss".
 */
public class TimeUtil
{
    public static final String GMT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static SimpleDateFormat gmtFormat()
    {
        SimpleDateFormat f = new SimpleDateFormat(GMT_FORMAT, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        f.setLenient(false);
        return f;
    }

    /** Now as "yyyy-MM-dd HH:mm:ss.SSS" local time, for records of when things happened. */
    public static String getRecordDateStr()
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }

    /** A GMT time text as milliseconds; 0 when it is not one. */
    public static long gmtConvertLong(String gmtTime)
    {
        if (gmtTime == null)
        {
            return 0L;
        }
        try
        {
            return gmtFormat().parse(gmtTime.trim()).getTime();
        }
        catch (ParseException e)
        {
            return 0L;
        }
    }

    /** A local time text ("yyyy-MM-dd HH:mm:ss") as the GMT text the servers expect. */
    public static String getGmtStr(String localTime)
    {
        if (localTime == null)
        {
            return null;
        }
        try
        {
            SimpleDateFormat local = new SimpleDateFormat(GMT_FORMAT, Locale.US);
            local.setLenient(false);
            return gmtFormat().format(local.parse(localTime.trim()));
        }
        catch (ParseException e)
        {
            return localTime;
        }
    }

    /** A local time in milliseconds as the GMT text the servers expect. */
    public static String getGmtStr(long localTime)
    {
        return gmtFormat().format(new Date(localTime));
    }

    /** A GMT time text of a server as milliseconds; a text that is no such time throws. */
    public static long convertGMTTime(String gmtTime) throws ParseException
    {
        if (gmtTime == null)
        {
            throw new ParseException("no time", 0);
        }
        return gmtFormat().parse(gmtTime.trim()).getTime();
    }

    /** Whether the end (local time text) falls on a later day than the start. */
    public static boolean isNextDayStartAndEnd(String startTime, String endTime)
    {
        try
        {
            SimpleDateFormat local = new SimpleDateFormat(GMT_FORMAT, Locale.US);
            return isNextDayStartAndEnd(local.parse(startTime).getTime(), local.parse(endTime).getTime());
        }
        catch (ParseException | NullPointerException e)
        {
            return false;
        }
    }

    /** Whether the end falls on a later day than the start (milliseconds, local days). */
    public static boolean isNextDayStartAndEnd(long startTime, long endTime)
    {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(startTime);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(endTime);
        return end.get(Calendar.YEAR) > start.get(Calendar.YEAR)
                || (end.get(Calendar.YEAR) == start.get(Calendar.YEAR)
                    && end.get(Calendar.DAY_OF_YEAR) > start.get(Calendar.DAY_OF_YEAR));
    }
}
