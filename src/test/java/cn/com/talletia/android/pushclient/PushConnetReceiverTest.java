/*
 * Drives PushConnetReceiver with the boot and app-removed broadcasts and checks the effects
 * through Robolectric's record of started services. Boot must start this app's PushService with
 * its action, package and environment category. App removal must drop the registration of the
 * other package, keep this app's and start the service again.
 */
package cn.com.talletia.android.pushclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.com.talletia.android.pushclient.model.PushAppReg;
import cn.com.talletia.android.pushclient.receiver.PushConnetReceiver;
import cn.com.talletia.android.pushclient.service.PushService;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushConnetReceiverTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clears the static PushManager state so registrations from earlier tests do not count
        // here.
        PushTestSupport.resetPushManager();
    }

    @Test
    public void bootStartsThePushServiceOfThisApp() {
        new PushConnetReceiver().onReceive(app, new Intent(PushConnetReceiver.ACTION_BOOT_COMPLETED));

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(PushService.ACTION, started.getAction());
        assertEquals(app.getPackageName(), started.getPackage());
        assertTrue(started.hasCategory("cn.com.talletia.emm.push.env.PROD"));
    }

    @Test
    public void removedAppLosesItsRegistration() throws Exception {
        PushManager manager = PushManager.getInstance(app);
        manager.register("10001", "A00154", app.getPackageName());
        manager.register("10001", "B00001", "com.example.removed");
        assertEquals(2, manager.readAppRegData().size());

        new PushConnetReceiver().onReceive(app, new Intent(PushConnetReceiver.ACTION_APP_REMOVED));

        // The clean-up finishes asynchronously, so the test polls until one registration is left.
        // The null check covers a read that yields no list yet.
        PushTestSupport.await("clean-up", () -> {
            List<PushAppReg> regs = manager.readAppRegData();
            return regs != null && regs.size() == 1;
        });
        List<PushAppReg> left = manager.readAppRegData();
        assertEquals(app.getPackageName(), left.get(0).getPackageName());
        // Removal also starts the service again, as a second recorded start.
        assertNotNull(shadowOf(app).getNextStartedService());
    }
}
