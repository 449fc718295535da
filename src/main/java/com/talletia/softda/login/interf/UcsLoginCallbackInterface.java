package com.talletia.softda.login.interf;

import com.talletia.softda.ocx.FireIMSGotUserInfoPara;

/**
 * What the login layer tells the app while signing in and out.
 */
public interface UcsLoginCallbackInterface
{
    void notifyLoginProgress();

    /** Starts the timer after which a login that got no answer fails (reloginTime seconds). */
    void startLoginTimer(int reloginTime);

    void loginFailure(int failType, int secs);

    void loginSuccess(FireIMSGotUserInfoPara userInfo);

    void logoutSuccess();

    void serverLinkLost(int failType);

    void notifyOnline();

    void cleanLoginTimer();

    void alreadyLogout();

    void startLogoutTimer();

    void cleanLogoutTimer();

    void restoreLogin();
}
