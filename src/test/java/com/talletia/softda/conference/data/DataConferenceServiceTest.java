/*
 * Tests the start path of DataConferenceService and how it registers its receiver. The first test
 * sets the static sign-in flag, starts the service with terminal and password extras, and inspects
 * the broadcasts recorded by the shadow application. The second creates the service and scans the
 * registered receivers for the control action. The @After hook resets the flag, since it is static
 * and would otherwise leak into later tests.
 */
package com.talletia.softda.conference.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.talletia.softda.receiver.NetWorkConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataConferenceServiceTest
{
    @After
    public void signOut()
    {
        NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
    }

    @Test
    public void startingWhileSignedInAnswersAlreadyRegistered()
    {
        NetWorkConstant.loginFlag = NetWorkConstant.HAS_LOGIN;
        Application app = RuntimeEnvironment.getApplication();
        // The intent carries the usual start extras, so the sign-in flag is the only thing that
        // sets this case apart.
        Intent start = new Intent(app, DataConferenceService.class).putExtra("Terminal", "8001").putExtra("Password", "pw");

        // create followed by startCommand follows the order Android uses, and the broadcast is
        // expected from the start command.
        Robolectric.buildService(DataConferenceService.class, start).create().startCommand(0, 1);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("com.talletia.ucs.broadcast.register", sent.get(0).getAction());
        // The test expects 2 in this case; -1 is only the fallback value, so a broadcast missing
        // the extra fails the check.
        assertEquals(2, sent.get(0).getIntExtra("RegisterResult", -1));
        // The sign-in state is left as it was: no second sign-in is started.
        assertEquals(NetWorkConstant.HAS_LOGIN, NetWorkConstant.loginFlag);
    }

    @Test
    public void memberControlIsTakenOnlyFromTheAppItself()
    {
        Robolectric.buildService(DataConferenceService.class).create();

        int found = 0;
        // Each wrapper pairs a registered receiver with its intent filter and the flags passed
        // when it was registered.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
        {
            if (w.intentFilter.hasAction("com.talletia.ucs.receive.data_conference_control_event"))
            {
                found++;
                // flags is a bit mask, so the NOT_EXPORTED bit is tested with & rather than by
                // equality.
                assertTrue("the control receiver is not exported", (w.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
            }
        }
        // Exactly one match is required, so registering the action twice also fails the test.
        assertEquals(1, found);
    }
}
