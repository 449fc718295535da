package com.talletia.softda;

import android.content.Context;

import cn.com.talletia.app.base.ui.delegate.ApplicationDelegate;

/**
 * The iCenter application: the softda application (UCSClientApplication on BaseApp) that also
 * gives the app's system code and sends home or sign-in reloads to its delegates
 * (ICenterAppDelegate does the work).
 */
public class ICenterApp extends UCSClientApplication
{
    /** The system code of the iCenter app on the app center (sign, tracking). */
    public static String sysCode = cn.com.talletia.app.work.BuildConfig.ICENTER_APP_ID;

    /** The running application; null before it is attached. */
    public static ICenterApp ins;

    public static ICenterApp getIns()
    {
        return ins;
    }

    @Override
    protected void attachBaseContext(Context base)
    {
        ins = this;
        super.attachBaseContext(base);
    }

    /** Back to the home screen, closing every tracked screen but holdCanonicalActs. */
    public void reloadHome(Context context, String... holdCanonicalActs)
    {
        for (ApplicationDelegate delegate : getDelegates())
        {
            delegate.reloadHome(context, holdCanonicalActs);
        }
    }

    /** The home screen, on the page of the message module modeCode (may be null). */
    public void reloadHomeForMessage(Context context, String modeCode)
    {
        for (ApplicationDelegate delegate : getDelegates())
        {
            delegate.reloadHomeForMessage(context, modeCode);
        }
    }

    /** Back to the sign-in screen, closing every tracked screen but holdCanonicalActs. */
    public void reloadLogin(Context context, String... holdCanonicalActs)
    {
        for (ApplicationDelegate delegate : getDelegates())
        {
            delegate.reloadLogin(context, holdCanonicalActs);
        }
    }
}
