package com.talletia.softda.sdk_groupmodule.adapter;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.MainService;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.ImUser;
import com.talletia.softda.moa.bean.UserInfo;
import com.talletia.softda.moa.bean.GroupInfo;
import com.talletia.softda.moa.bean.GroupMemberInfo;
import com.talletia.softda.sdk_groupmodule.data.GroupModuleDataCache;
import com.talletia.softda.util.HanziToPinyin;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.SystemUtil;

import java.util.List;
import java.util.Locale;

/**
 * Names of users and groups for the group and conference screens: the Chinese name, its English
 * (pinyin) form, and the one that suits the language the user chose.
 */
public class GroupModuleNameUtil
{
    /** The account of a user URI ("sip:1234@x" -> "1234"). */
    public static String getAccount(String uri)
    {
        return SystemUtil.getAccountFromUri(uri);
    }

    /** The user's Chinese (real) name (as the IM knows the user, the user's own, a group member's); the account when the user is not known. */
    public static String getChName(String uri)
    {
        String key = uri == null ? null : SystemUtil.constructSipAccountIfNeed(uri);
        ImUser user = key == null ? null : MainService.imUserMap.get(key);
        if (user == null && key != null)
        {
            user = MainService.imStrangeUserMap.get(key);
        }
        if (user != null && !SystemUtil.isBlank(user.realName))
        {
            return user.realName;
        }
        if (user != null && !SystemUtil.isBlank(user.displayName))
        {
            return user.displayName;
        }
        UserInfo stored = null;
        try
        {
            stored = key == null ? null : DatabaseService.getUserInfo(key);
        }
        catch (IllegalStateException e)
        {
            stored = null;
        }
        if (stored != null && !SystemUtil.isBlank(stored.realName))
        {
            return stored.realName;
        }
        // the user's own name, or the name a member has in a group the IM reported
        if (key != null && key.equals(MainService.getLoginUserUri()) && MainService.selfInfo != null
                && !SystemUtil.isBlank(MainService.selfInfo.cRealName))
        {
            return MainService.selfInfo.cRealName;
        }
        for (List<GroupMemberInfo> members : DataCacheService.publicGroupMembers.values())
        {
            for (GroupMemberInfo member : members)
            {
                if (key != null && key.equals(member.userUri) && !SystemUtil.isBlank(member.displayName))
                {
                    return member.displayName;
                }
            }
        }
        return getAccount(uri);
    }

    /** The Chinese name spelt in pinyin with capitals ("张三" -> "Zhang San"). */
    public static String getEnName(String uri)
    {
        String pinyin = HanziToPinyin.getInstance().toPinyin(getChName(uri));
        StringBuilder sb = new StringBuilder();
        for (String part : pinyin.split(" "))
        {
            if (part.length() == 0)
            {
                continue;
            }
            if (sb.length() > 0)
            {
                sb.append(' ');
            }
            sb.append(part.substring(0, 1).toUpperCase(Locale.US)).append(part.substring(1));
        }
        return sb.toString();
    }

    /** A group's name; a user's name in the language the user chose; empty when the program knows no name. */
    public static String getName(String uri)
    {
        GroupInfo group = GroupModuleDataCache.get(uri);
        if (group != null && !SystemUtil.isBlank(group.getGroupName()))
        {
            return group.getGroupName();
        }
        if (getChName(uri).equals(getAccount(uri)))
        {
            return "";
        }
        return PreferenceUtil.isChineseLanguage() ? getChName(uri) : getEnName(uri);
    }

    public static String getCurrentUserChName()
    {
        return getChName(MainService.getLoginUserUri());
    }

    /** Whether the URI is one of the groups the signed-in user can chat in. */
    public static boolean isMoaGroup(String uri)
    {
        if (SystemUtil.isBlank(uri))
        {
            return false;
        }
        try
        {
            return DatabaseService.exists(DatabaseService.TABLE_AVAILABLE_GROUP, "userUri=? and groupUri=?",
                    new String[] {MainService.getLoginUserUri(), uri});
        }
        catch (IllegalStateException e)
        {
            return false;
        }
    }
}
