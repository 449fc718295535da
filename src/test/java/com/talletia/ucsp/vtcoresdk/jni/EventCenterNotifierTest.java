/*
 * Checks that static event-center callbacks reach only the listeners registered for their own
 * interface, and stop reaching a listener once it is removed, by having two lambdas append tagged
 * strings to one shared list.
 */
package com.talletia.ucsp.vtcoresdk.jni;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventCenterNotifierTest
{
    @Test
    public void coreEventsReachTheListenersOfTheirKindUntilRemoved()
    {
        final List<String> got = new ArrayList<>();
        EventCenterNotifier.ILoginResultListener login = result -> got.add("login " + result);
        EventCenterNotifier.ILogOutResultListener logout = result -> got.add("logout " + result);
        EventCenterNotifier.addListener(EventCenterNotifier.ILoginResultListener.class, login);
        EventCenterNotifier.addListener(EventCenterNotifier.ILogOutResultListener.class, logout);
        try
        {
            EventCenterNotifier.onLoginResult(3);
            // A call-status event goes to neither of these listener types, so it must add nothing
            // to the list.
            EventCenterNotifier.onCallStatus(1, "", 0, "100", "");

            EventCenterNotifier.removeListener(EventCenterNotifier.ILoginResultListener.class, login);
            // The login listener has been removed, so result 4 must not appear in the list.
            EventCenterNotifier.onLoginResult(4);
            EventCenterNotifier.onLogOutResult(0);
        }
        finally
        {
            // Removing the listener in finally keeps the static registry from holding it into
            // later tests, even when a call above throws.
            EventCenterNotifier.removeListener(EventCenterNotifier.ILogOutResultListener.class, logout);
        }

        List<String> expected = new ArrayList<>();
        expected.add("login 3");
        expected.add("logout 0");
        // List equality checks both the entries and their order, so one extra or reordered
        // delivery fails the test.
        assertEquals(expected, got);
    }
}
