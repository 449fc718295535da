package com.talletia.softda.util;

/**
 * Static form of {@link HanziToPinyin}.
 */
public class HanziToPinyinUtil
{
    public static String toPinyin(String text)
    {
        return HanziToPinyin.getInstance().toPinyin(text);
    }
}
