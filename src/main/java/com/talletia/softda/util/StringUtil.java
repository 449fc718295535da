package com.talletia.softda.util;

import java.util.List;

/**
 * Text helpers of the softda modules.
 */
public class StringUtil
{
    public static boolean isEmpty(String s)
    {
        return s == null || s.length() == 0;
    }

    /** Pads s on the left with pad until it is length characters long. */
    public static String fillToLength(String s, int length, String pad)
    {
        StringBuilder sb = new StringBuilder(s == null ? "" : s);
        if (pad == null || pad.length() == 0)
        {
            return sb.toString();
        }
        while (sb.length() < length)
        {
            sb.insert(0, pad);
        }
        return sb.toString();
    }

    /** Trims and folds runs of white space (full-width ones too) into one space. */
    public static String normalize(String s)
    {
        if (s == null)
        {
            return "";
        }
        return s.replace('\u3000', ' ').trim().replaceAll("\\s+", " ");
    }

    public static String formatKeyword(String s)
    {
        return normalize(s);
    }

    /**
     * A phone number with only its digits and a leading '+'; a leading "+86" or "86" before an
     * 11-digit mobile number is dropped. Null when no digit is left.
     */
    public static String formatPhone(String phone)
    {
        if (phone == null)
        {
            return null;
        }
        String digits = SystemUtil.getRealPhone(phone);
        if (digits.startsWith("+86") && digits.length() == 14)
        {
            digits = digits.substring(3);
        }
        else if (digits.startsWith("86") && digits.length() == 13)
        {
            digits = digits.substring(2);
        }
        return digits.replace("+", "").length() == 0 ? null : digits;
    }

    public static String joinString(List<String> items, String separator)
    {
        StringBuilder sb = new StringBuilder();
        if (items != null)
        {
            boolean first = true;
            for (String item : items)
            {
                if (!first)
                {
                    sb.append(separator);
                }
                first = false;
                sb.append(item);
            }
        }
        return sb.toString();
    }
}
