package com.talletia.softda.moa.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.talletia.softda.MainService;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.receiver.WatchHandler;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.android.securityauth.manager.SSOAuthDataFileManager;
import cn.com.talletia.android.securityauth.manager.SSOAuthLoginManager;
import cn.com.talletia.android.securityauth.model.SSOAppToAppData;
import cn.com.talletia.android.securityauth.model.SSOAuthResultData;
import cn.com.talletia.android.securityauth.receiver.SSOAppToLoginReceiver;
import cn.com.talletia.android.util.MmkvUtils;

/**
 * Single sign-on with the apps that ask this app to sign in: keeps the asking app's request
 * (under the key the home screen returns by), shares the signed-in user and the sign-in's token
 * through the sign-in store, and adds the user to the links of the app pages.
 */
public class SSO
{
    private static final String TAG = "SSO";

    static final String KEY_APP_TO_APP_DATA = SSOAppToLoginReceiver.EXTRA_APP_TO_APP_DATA;

    /** Set when a pending request could not be handed back; the app list keeps itself open once. */
    private static boolean appClosePre;

    private Activity activity;

    private SSOAppToAppData appToAppData;

    public SSO()
    {
    }

    public SSO(Activity activity)
    {
        this.activity = activity;
    }

    public SSO(SSOAppToAppData appToAppData)
    {
        this.appToAppData = appToAppData;
    }

    /** The request another app put in the intent that opened this screen, or null. */
    public static SSOAppToAppData getAppToAppData(Activity activity)
    {
        Intent intent = activity.getIntent();
        return intent == null ? null : (SSOAppToAppData) intent.getParcelableExtra(KEY_APP_TO_APP_DATA);
    }

    public static void handleAppToAppData(Activity activity)
    {
        handleAppToAppData(activity, getAppToAppData(activity));
    }

    /** Keeps the request until the user is signed in. */
    public static void handleAppToAppData(Context context, SSOAppToAppData data)
    {
        UcsLog.info(TAG, "handleAppToAppData data[" + data + "]");
        if (data != null)
        {
            MmkvUtils.INSTANCE.put(KEY_APP_TO_APP_DATA, data, "", null);
        }
    }

    /** After a sign-in on the login screen: shares the user, and keeps the asking app's request. */
    public void login(String account, String password)
    {
        saveSignIn(account);
        if (appToAppData != null)
        {
            handleAppToAppData(MainService.appContext, appToAppData);
        }
    }

    /** The apps page: shares the signed-in user with the apps. */
    public void login()
    {
        saveSignIn(MainService.getCurrentAccount());
    }

    /** A request of this app itself: signs in again with the saved user unless signed in. */
    public void doLogin(String account, String password)
    {
        if (1 == NetWorkConstant.loginFlag)
        {
            saveSignIn(account);
            return;
        }
        WatchHandler.getInstance().autoSingleThreadLogin();
    }

    /** The app list: answers a pending request once the user is signed in. */
    public void checkSSOLogin()
    {
        SSOAppToAppData data = MmkvUtils.INSTANCE.getParcelable(KEY_APP_TO_APP_DATA, SSOAppToAppData.class, "", null);
        if (data == null || activity == null || 1 != NetWorkConstant.loginFlag)
        {
            return;
        }
        saveSignIn(MainService.getCurrentAccount());
        if (new SSOAuthLoginManager(activity).backToApp(activity, data))
        {
            MmkvUtils.INSTANCE.removeValueForKey(KEY_APP_TO_APP_DATA, "", null);
        }
        else
        {
            appClosePre = true;
        }
    }

    public boolean isAppClosePre()
    {
        return appClosePre;
    }

    public void resetAppClosePre()
    {
        appClosePre = false;
    }

    /** The link with the signed-in account (and its token, when one is stored) as query values. */
    public static String appendLoginUserInfo(Context context, String url)
    {
        if (SystemUtil.isEmpty(url))
        {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        String account = MainService.getCurrentAccount();
        if (!SystemUtil.isEmpty(account))
        {
            builder.appendQueryParameter("account", account);
        }
        String token = new SSOAuthDataFileManager(context).getToken();
        if (!SystemUtil.isEmpty(token))
        {
            builder.appendQueryParameter("token", token);
        }
        return builder.build().toString();
    }

    private static void saveSignIn(String account)
    {
        if (SystemUtil.isEmpty(account) || MainService.appContext == null)
        {
            return;
        }
        SSOAuthDataFileManager store = new SSOAuthDataFileManager(MainService.appContext);
        SSOAuthResultData data = store.readAuthDataFromFile();
        String token = AccountApiUtils.getSSOToken(MainService.appContext);
        if (data == null || !account.equals(data.getUserId()) || !TextUtils.equals(token, data.getToken()))
        {
            data = new SSOAuthResultData();
            data.setUserId(account);
            data.setToken(token);
            store.saveAuthDataToFile(data);
        }
    }
}
