/*
 * Fills in the hooks of the app-center push receiver base. Content arriving in the background is
 * only logged. Each notification gets the launcher icon, the app name as its ticker text and an
 * intent that launches the app.
 */
package com.talletia.softda.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.talletia.android.pushclient.model.MessageNotify;
import cn.com.talletia.android.pushclient.model.PushMessage;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.receiver.AbstractAppcenterPushMessageReceiver;

import com.talletia.softda.R;
import com.talletia.softda.util.UcsLog;

/**
 * The app's receiver of the push service's messages (PushService.ACTION_MESSAGE, declared in the
 * manifest): a message with a notice shows as the app's notification, which opens the app.
 */
public class PushMessageReceiver extends AbstractAppcenterPushMessageReceiver
{
    private static final String TAG = "PushMessageReceiver";

    @Override
    protected void onMessageContentInBackground(Context context, PushMessage message, String mct)
    {
        // Only logged; nothing is shown or stored for this content.
        UcsLog.i(TAG, "push message " + message.getMsgId() + " content[" + mct + "]");
    }

    @Override
    protected int onNotifyCreateIconResId(Context context, PushMessage message, MessageNotify nct)
    {
        return R.drawable.launcher_icon;
    }

    @Override
    protected Intent onNotifyCreateTargetIntent(Context context, PushMessage message, MessageNotify nct)
    {
        // getLaunchIntentForPackage gives null when the package has no launcher activity;
        // otherwise a tap on the notification opens the app's main screen, as the launcher would.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    @Override
    protected String onNotifyCreateTickerText(Context context, PushMessage message, MessageNotify nct)
    {
        return context.getString(R.string.app_name);
    }
}
