/*
 * Handles every package broadcast that carries data in the same way. After logging the action, it
 * sets the application's reload flag for local apps and starts the push service.
 */
package cn.com.talletia.emm.appcenter.pluginlib.base.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.talletia.android.app.common.receiver.BaseBroadcastReceiver;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.pushclient.PushManager;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;

/**
 * Logs package add/remove/replace broadcasts and flags the local app list for reloading.
 */
public class PackageActionsReceiver extends BaseBroadcastReceiver {

    private static final String TAG = PackageActionsReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The data string looks like package:com.example.app, which becomes com.example.app once
        // the prefix is removed; intents without data are ignored.
        String packageName = intent.getDataString();
        if (packageName == null) {
            return;
        }
        packageName = packageName.replace("package:", "");
        String intentAction = intent.getAction();
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intentAction)) {
            Log.i(TAG, "PACKAGE_REMOVED: " + packageName);
        }
        if (Intent.ACTION_PACKAGE_ADDED.equals(intentAction)) {
            Log.i(TAG, "PACKAGE_ADDED: " + packageName);
        }
        if (Intent.ACTION_PACKAGE_REPLACED.equals(intentAction)) {
            Log.i(TAG, "PACKAGE_REPLACED: " + packageName);
        }
        // Reached for any action, not only the three logged above, so every received intent with
        // data sets the flag and starts the push service.
        Log.i(TAG, "setNeedloadAllLocalApps: true");
        AppcenterApplication.setNeedloadAllLocalApps(context.getApplicationContext(), true);
        PushManager.getInstance(context).startPushService();
    }
}
