package com.talletia.softda.secure.encrypt;

import com.talletia.softda.util.MD5;

/**
 * MD5 of a text as lower-case hex, for file and preference names.
 */
public class Md5Encrypt
{
    public static String encrypt(String text)
    {
        return MD5.getInstance().stringToMD5(text == null ? "" : text);
    }

    public static String md5Encrypt(String text)
    {
        return encrypt(text);
    }
}
