/*
 * Base push receiver for the app center that overrides onMessageContentInBackgroundPre with an
 * empty body, so subclasses do nothing at that step unless they override it again.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.common.receiver;

import android.content.Context;

import cn.com.talletia.android.pushclient.model.PushMessage;
import cn.com.talletia.android.pushclient.receiver.AbstractPushMessageReceiver;

public abstract class AbstractAppcenterPushMessageReceiver extends AbstractPushMessageReceiver {

    @Override
    protected void onMessageContentInBackgroundPre(Context context, PushMessage message, String actionId) {

    }

}
