package com.talletia.softda.sdk_login;

import com.talletia.softda.MainService;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;

/**
 * The signed-in user as the SDK modules see it.
 */
public class LoginUtil
{
    /** The signed-in user's account ("" when nobody is signed in). */
    public static String getLoginUserId()
    {
        return MainService.getCurrentNumber();
    }

    /** The signed-in user's Chinese name. */
    public static String getLoginUserName()
    {
        return GroupModuleNameUtil.getChName(MainService.getLoginUserUri());
    }

    /** The signed-in user's English name. */
    public static String getLoginUserNameEn()
    {
        return GroupModuleNameUtil.getEnName(MainService.getLoginUserUri());
    }
}
