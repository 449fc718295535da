package com.talletia.softda;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.login.LoginTask;
import com.talletia.softda.login.interf.UcsLoginUiInterface;
import com.talletia.softda.ocx.OcxNative;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.UcsUser;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import cn.com.talletia.message.MessageAppLifecycle;

/** Test helpers: the IM engine's sign-in, and running the main looper until its answer (from its own thread) is seen, or 10 s pass. */
public final class EngineWait
{
    /**
     * The last sign-in's task, held as the screen that starts it would hold it: the handler of its answer holds it
     * weakly only, so that a garbage collection before the answer would skip the task's end of the sign-in.
     */
    private static LoginTask signingIn;

    private EngineWait()
    {
    }

    public static void waitFor(BooleanSupplier done)
    {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end)
        {
            shadowOf(Looper.getMainLooper()).idle();
            try
            {
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs account in on the IM engine the way the sign-in screen does (LoginTask) and waits for the answer and for
     * the user's friend list that the engine reports after it.
     */
    public static void signIn(String account, String password)
    {
        boolean[] listed = {false};
        ImUiCallbackInterfaceImpl.registerHandler("EngineWait", new Handler(Looper.getMainLooper(), m -> {
            listed[0] |= m.what == ImUiCallbackInterfaceImpl.MSG_GOT_ADDRESS_LIST;
            return true;
        }));
        UcsUser user = new UcsUser();
        user.account = account;
        user.password = password;
        user.deviceId = null;
        MainService.setUcsUser(user);
        NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
        signingIn = new LoginTask(RuntimeEnvironment.getApplication());
        signingIn.execute();
        waitFor(() -> NetWorkConstant.loginFlag == NetWorkConstant.HAS_LOGIN && listed[0]);
        ImUiCallbackInterfaceImpl.unregisterHandler("EngineWait");
    }

    /** Signs out as the app's sign-out does (the engine keeps the user's friends) and waits for the engine's answer. */
    public static void signOutOfTheApp()
    {
        new MessageAppLifecycle().onLogout(RuntimeEnvironment.getApplication());
        waitFor(() -> NetWorkConstant.loginFlag != NetWorkConstant.HAS_LOGIN);
    }

    /**
     * Signs out of the IM engine as the app does and waits for its answer (the program's "WatchService" handler marks
     * the IM signed out); nothing to wait for when no one is signed in on the engine. The engine keeps each user's
     * friends for their next sign-in: the user's friends are removed first, so that the next test's users have none.
     */
    public static void signOut()
    {
        if (OcxNative.jni_bGetUserStatus() == 1)
        {
            for (String uri : DataCacheService.getFriendUriList())
            {
                ImUiInterface.deleteOneAddressList(uri);
            }
            NetWorkConstant.loginFlag = NetWorkConstant.HAS_LOGIN;
            UcsLoginUiInterface.logoutServer();
            waitFor(() -> NetWorkConstant.loginFlag != NetWorkConstant.HAS_LOGIN);
        }
        UcsLoginUiInterface.getUcsLoginCallbackInterface().cleanLoginTimer();
        MainService.newFriends.clear(); // the user's friend requests go with them (MainService.exit)
    }
}
