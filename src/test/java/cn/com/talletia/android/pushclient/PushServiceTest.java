/*
 * Follows the whole push path using the app's own sign-in, PushService and a local PushServer from
 * stubs/platform-server. The main test logs in through SignInServer, waits for the sign-in to
 * register this app and restart the service, and replays that start on a Robolectric-built
 * PushService. It then advances the looper past the channel check. Afterwards it checks the
 * server's records, the message broadcast, the notification and its tap target, and the sync
 * state, and finally that logout clears auth data, the registration and the connection. Two more
 * tests cover no channel without a saved sign-in, and START_STICKY for a null-intent restart.
 */
package cn.com.talletia.android.pushclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.account.SignInServer;
import cn.com.talletia.android.pushclient.model.PushMessage;
import cn.com.talletia.android.pushclient.service.PushService;
import cn.com.talletia.android.securityauth.manager.SSOAuthDataFileManager;
import cn.com.talletia.app.ztesso.LoginReason;

import com.google.gson.JsonObject;
import com.talletia.softda.moa.StartActivity;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import standin.platformserver.PushServer;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    private PushServer server;
    private ServiceController<PushService> service;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PushTestSupport.resetPushManager();
        server = PushServer.start(PushServer.DEFAULT_PORT, new File("stubs/platform-server"));
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.destroy();
        }
        server.stop();
    }

    @Test
    public void signedInUsersMessageShowsAsTheAppsNotificationAndServerGetsFeedback() throws Exception {
        // the app's sign-in keeps the user and token the channel opens with
        SignInServer.use();
        // An observer that never goes away keeps the account status LiveData active for the rest
        // of the test.
        AccountApiUtils.getServer().liveAccountStatus().observeForever(s -> { });
        AccountApiUtils.getServer().login(app, "10001", "Passw0rd!");
        // the sign-in registers this app for the user and (re)starts the push service, which the host runs
        SignInServer.idleUntil(() -> PushManager.getInstance(app).hasRegister("10001", "A00154", app.getPackageName()));
        // The sign-in first stops the service, and its restart is read from the started-service
        // queue next.
        assertEquals(PushService.ACTION, shadowOf(app).getNextStoppedService().getAction());
        Intent start = shadowOf(app).getNextStartedService();
        // Started services are queued in order, and earlier entries from the same sign-in are
        // skipped until the PushService start turns up.
        while (!PushService.ACTION.equals(start.getAction())) {
            start = shadowOf(app).getNextStartedService(); // the app's start runs its log service before
        }
        // Robolectric records started services but does not run them, so the recorded intent is
        // handed to a service built here.
        service = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
        // the channel check runs 30 s after the start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

        // The server keys registrations as user/app, for example 10001/A00154.
        PushTestSupport.await("registration sync", () -> server.getRegistrations().contains("10001/A00154"));
        PushTestSupport.await("message feedback", () -> !server.getFeedback().isEmpty());

        // The first feedback entry must be a MsgFeedback whose Code.CC is 0000.
        JsonObject feedback = server.getFeedback().get(0);
        assertEquals("MsgFeedback", feedback.get("CNM").getAsString());
        assertEquals("0000", feedback.getAsJsonObject("Code").get("CC").getAsString());

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent delivered = null;
        // The loop keeps the last ACTION_MESSAGE broadcast among all those sent, so unrelated
        // broadcasts are ignored.
        for (Intent i : sent) {
            if (PushService.ACTION_MESSAGE.equals(i.getAction())) {
                delivered = i;
            }
        }
        assertNotNull("message broadcast to the registered app", delivered);
        assertEquals(app.getPackageName(), delivered.getPackage());
        PushMessage message = delivered.getParcelableExtra(PushService.PUSH_MESSAGE_DATA_KEY);
        assertEquals("m-1", message.getMsgId());
        assertEquals("You have 3 new tasks", message.getTitle());

        // the app's receiver shows its notice as the app's notification, and tapping it opens the app
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        PushTestSupport.await("notification", () -> shadowOf(notices).size() > 0);
        Notification notice = shadowOf(notices).getAllNotifications().get(0);
        assertEquals("You have 3 new tasks", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Compared by resource id against the app's launcher drawable.
        assertEquals(com.talletia.softda.R.drawable.launcher_icon, notice.icon);
        // Sending the content PendingIntent records an activity start, which
        // getNextStartedActivity reads back.
        notice.contentIntent.send();
        assertEquals(StartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the server's registration feedback marks the registration as synced
        PushTestSupport.await("sync state", () -> {
            // A null list means nothing could be read yet. An empty list means every registration
            // has been marked as synced.
            java.util.ArrayList<?> unsynced = PushManager.getInstance(app).readUnSyncAppRegData();
            return unsynced != null && unsynced.isEmpty();
        });

        // signing out forgets them, unregisters the user and stops the service, which closes the channel
        assertEquals(1, server.connections().size());
        AccountApiUtils.logout(app, LoginReason.NORMAL);
        assertNull(new SSOAuthDataFileManager(app).readAuthDataFromFile());
        assertFalse(PushManager.getInstance(app).hasRegister("10001", "A00154", app.getPackageName()));
        assertEquals(PushService.ACTION, shadowOf(app).getNextStoppedService().getAction());
        // Logout records a stop request, but the built service keeps running until the test
        // destroys it, which lets the channel close.
        service.destroy();
        service = null;
        PushTestSupport.await("channel closed", () -> server.connections().isEmpty());
    }

    @Test
    public void withoutSignInTheChannelStaysClosed() throws Exception {
        // A registration exists but no sign-in data was saved, so the service has no user or token
        // to open the channel with.
        PushManager.getInstance(app).register("10001", "A00154", app.getPackageName());
        Intent start = new Intent(PushService.ACTION).setPackage(app.getPackageName());
        service = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // A real pause after moving the looper's clock gives any connection time to reach the
        // server before the checks.
        Thread.sleep(500);
        assertTrue(server.getRegistrations().isEmpty());
        assertTrue(server.connections().isEmpty());
    }

    @Test
    public void stickyRestartWithoutAnIntentKeepsTheServiceRunning() {
        service = Robolectric.buildService(PushService.class).create();
        // Calls onStartCommand with a null intent, the way the system restarts a sticky service.
        assertEquals(Service.START_STICKY, service.get().onStartCommand(null, 0, 1));
    }
}
