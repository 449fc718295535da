/*
 * Answers connectivity broadcasts by recording in NetWorkConstant.networkState whether the active
 * network is connected. WatchHandler.startWatch registers it at runtime. Its static queries ask
 * ConnectivityManager afresh on each call rather than reading that field. They use
 * MoaGlobalVarManager's app context, so they report no network while that context is null.
 */
package com.talletia.softda.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.UcsLog;

/**
 * Follows the connectivity changes: keeps NetWorkConstant.networkState.
 */
public class NetWorkReceiver extends BroadcastReceiver
{
    private static final String TAG = "NetWorkReceiver";

    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Other actions delivered to this receiver leave networkState as it was.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
        {
            return;
        }
        boolean connected = isNetworkConnected(context);
        // 1 for connected and 0 otherwise, the values NetWorkConstant documents for this field.
        NetWorkConstant.networkState = connected ? 1 : 0;
        UcsLog.i(TAG, "network connected[" + connected + "] loginFlag[" + NetWorkConstant.loginFlag + "]");
    }

    /**
     * A null context and a missing ConnectivityManager both give null, which callers treat as
     * disconnected.
     */
    private static NetworkInfo activeNetwork(Context context)
    {
        if (context == null)
        {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context)
    {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected()
    {
        return isNetworkConnected(MoaGlobalVarManager.getAppContext());
    }

    /**
     * A connected network counts as available; whether it actually reaches the internet is not
     * checked.
     */
    public static boolean isNetworkAvailable()
    {
        return isNetworkConnected();
    }

    /** TYPE_NONE, TYPE_WIFI or TYPE_MOBILE. */
    public static int getNetworkType()
    {
        NetworkInfo info = activeNetwork(MoaGlobalVarManager.getAppContext());
        if (info == null || !info.isConnected())
        {
            return TYPE_NONE;
        }
        // Any connected type other than Wi-Fi, such as Ethernet or Bluetooth, is reported as
        // TYPE_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }
}
