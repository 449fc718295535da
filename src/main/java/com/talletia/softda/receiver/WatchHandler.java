package com.talletia.softda.receiver;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.talletia.softda.MainService;
import com.talletia.softda.login.interf.UcsLoginCallbackInterface;
import com.talletia.softda.login.interf.UcsLoginUiInterface;
import com.talletia.softda.ocx.UCSLogonPara;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.UcsUser;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Watches the network and signs the saved user in again on its single login thread, so two
 * automatic logins never run at once.
 */
public class WatchHandler
{
    private static final String TAG = "WatchHandler";

    /** Login wait, in seconds, before the login counts as timed out. */
    public static final int LOGIN_TIMEOUT_SECONDS = 60;

    private static WatchHandler instance;

    private final ExecutorService loginThread = Executors.newSingleThreadExecutor();

    private NetWorkReceiver receiver;

    public static synchronized WatchHandler getInstance()
    {
        if (instance == null)
        {
            instance = new WatchHandler();
        }
        return instance;
    }

    /** Starts following the connectivity changes (once). */
    public synchronized void startWatch()
    {
        Context context = MoaGlobalVarManager.getAppContext();
        if (receiver != null || context == null)
        {
            return;
        }
        receiver = new NetWorkReceiver();
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Queues a login of the saved user on the login thread. */
    public void autoSingleThreadLogin()
    {
        loginThread.execute(new Runnable()
        {
            @Override
            public void run()
            {
                loginSavedUser();
            }
        });
    }

    /**
     * Signs the saved user in unless a login runs, the user is signed in or exited, there is no
     * saved account and password, or no network. Returns whether the login was sent.
     */
    boolean loginSavedUser()
    {
        int flag = NetWorkConstant.loginFlag;
        if (flag == NetWorkConstant.IN_LOGIN || flag == NetWorkConstant.HAS_LOGIN || flag == NetWorkConstant.EXIT)
        {
            UcsLog.d(TAG, "no auto login, loginFlag=" + flag);
            return false;
        }
        UcsUser user = MainService.getUcsUser();
        if (user == null || SystemUtil.isEmpty(user.account) || SystemUtil.isEmpty(user.password))
        {
            UcsLog.d(TAG, "no auto login, no saved user");
            return false;
        }
        if (!NetWorkReceiver.isNetworkAvailable())
        {
            UcsLog.d(TAG, "no auto login, no network");
            return false;
        }
        UCSLogonPara para = new UCSLogonPara();
        para.chSoftPhone = SystemUtil.constructSipAccountIfNeed(user.account);
        para.chPassword = user.password;
        para.chVersion = "1.00.20111010.01";
        boolean sent = UcsLoginUiInterface.userLogin(6, para);
        UcsLoginCallbackInterface callback = UcsLoginUiInterface.getUcsLoginCallbackInterface();
        if (sent && callback != null)
        {
            callback.startLoginTimer(LOGIN_TIMEOUT_SECONDS);
        }
        return sent;
    }

    /** Signs the user out of the server (kicked or leaving): no automatic login follows. */
    public void logoutMoa()
    {
        UcsLog.i(TAG, "logoutMoa");
        NetWorkConstant.loginFlag = NetWorkConstant.EXIT;
        UcsLoginUiInterface.logoutServer();
        UcsLoginCallbackInterface callback = UcsLoginUiInterface.getUcsLoginCallbackInterface();
        if (callback != null)
        {
            callback.startLogoutTimer();
        }
    }

    public void logout()
    {
        logoutMoa();
    }
}
