/*
 * Decides whether saved credentials allow an automatic login: true only when a stored login user
 * exists with a non-empty account and password, its appLogout value equals "0", and the update
 * type is not 2.
 */
package com.talletia.softda.login;

import android.text.TextUtils;

import com.talletia.egroup.util.LogUtil;
import com.talletia.softda.MainService;
import com.talletia.softda.update.UpdateManager;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.UcsUser;

/**
 * MOA账号管理
 */
public class MoaAccountManager
{

    /**
     * 判断是否满足自动登录条件
     */
    public static boolean isFitAutoLogin2()
    {
        LogUtil.i("MoaAccountManager", "Enter into isFitAutoLogin()... ");
        
        // The checks run in order, and the first failing one returns false, so later checks are
        // not reached.
        UcsUser loginUser = MainService.getLoginUser();
        LogUtil.d("MoaAccountManager", "loginUser=" + loginUser);
        
        // 没有登录用户信息，不能自动登录
        if (null == loginUser)
        {
            LogUtil.d("MoaAccountManager", "loginUser is null, so return false.");
            return false;
        }
        
        // 账号为空，不能登录
        if (TextUtils.isEmpty(loginUser.account))
        {
            LogUtil.d("MoaAccountManager", "account is empty, so return false.");
            return false;
        }
        // 密码为空，不能登录
        else if (TextUtils.isEmpty(loginUser.password))
        {
            LogUtil.d("MoaAccountManager", "password is empty, so return false.");
            return false;
        }
        // 用户主动注销过，不能自动登录
        else if (!"0".equals(loginUser.appLogout))
        {
            LogUtil.d("MoaAccountManager", "applogout is not 0, so return false.");
            return false;
        }
        
        // A mismatch, including a null stored device id, still falls through to the update-type
        // check.
        String currDeviceId = MoaGlobalVarManager.getDeviceId();
        LogUtil.d("MoaAccountManager", "currDeviceId=" + currDeviceId);
        // 设备号不一致只记录日志，不影响自动登录
        if ((null == loginUser.deviceId) || (!loginUser.deviceId.equals(currDeviceId)))
        {
            LogUtil.d("MoaAccountManager", "deviceId not fit, so return false.");
        }
        
        // 是否是强制升级
        if (2 == UpdateManager.getUpdateType())
        {
            LogUtil.d("MoaAccountManager", "force update type, so return false.");
            return false;
        }
        
        // Any update type other than 2 reaches this point.
        LogUtil.i("MoaAccountManager", "fit all conditions, so return true.");
        return true;
    }
}
