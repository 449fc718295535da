package cn.com.talletia.android.common.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Emptiness checks used across the common library.
 */
public final class StringUtil
{
    private StringUtil()
    {
    }

    /**
     * True for null, "" and a string of blanks only.
     */
    public static boolean isEmpty(String str)
    {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str)
    {
        return !isEmpty(str);
    }

    /**
     * True for null, an empty string, collection or map, and an array of length 0.
     */
    public static boolean isEmptyObj(Object obj)
    {
        if (obj == null)
        {
            return true;
        }
        if (obj instanceof CharSequence)
        {
            return isEmpty(obj.toString());
        }
        if (obj instanceof Collection)
        {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map)
        {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj.getClass().isArray())
        {
            return Array.getLength(obj) == 0;
        }
        return false;
    }

    public static boolean isNotEmptyObj(Object obj)
    {
        return !isEmptyObj(obj);
    }
}
