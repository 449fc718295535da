package com.talletia.softda.sdk_psmodule;

import com.talletia.softda.MainService;
import com.talletia.softda.sdk.ps.bean.Roster;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsUser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the presence module knows: the signed-in user's abilities and the names of public
 * accounts.
 */
public class PsModuleDatacache
{
    /** Names of public accounts by URI. */
    public static final Map<String, String> pubAccountNames = new ConcurrentHashMap<String, String>();

    /** The signed-in user's abilities: a user with call ability has audio and video calls (none when nobody is signed in). */
    public static Roster getCurrentRoster()
    {
        Roster roster = new Roster();
        UcsUser user = MainService.getUcsUser();
        roster.abilities = user != null && (user.supportAbility & 1) != 0 ? 3 : 0;
        return roster;
    }

    /** The name of the public account, its account part when the name is not known. */
    public static String getPubAccountName(String uri)
    {
        String name = uri == null ? null : pubAccountNames.get(uri);
        return name != null ? name : SystemUtil.getAccountFromUri(uri);
    }
}
