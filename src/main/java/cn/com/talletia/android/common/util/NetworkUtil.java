/*
 * Tells whether the device has a connected network right now by asking the connectivity service
 * for its active network.
 */
package cn.com.talletia.android.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil
{
    private NetworkUtil()
    {
    }

    public static boolean isNetworkAvailable(Context context)
    {
        // A null context, a missing connectivity service or no active network all give false
        // instead of throwing.
        if (context == null)
        {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
        {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
