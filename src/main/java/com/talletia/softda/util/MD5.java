/*
 * Turns text into the MD5 digest of its UTF-8 bytes and writes it as 32 lower-case hex characters.
 * Every caller shares one instance, and null text gives null back.
 */
package com.talletia.softda.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex text.
 */
public class MD5
{
    private static final MD5 INSTANCE = new MD5();

    public static MD5 getInstance()
    {
        return INSTANCE;
    }

    public String stringToMD5(String text)
    {
        if (text == null)
        {
            return null;
        }
        try
        {
            // MD5 always yields 16 bytes, which is why the builder is sized at 32 characters.
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash)
            {
                // Each byte becomes two hex digits, high nibble first. The masks drop the sign
                // bits, so byte -1 (0xFF) gives "ff", not a negative digit.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        }
        catch (NoSuchAlgorithmException | UnsupportedEncodingException e)
        {
            // Java requires every platform to support MD5 and UTF-8, so callers are not made to
            // catch these checked exceptions.
            throw new IllegalStateException(e);
        }
    }
}
