/*
 * Checks that the app list screen fills its centre container under Robolectric: it initialises the
 * main service, builds and sets up the activity, then pumps the main looper until the container
 * has a child or ten seconds pass, and asserts that a child exists and the screen is still open.
 */
package com.talletia.softda.moa;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.talletia.softda.MainService;
import com.talletia.softda.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.talletia.account.SignedIn;

/** The app list screen opens and hosts the app centre's home page in its container. */
@RunWith(RobolectricTestRunner.class)
public class AppListActivityTest {
    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Test
    public void theAppListOpensTheAppCentreHome() throws Exception {
        // The service is initialised before the activity is built, so setup runs with it in place.
        MainService.init(RuntimeEnvironment.getApplication());
        AppListActivity activity = Robolectric.buildActivity(AppListActivity.class).setup().get();
        ViewGroup root = activity.findViewById(R.id.fl_app_center_root_view);
        // The container may fill only after setup returns, so the loop idles the main looper every
        // 20 ms until a child appears or the 10 000 ms deadline passes. A timeout then fails the
        // first assertion as an empty container.
        long end = System.currentTimeMillis() + 10_000;
        while (root.getChildCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(root.getChildCount() > 0);
        assertTrue(!activity.isFinishing());
    }
}
