/*
 * Drives CallingActivity through Robolectric's lifecycle and checks the static counter
 * MainService.callCount. One test opens an outgoing call to a SIP URI, reads the peer-name and
 * status views, hangs up and tears the activity down. The other opens the screen with no extras.
 * Counts are compared with a value read at the start of each test, since the counter is static and
 * is not reset between tests.
 */
package com.talletia.softda.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.talletia.softda.MainService;
import com.talletia.softda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The call screen that a chat's call button opens (MainService.startCall). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallingActivityTest
{
    @Test
    public void aCallShowsThePeerCountsWhileOpenAndHangingUpClosesIt()
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallingActivity.class);
        intent.putExtra("userUri", "sip:2002@talletia.test");
        // isIncomingCall is static and is read during setup, so it must be set before the activity
        // is built.
        CallingActivity.isIncomingCall = false;
        int before = MainService.callCount;
        ActivityController<CallingActivity> controller = Robolectric.buildActivity(CallingActivity.class, intent).setup();
        CallingActivity activity = controller.get();

        assertEquals("2002", ((TextView) activity.findViewById(R.id.call_peer_name)).getText().toString());
        // no one is signed in on the IM engine here: the call is not placed
        assertEquals(activity.getString(R.string.call_status_failed),
            ((TextView) activity.findViewById(R.id.call_status)).getText().toString());
        // Opening the screen raises the count by one even though the call itself failed.
        assertEquals(before + 1, MainService.callCount);

        activity.findViewById(R.id.call_hang_up).performClick();
        assertTrue(activity.isFinishing());
        // The counter is checked only after the full pause, stop and destroy sequence, where it
        // must be back at its starting value.
        controller.pause().stop().destroy();
        assertEquals(before, MainService.callCount);
    }

    @Test
    public void withoutAPeerTheScreenClosesAndCountsNoCall()
    {
        int before = MainService.callCount;
        // Without the userUri extra the activity is already finishing after setup, and the counter
        // stays unchanged.
        CallingActivity activity = Robolectric.buildActivity(CallingActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(before, MainService.callCount);
    }
}
