package cn.com.talletia.android.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil
{
    private DateUtil()
    {
    }

    /**
     * Formats the date with the pattern in the default time zone; a null date gives "".
     */
    public static String formatDate(Date date, String pattern)
    {
        if (date == null)
        {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
