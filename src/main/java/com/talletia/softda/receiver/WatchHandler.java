package com.talletia.softda.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talletia.softda.BackgroundService;
import com.talletia.softda.MainService;
import com.talletia.softda.login.interf.UcsLoginCallbackInterface;
import com.talletia.softda.login.interf.UcsLoginUiInterface;
import com.talletia.softda.moa.LoginActivity;
import com.talletia.softda.ocx.UCSLogonPara;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.UcsUser;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Watches the network and signs the saved user in again on its single login thread, so two
 * automatic logins never run at once; takes the engine's sign-out answer (signOutHandler).
 */
public class WatchHandler
{
    private static final String TAG = "WatchHandler";

    /** Login wait, in seconds, before the login counts as timed out. */
    public static final int LOGIN_TIMEOUT_SECONDS = 60;

    private static WatchHandler instance;

    private final ExecutorService loginThread = Executors.newSingleThreadExecutor();

    private NetWorkReceiver receiver;

    /**
     * Registered as "WatchService" with the login layer, where the engine's sign-out answer (-100)
     * goes (as does the logout timer's when the answer does not come).
     */
    public final Handler signOutHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == -100)
            {
                signedOut();
            }
        }
    };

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

    /**
     * The user is signed out of the IM. A sign-out the user asked for (the settings tab's log out)
     * ends as the IM's screens end it: the session is forgotten and the IM's sign-in screen opens in
     * place of the IM's screens.
     */
    void signedOut()
    {
        UcsLoginCallbackInterface callback = UcsLoginUiInterface.getUcsLoginCallbackInterface();
        if (callback != null)
        {
            callback.cleanLogoutTimer();
        }
        if (NetWorkConstant.loginFlag == NetWorkConstant.HAS_LOGIN)
        {
            NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
        }
        Context context = MainService.appContext;
        if (!BackgroundService.isLoggingOut || context == null)
        {
            return;
        }
        BackgroundService.isLoggingOut = false;
        MainService.exit(false);
        context.startActivity(new Intent(context, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
