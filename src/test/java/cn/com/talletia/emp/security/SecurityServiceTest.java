/*
 * Runs the security service from its ARouter route. One BaseServer is shared by the class: it is
 * started on port 0 and its base URL is handed to the device check. check observes the returned
 * LiveData and idles the main looper until a result arrives. forcedOut instead reads the value
 * after a single idle. The tests cover device check outcomes by Android ID, forced sign-in after a
 * login grows too old, and encrypt and decrypt round trips.
 */
package cn.com.talletia.emp.security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.lifecycle.LiveData;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import cn.com.talletia.emp.security.device.http.IHostKt;
import cn.com.talletia.emp.security.device.widget.DeviceUpdateWebActivity;
import cn.com.talletia.router.security.DeviceCheckResult;
import cn.com.talletia.router.security.SecurityInterface;
import standin.baseserver.BaseServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The security service as the router gives it: the device check against the stand-in server, login age, encryption. */
@RunWith(RobolectricTestRunner.class)
public class SecurityServiceTest {
    /**
     * Shared by all tests. anUnreachableServerFailsTheCheck stops it and replaces it, so later
     * tests use the new instance.
     */
    private static BaseServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system pick a free port, so the URL is set only after start, once it
        // includes that port.
        server = BaseServer.start(0);
        IHostKt.setDeviceCheckServer(server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private SecurityInterface service() {
        return (SecurityInterface) ARouter.getInstance().build("/cn_com_talletia_app_security/SecurityService").navigation();
    }

    /**
     * Polls for up to 10 seconds with 20 ms sleeps. It returns null if nothing arrives, and the
     * instanceof assertions then fail.
     */
    private DeviceCheckResult check(Activity activity) throws InterruptedException {
        LiveData<DeviceCheckResult> live = service().checkDevice(activity);
        AtomicReference<DeviceCheckResult> result = new AtomicReference<>();
        live.observeForever(result::set);
        long end = System.currentTimeMillis() + 10_000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get();
    }

    private Activity withAndroidId(String id) {
        // The Android ID is written before the activity is built; the register URL below shows the
        // check sends it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aBoundDevicePassesAndAnUnknownOneIsSentToRegister() throws Exception {
        assertTrue(check(withAndroidId("robolectric-device")) instanceof DeviceCheckResult.Success);

        Activity activity = withAndroidId("new-phone-42");
        // An unknown device also gets the registration page started on the passed activity.
        assertTrue(check(activity) instanceof DeviceCheckResult.Unknown);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceUpdateWebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra(DeviceUpdateWebActivity.EXTRA_URL).endsWith("device/register?androidId=new-phone-42"));
    }

    @Test
    public void anUnreachableServerFailsTheCheck() throws Exception {
        Activity activity = withAndroidId("robolectric-device");
        // Stopping the server makes the check fail. The finally block restarts it and re-points
        // the check, so later tests have a server even if the assertion fails.
        server.stop();
        try {
            assertTrue(check(activity) instanceof DeviceCheckResult.Failed);
        } finally {
            server = BaseServer.start(0);
            IHostKt.setDeviceCheckServer(server.baseUrl());
        }
    }

    private boolean forcedOut(Context app, int maxDay) {
        LiveData<Boolean> live = service().checkForceOut(app, maxDay);
        // A single idle is expected to be enough for the value to be set.
        shadowOf(Looper.getMainLooper()).idle();
        return live.getValue();
    }

    @Test
    public void aLoginOlderThanTheLimitForcesSignInAgain() {
        Context app = RuntimeEnvironment.getApplication();
        // No login saved yet: never forced out.
        assertFalse(forcedOut(app, 7));
        // 8 days is 691,200,000 ms, so a 7-day limit forces sign-in and a 9-day limit does not.
        LoginCheckKt.saveLoginTimeMillis(app, System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000);
        assertTrue(forcedOut(app, 7));
        assertFalse(forcedOut(app, 9));
        // Saving stores the current time, so the login age drops to zero, well under 7 days.
        service().saveLoginTime(app);
        assertFalse(forcedOut(app, 7));
    }

    @Test
    public void encryptionRoundTripsWithTheDeviceKeyOrAGivenKey() {
        SecurityInterface s = service();
        String secret = "Passw0rd!";
        String withDeviceKey = s.encrypt(secret);
        assertNotEquals(secret, withDeviceKey);
        assertEquals(secret, s.decrypt(withDeviceKey));
        // Empty key and IV strings still round trip.
        assertEquals(secret, s.decrypt(s.encrypt(secret, "", ""), "", ""));
        String key = "0123456789abcdef";
        String iv = "fedcba9876543210";
        String withKey = s.encrypt(secret, key, iv);
        // A given key yields a ciphertext different from the device key's for the same text.
        assertNotEquals(withDeviceKey, withKey);
        assertEquals(secret, s.decrypt(withKey, key, iv));
    }
}
