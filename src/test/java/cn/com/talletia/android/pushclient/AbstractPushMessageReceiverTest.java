/*
 * Feeds hand-built push message intents straight into a minimal AbstractPushMessageReceiver
 * subclass and checks how the base class routes them. A message whose data has a notify part with
 * an alert must become one notification, built from the subclass's ticker text and the alert, and
 * must not reach the content hook. A message with only content must reach
 * onMessageContentInBackground unchanged and post nothing.
 */
package cn.com.talletia.android.pushclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.com.talletia.android.pushclient.model.MessageData;
import cn.com.talletia.android.pushclient.model.MessageHeader;
import cn.com.talletia.android.pushclient.model.MessageNotify;
import cn.com.talletia.android.pushclient.model.PushMessage;
import cn.com.talletia.android.pushclient.receiver.AbstractPushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbstractPushMessageReceiverTest {

    /** An app's receiver of push messages, as apps write them. */
    static class AppReceiver extends AbstractPushMessageReceiver {
        /**
         * Stays null unless the base class hands the content string to
         * onMessageContentInBackground. Each test uses it to tell which path ran.
         */
        String content;

        @Override
        protected void onMessageContentInBackground(Context context, PushMessage message, String mct) {
            content = mct;
        }

        @Override
        protected int onNotifyCreateIconResId(Context context, PushMessage message, MessageNotify nct) {
            // A system drawable gives the notification the valid small icon Android requires.
            return android.R.drawable.stat_notify_chat;
        }

        @Override
        protected Intent onNotifyCreateTargetIntent(Context context, PushMessage message, MessageNotify nct) {
            // An implicit view intent limited to this app's package, used as the notification's
            // tap target.
            return new Intent(Intent.ACTION_VIEW).setPackage(context.getPackageName());
        }

        @Override
        protected String onNotifyCreateTickerText(Context context, PushMessage message, MessageNotify nct) {
            // The first test expects this text as the notification's title.
            return "Tasks";
        }
    }

    /**
     * Builds the intent the receiver gets. It holds a header with a message id, data with the raw
     * content string, and, only when alert is non-null, a notify part carrying that alert. The
     * PushMessage travels as the "PushMessage" extra on the receiver's ACTION.
     */
    private static Intent delivery(String mct, String alert) {
        MessageHeader header = new MessageHeader();
        header.setMID("m-7");
        MessageData data = new MessageData();
        data.setMCT(mct);
        if (alert != null) {
            MessageNotify nct = new MessageNotify();
            nct.setAlert(alert);
            data.setNCT(nct);
        }
        PushMessage message = new PushMessage();
        message.setMsgHeader(header);
        message.setData(data);
        return new Intent(AbstractPushMessageReceiver.ACTION).putExtra("PushMessage", message);
    }

    @Test
    public void messageWithAlertBecomesANotification() {
        Application app = RuntimeEnvironment.getApplication();
        AppReceiver receiver = new AppReceiver();
        // onReceive is called directly, so no broadcast registration or delivery is involved.
        receiver.onReceive(app, delivery("{\"n\":1}", "You have 1 new task"));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Tasks", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("You have 1 new task", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Null shows the alert path did not also hand the content to the app.
        assertNull(receiver.content);
    }

    @Test
    public void messageWithoutAlertGoesToTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        AppReceiver receiver = new AppReceiver();
        receiver.onReceive(app, delivery("{\"n\":2}", null));

        assertEquals("{\"n\":2}", receiver.content);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Zero notifications shows a message without an alert is never shown to the user.
        assertEquals(0, shadowOf(nm).size());
    }
}
