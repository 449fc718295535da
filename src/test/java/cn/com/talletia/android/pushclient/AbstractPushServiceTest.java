/*
 * Runs an app-written subclass of AbstractPushService under Robolectric against a local
 * PushServer, started on its default port from stubs/platform-server. Each test resets the
 * PushManager singleton, saves a signed-in user and then creates and starts the service. The first
 * test jumps the main looper's clock past the delayed channel check and waits for the notification
 * the server's message produces. The second destroys the service before that check and expects the
 * server to see no connection.
 */
package cn.com.talletia.android.pushclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.pushclient.model.PushMessage;
import cn.com.talletia.android.pushclient.service.AbstractPushService;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import standin.platformserver.PushServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbstractPushServiceTest {

    /** An app's own push service, as apps write it on the base class. */
    public static class AppPushService extends AbstractPushService {
        @Override
        protected Intent createTargetIntent(PushMessage message) {
            return new Intent(Intent.ACTION_VIEW).setPackage(getPackageName());
        }

        @Override
        protected String getPushClientAppID() {
            return "A00154";
        }

        @Override
        protected int getPushIconResId() {
            return android.R.drawable.stat_notify_chat;
        }

        @Override
        protected String getPushTickerText() {
            return "New message";
        }

        @Override
        protected int getPushServerConfgXmlID() {
            // Finds the server config XML by name at run time, so whatever id the build assigned
            // is used. getIdentifier returns 0 when no such resource exists.
            return getResources().getIdentifier("map_push_server_config", "xml", getPackageName());
        }

        @Override
        protected PushMessage onCreatePushMessage(String json) {
            // Turns the raw JSON the service receives into the message model through JsonUtil.
            return JsonUtil.fromJson(json, PushMessage.class);
        }
    }

    private PushServer server;
    private ServiceController<AppPushService> service;

    @Before
    public void setUp() throws Exception {
        // PushManager keeps a static instance and registration list. Resetting them stops one
        // test's state from reaching the next.
        PushTestSupport.resetPushManager();
        server = PushServer.start(PushServer.DEFAULT_PORT, new File("stubs/platform-server"));
    }

    @After
    public void tearDown() {
        if (service != null) {
            // Destroys a service the test left running, so it does not outlive the test.
            service.destroy();
        }
        try {
            // stop can throw when the server is already down. Catching it keeps tearDown from
            // replacing the test's own result.
            server.stop();
        } catch (Exception e) {
            // already stopped
        }
    }

    @Test
    public void signedInUsersMessageBecomesANotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushTestSupport.signIn(app, "10001", "tok-1");
        // startCommand(0, 1) passes flags 0 and start id 1 to onStartCommand.
        service = Robolectric.buildService(AppPushService.class).create().startCommand(0, 1);
        // the channel is opened by the check that runs 10 s after the start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted asynchronously. await polls, idling the main looper between
        // checks, until exactly one notification exists or 15 s pass.
        PushTestSupport.await("notification", () -> shadowOf(nm).size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("You have 3 new tasks", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The ticker comes from getPushTickerText, while the title comes from the message the
        // server sent.
        assertEquals("New message", n.tickerText.toString());
    }

    @Test
    public void destroyedServiceOpensNoChannel() throws Exception {
        PushTestSupport.signIn(RuntimeEnvironment.getApplication(), "10001", "tok-1");
        service = Robolectric.buildService(AppPushService.class).create().startCommand(0, 1);
        // Destroying before the looper is advanced means the delayed check is still pending when
        // the service goes away.
        service.destroy();
        service = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // Idling only moves the looper's clock. This real pause gives any connection attempt time
        // to reach the server before the assertion.
        Thread.sleep(500);
        assertTrue(server.connections().isEmpty());
    }
}
