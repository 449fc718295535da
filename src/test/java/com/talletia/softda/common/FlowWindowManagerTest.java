/*
 * Exercises the delayed floating conference window of the FlowWindowManager singleton. The test
 * toggles the shadowed overlay permission, posts the delayed show, advances the main looper by one
 * second, and then inspects static flags and the views held by the shadow window manager. It
 * covers three cases in order: permission missing, a pending show cancelled, and a show that
 * succeeds and is then tapped. The @After hook hides the window and clears the pending-show flag
 * because both live in static state.
 */
package com.talletia.softda.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talletia.softda.MainService;
import com.talletia.softda.sdk.monitor.bean.ConfInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlowWindowManagerTest
{
    @After
    public void hideWindow()
    {
        // Hiding in FLOWMODE_NORMAL removes any window left attached, so a later test does not
        // find a view already in the window manager.
        FlowWindowManager.getInstance().showOrHideConferenceFlowWindow(false, FlowWindowManager.FLOWMODE_NORMAL);
        FlowWindowManager.setIsNeedShowWhenPermissionOpen(false);
    }

    @Test
    public void floatWindowWaitsForTheOverlayPermissionShowsTheConferenceAndTapLeadsBack()
    {
        Application app = RuntimeEnvironment.getApplication();
        // The static MainService.appContext is set to the test application before the manager is
        // obtained.
        MainService.appContext = app;
        FlowWindowManager manager = FlowWindowManager.getInstance();

        // No overlay permission: nothing shows, the window is marked to show once it is given.
        ShadowSettings.setCanDrawOverlays(false);
        // The show is only posted, so nothing happens until the looper is advanced. The successful
        // case below shows that one second covers the delay.
        manager.showConferenceFlowWindowPostDelayed();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(FlowWindowManager.isHasShowView());
        // Instead of showing the window, the manager records that it should appear once the
        // permission is granted.
        assertTrue(FlowWindowManager.isNeedShowWhenPermissionOpen());

        // The screen came back before the delay ran out: the window stays away.
        ShadowSettings.setCanDrawOverlays(true);
        ConfInfo info = new ConfInfo();
        info.confName = "Weekly sync";
        // This conference name is the text the window is expected to show later.
        manager.setTraceConfInfo(info);
        manager.showConferenceFlowWindowPostDelayed();
        // Removing the runnable before the looper advances means it never runs, even though the
        // permission is now granted.
        manager.removeShowFlowWindowRunnable();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(FlowWindowManager.isHasShowView());

        manager.showConferenceFlowWindowPostDelayed();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(FlowWindowManager.isHasShowView());
        // Robolectric's shadow of the window service keeps every view added through it, and that
        // is how the floating window is found.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windows.getViews();
        // Three shows were posted in this test, but exactly one window exists, from the only one
        // that ran.
        assertEquals(1, views.size());
        TextView window = (TextView) views.get(0);
        assertEquals("Weekly sync", window.getText().toString());

        // A tap opens the conference screen again and takes the window away.
        window.performClick();
        // The tap must start the conference activity, clear the shown flag, and remove the view
        // from the window manager.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.talletia.softda.sdk_ucsp.view.UcspConferenceActivity", started.getComponent().getClassName());
        assertFalse(FlowWindowManager.isHasShowView());
        assertTrue(windows.getViews().isEmpty());
    }
}
