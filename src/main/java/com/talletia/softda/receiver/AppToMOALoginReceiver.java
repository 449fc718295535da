/*
 * Handles a single-sign-on login request passed in from another app. When the app is in the
 * foreground with LoginActivity on top, it only logs a warning. When the request comes from this
 * app's own package and a saved account that has not logged out exists, it logs in again through
 * SSO with the stored credentials. Otherwise it hands the request to SSO, shows a toast, may force
 * the current session off, and opens LoginActivity.
 */
package com.talletia.softda.receiver;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.com.talletia.android.securityauth.model.SSOAppToAppData;
import cn.com.talletia.android.securityauth.receiver.SSOAppToLoginReceiver;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UCSClientApplication;
import com.talletia.softda.moa.LoginActivity;
import com.talletia.softda.moa.sso.SSO;
import com.talletia.softda.update.UpdateManager;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.UcsUser;

public class AppToMOALoginReceiver extends SSOAppToLoginReceiver
{
    @Override
    protected void onLogin(Context context, Intent intent, SSOAppToAppData appToAppData)
    {
        UcsLog.error("AppToMOALoginReceiver", "onLogin appToAppData[" + appToAppData + "]");
        try
        {
            if (UCSClientApplication.isAppForeground()
                    && LoginActivity.class.getSimpleName()
                            .equals(UCSClientApplication.getTopActivityName()))
            {
                //若LoginActivity处于前台，就不needlogin了
                UcsLog.warn("AppToMOALoginReceiver", "LoginActivity haved been Foreground");
            }
            else
            {
                String curPkgName = context.getPackageName();
                UcsLog.debug("AppToMOALoginReceiver", "packageName[" + curPkgName + "]");
                UcsUser mUserInfo = MainService.getCurrentUser();
                // The quick path needs all of: non-null data, a source package equal to this app's
                // package, a saved account and password, and appLogout equal to "0"; a null
                // appToAppData falls to the else branch.
                if ((appToAppData != null)
                    && (curPkgName != null)
                    && curPkgName.equals(appToAppData.getSrcPackageName())
                    && (mUserInfo != null)
                    && !SystemUtil.isEmpty(mUserInfo.account)
                    && !SystemUtil.isEmpty(mUserInfo.password)
                    && "0".equals(mUserInfo.appLogout))
                {
                    //使用当前账号密码doLogin
                    UcsLog.debug("AppToMOALoginReceiver", "SSO doLogin");
                    SSO sso = new SSO();
                    String account = mUserInfo.account;
                    String password = mUserInfo.password;
                    // Only the account is formatted; the password is passed exactly as stored.
                    sso.doLogin(SystemUtil.formatAccount(account), password);
                }
                else
                {
                    // Reached whenever any condition above fails, so appToAppData can be null at
                    // this call.
                    SSO.handleAppToAppData(context, appToAppData);
                    Toast.makeText(context, context.getString(R.string.account_change_need_login), Toast.LENGTH_LONG).show();
                    //当前账号仍处于登录状态时踢下线
                    if (mUserInfo != null
                            && !SystemUtil.isEmpty(mUserInfo.account)
                            && !SystemUtil.isEmpty(mUserInfo.password)
                            && "0".equals(mUserInfo.appLogout)
                            && (mUserInfo.deviceId == null || mUserInfo.deviceId.equals(MoaGlobalVarManager.getDeviceId()))
                            && 2 != UpdateManager.getUpdateType())
                    {
                        // Reached only with saved credentials, a device ID that is absent or
                        // matches this device, and an update type other than 2.
                        UcsLog.error("AppToMOALoginReceiver", "SSO evoke logoutMOA.");
                        //踢下线
                        WatchHandler.getInstance().logoutMoa();
                    }
                    // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's
                    // context, and CLEAR_TOP closes any activities above an existing LoginActivity
                    // in its task.
                    Intent i = new Intent(context, LoginActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                               | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                }
            }
        }
        catch (Exception e)
        {
            // Any exception is logged and swallowed, so nothing thrown in this handler leaves
            // onLogin.
            UcsLog.error("AppToMOALoginReceiver", "onLogin Exception[" + e.toString() + "]");
            e.printStackTrace();
        }
    }
}
