package cn.com.talletia.app.base.commonutils.soft;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.talletia.app.base.R;

/**
 * Whether the device is online.
 */
public final class NetWorkUtil {
    private NetWorkUtil() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True when online; otherwise tells the user there is no network and returns false. */
    public static boolean noNetworkPromptProcessing(Context context) {
        if (isNetworkAvailable(context)) {
            return true;
        }
        MyToast.show(context, R.string.app_base_no_network);
        return false;
    }
}
