/*
 * Checks that the heartbeat receiver takes a wake lock only when the static sign-in flag reads
 * HAS_LOGIN. It sets NetWorkConstant.loginFlag, delivers an empty intent each time, and reads
 * Robolectric's record of the most recent wake lock.
 */
package com.talletia.softda.assist;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.PowerManager;

import com.talletia.softda.MainService;
import com.talletia.softda.receiver.NetWorkConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

/** The heartbeat: while signed in it keeps the device awake for the IM engine's timer check; else it does nothing. */
@RunWith(RobolectricTestRunner.class)
public class HeartBeatReceiverTest
{
    @Test
    public void aHeartbeatChecksTheEngineOnlyWhileSignedIn()
    {
        Application app = RuntimeEnvironment.getApplication();
        // A MainService is created before the receiver runs and is destroyed in the finally block.
        ServiceController<MainService> service = Robolectric.buildService(MainService.class).create();
        try
        {
            NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
            new HeartBeatReceiver().onReceive(app, new Intent());
            // Null means no wake lock was created at all in this run, so the signed-out call
            // acquired nothing.
            assertNull(ShadowPowerManager.getLatestWakeLock());

            NetWorkConstant.loginFlag = NetWorkConstant.HAS_LOGIN;
            new HeartBeatReceiver().onReceive(app, new Intent());
            PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
            // Only the latest lock is inspected, and it must still be held after onReceive has
            // returned.
            assertTrue(lock.isHeld());
        }
        finally
        {
            // loginFlag is static and shared with other tests, so it is reset here even when an
            // assertion above fails.
            NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
            service.destroy();
        }
    }
}
