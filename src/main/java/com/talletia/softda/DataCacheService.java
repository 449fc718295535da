package com.talletia.softda;

/**
 * Caches the softda screens read from: who is a friend.
 */
public class DataCacheService
{
    /** Whether the user of the URI is among the signed-in user's friends. */
    public static boolean checkIsFriend(String uri)
    {
        return uri != null && (MainService.friendUris.contains(uri) || MainService.imUserMap.containsKey(uri));
    }
}
