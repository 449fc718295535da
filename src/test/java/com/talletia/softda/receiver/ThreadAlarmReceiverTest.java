/*
 * Sends an explicit broadcast to the alarm receiver and checks, through the shadow application's
 * record of started services, that the receiver started ThreadService.
 */
package com.talletia.softda.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.talletia.softda.assist.ThreadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreadAlarmReceiverTest
{
    @Test
    public void alarmStartsTheThreadService()
    {
        Application app = RuntimeEnvironment.getApplication();
        // The intent names the component, so only this receiver gets it; idling lets delivery
        // finish before the started service is looked up.
        app.sendBroadcast(new Intent(app, ThreadAlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(ThreadService.class.getName(), started.getComponent().getClassName());
    }
}
