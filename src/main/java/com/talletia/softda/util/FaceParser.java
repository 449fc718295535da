package com.talletia.softda.util;

import android.content.Context;
import android.text.SpannableStringBuilder;

/**
 * Faces (emoji) in message texts and signatures. The platform draws emoji itself, so a parsed
 * text keeps its characters; the face description lists the faces a text holds, for the clients
 * that draw faces from it.
 */
public class FaceParser
{
    /** The text, ready to show with its faces. */
    public static SpannableStringBuilder parse(String text, Context context, String placeholder)
    {
        return new SpannableStringBuilder(text == null ? "" : text);
    }

    public static SpannableStringBuilder parseFace(String text, Context context, String placeholder)
    {
        return parse(text, context, placeholder);
    }

    public static SpannableStringBuilder parseFaceText(String text, Context context, String placeholder)
    {
        return parse(text, context, placeholder);
    }

    public static CharSequence faceParse(String text, Context context, String placeholder)
    {
        return parse(text, context, placeholder);
    }

    /** Whether the code point is a face (an emoji or pictograph). */
    static boolean isFace(int codePoint)
    {
        return (codePoint >= 0x1F300 && codePoint <= 0x1FAFF) || (codePoint >= 0x2600 && codePoint <= 0x27BF);
    }

    /**
     * The faces of the text as "index:HEX" pairs joined with ";" (index in characters), "" when
     * there are none; never null.
     */
    public static String getFaceDesc(String text)
    {
        if (text == null)
        {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); )
        {
            int cp = text.codePointAt(i);
            if (isFace(cp))
            {
                if (sb.length() > 0)
                {
                    sb.append(';');
                }
                sb.append(i).append(':').append(Integer.toHexString(cp).toUpperCase());
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    public static String parseFaceDesc(String text)
    {
        return getFaceDesc(text);
    }
}
