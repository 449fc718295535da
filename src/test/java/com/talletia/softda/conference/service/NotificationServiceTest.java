/*
 * Checks that NotificationService broadcasts a booked-conference notice only while one is pending.
 * The pending notice is the static Constants.fireOrderConfNotifyStructEvent; the tests set its
 * iCallID, and @After puts it back to 0.
 */
package com.talletia.softda.conference.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.talletia.softda.conference.util.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationServiceTest
{
    /**
     * The action the service's notice broadcast is expected to carry.
     */
    private static final String ACTION = "COM_ZTE_UCS_CONFERENCE_NOTIFICATION";

    @After
    public void tearDown()
    {
        Constants.fireOrderConfNotifyStructEvent.iCallID = 0;
    }

    private List<Intent> broadcastsAfterStart() throws InterruptedException
    {
        Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        // the service checks for a pending notice on a thread of its own
        Thread.sleep(300);
        // After the fixed 300 ms wait, the shadow list holds the broadcasts sent so far, including
        // any sent from the service's own thread.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    @Test
    public void pendingBookedConferenceIsBroadcast() throws Exception
    {
        // A nonzero call id is the pending case; the test without a notice leaves it at 0.
        Constants.fireOrderConfNotifyStructEvent.iCallID = 7;

        List<Intent> sent = broadcastsAfterStart();

        assertEquals(1, sent.size());
        assertEquals(ACTION, sent.get(0).getAction());
    }

    @Test
    public void noNoticeNoBroadcast() throws Exception
    {
        // This relies on iCallID being 0, which tearDown restores after the other test.
        assertTrue(broadcastsAfterStart().isEmpty());
    }
}
