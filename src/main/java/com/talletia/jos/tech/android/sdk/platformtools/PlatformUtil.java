package com.talletia.jos.tech.android.sdk.platformtools;

/**
 * Small text helpers of the message builders.
 */
public final class PlatformUtil
{
    private PlatformUtil()
    {
    }

    /** The text with the XML special characters escaped; "" for null. */
    public static String replaceEscape(String text)
    {
        if (text == null)
        {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '&':
                    out.append("&amp;");
                    break;
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;
                case '"':
                    out.append("&quot;");
                    break;
                case '\'':
                    out.append("&apos;");
                    break;
                default:
                    out.append(c);
            }
        }
        return out.toString();
    }

    /** The number the text holds, or def when it holds none. */
    public static int getInt(String text, int def)
    {
        if (text == null)
        {
            return def;
        }
        try
        {
            return Integer.parseInt(text.trim());
        }
        catch (NumberFormatException e)
        {
            return def;
        }
    }
}
