package com.talletia.softda.sdk_groupmodule.data;

import com.talletia.softda.moa.bean.GroupInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The groups the signed-in user belongs to, by group URI, as the group module last got them.
 */
public final class GroupModuleDataCache
{
    private static final Map<String, GroupInfo> GROUPS = new ConcurrentHashMap<String, GroupInfo>();

    private GroupModuleDataCache()
    {
    }

    /** The group, or null when the user is in no group of that URI. */
    public static GroupInfo get(String groupUri)
    {
        return groupUri == null ? null : GROUPS.get(groupUri);
    }

    public static void put(String groupUri, GroupInfo group)
    {
        if (groupUri != null && group != null)
        {
            GROUPS.put(groupUri, group);
        }
    }

    public static void remove(String groupUri)
    {
        if (groupUri != null)
        {
            GROUPS.remove(groupUri);
        }
    }
}
