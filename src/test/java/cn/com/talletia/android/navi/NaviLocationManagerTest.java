/*
 * Checks two behaviours of NaviLocationManager under Robolectric. Switching the location flag off
 * right after construction must leave a registered listener with no reports once the main looper
 * is drained. The static appId set by one manager must survive a later manager built without an
 * id.
 */
package cn.com.talletia.android.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NaviLocationManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // appId is static and outlives each test, so clearing it keeps one test's value out of the
        // next.
        NaviLocationManager.appId = null;
    }

    @Test
    public void turningLocationOffAfterConstructionStopsIt() {
        NaviLocationManager manager = new NaviLocationManager(app, "A00154");
        List<BDLocation> reports = new ArrayList<BDLocation>();
        manager.locationService.registerListener(reports::add);
        manager.setOpenNaviLocationFlag(false);
        // Runs every task queued on the main looper, so a report posted there before the assertion
        // would show up in the list.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reports.isEmpty());
    }

    @Test
    public void aManagerWithoutAnAppIdKeepsTheOneAnEarlierManagerSet() {
        new NaviLocationManager(app, "A00154");
        new NaviLocationManager(app);
        assertEquals("A00154", NaviLocationManager.appId);
    }
}
