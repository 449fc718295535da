package com.talletia.softda.sdk_login;

import com.talletia.softda.MainService;
import com.talletia.softda.ocx.FireIMSGotUserInfoPara;

import cn.com.talletia.android.securityauth.manager.SSOAuthManager;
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

    /** The signed-in user's single sign-on token (null when there is none). */
    public static String getToken()
    {
        return MainService.appContext == null ? null : new SSOAuthManager(MainService.appContext).getToken();
    }

    /** The signed-in user's department (null before the user's own card has come). */
    public static String getCurrentUserDeptName()
    {
        FireIMSGotUserInfoPara info = MainService.userInfo;
        return info == null ? null : info.cDepartmentName;
    }

    /** The card holds one department name: it serves the English name too. */
    public static String getCurrentUserDeptNameEn()
    {
        return getCurrentUserDeptName();
    }

    /**
     * Asks for a new sign-in when the servers refused the session (forced: even while a sign-in
     * runs); false when nobody is signed in.
     */
    public static boolean checkAndReLogin(boolean force)
    {
        if (!MainService.hasLoggedIn || (MainService.isLoginProcessing && !force))
        {
            return false;
        }
        MainService.isManualRelogin = force;
        MainService.shouldStartLogin = true;
        return true;
    }
}
