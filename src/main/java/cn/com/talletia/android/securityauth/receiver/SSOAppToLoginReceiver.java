/*
 * Takes a broadcast, pulls the SSOAppToAppData parcel stored under the SSOAppToAppData extra, and
 * passes it with the raw intent to the subclass's onLogin. The data is null when the extra is
 * absent.
 */
package cn.com.talletia.android.securityauth.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.talletia.android.securityauth.model.SSOAppToAppData;

/**
 * Receives another app's sign-in request; the subclass signs in.
 */
public abstract class SSOAppToLoginReceiver extends BroadcastReceiver {

    public static final String EXTRA_APP_TO_APP_DATA = "SSOAppToAppData";

    @Override
    public void onReceive(Context context, Intent intent) {
        SSOAppToAppData data = intent.getParcelableExtra(EXTRA_APP_TO_APP_DATA);
        onLogin(context, intent, data);
    }

    protected abstract void onLogin(Context context, Intent intent, SSOAppToAppData appToAppData);
}
