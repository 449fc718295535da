/*
 * Builds random ids from 62 letters and digits using one shared SecureRandom. The four no-argument
 * aliases each give 16 characters, and message ids put the clock first.
 */
package com.talletia.softda.util;

import java.security.SecureRandom;

/**
 * Random texts for message, record and file ids.
 */
public class RandomCharUtil
{
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private static final SecureRandom RANDOM = new SecureRandom();

    public static String randomChars(int length)
    {
        // A length of zero gives "". A negative length makes the StringBuilder constructor throw.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++)
        {
            // nextInt(62) returns 0 to 61, so each of the 62 characters is equally likely.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /** 16 random letters and digits. */
    public static String randomChars()
    {
        return randomChars(16);
    }

    public static String randomString()
    {
        return randomChars();
    }

    public static String getRandomChars()
    {
        return randomChars();
    }

    public static String getRandomString()
    {
        return randomChars();
    }

    /** The current time in milliseconds followed by 8 random characters. */
    public static String generateMsgId()
    {
        // The milliseconds are written in decimal before the tail. Two ids made in the same
        // millisecond differ only in their 8 random characters.
        return System.currentTimeMillis() + randomChars(8);
    }
}
