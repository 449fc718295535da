/*
 * Checks that the home screen's apps tab lists the apps served by a local app-centre server for
 * the signed-in user. setUp starts that server before signing in, pointing it at the sign-in
 * server's base URL, and then signs in on the engine. The test opens MainActivity, selects the
 * apps tab, pauses and resumes the activity so the list is requested again, and polls until the
 * app names appear. tearDown destroys the activity if one was built, signs out, resets the login
 * flag and stops the server.
 */
package com.talletia.softda.moa.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talletia.softda.EngineWait;
import com.talletia.softda.MainService;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.moa.main.view.TabView;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import cn.com.talletia.account.SignInServer;
import cn.com.talletia.account.SignedIn;
import standin.appcenterserver.AppCenterServer;

/** The moa home's apps tab: the app centre of the app's settings lists its apps for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class AppsTabTest {
    @Rule
    public final SignedIn signedIn = new SignedIn();

    private AppCenterServer server;
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() throws Exception {
        // The app-centre server is given the sign-in server's base URL, so the sign-in from setUp
        // is the one it works with.
        server = AppCenterServer.start(AppCenterServer.DEFAULT_PORT, new File(AppCenterServer.DEFAULT_APPS),
                SignInServer.use().baseUrl());
        MainService.init(RuntimeEnvironment.getApplication());
        DatabaseService.init(RuntimeEnvironment.getApplication());
        EngineWait.signIn("10001", "Passw0rd!");
    }

    @After
    public void tearDown() {
        // home is only set inside the test, so a failure in setUp can leave it null.
        if (home != null) home.pause().stop().destroy();
        EngineWait.signOut();
        NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
        server.stop();
    }

    /**
     * Searches the view tree depth first for a TextView whose text equals the given text. A null
     * view or a view that is neither a TextView nor a group yields false.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView) return text.equals(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private View appsTab() {
        // Forces a measure and layout pass of the whole window at a fixed 1080×1920 before the
        // search, so the tab's list has laid-out children to inspect.
        View root = home.get().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Finds the apps tab by its fragment class among the activity's fragments. It returns null
        // while that fragment is not yet there, which shows() treats as not found.
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof WeAppsFragment) return f.getView();
        }
        return null;
    }

    @Test
    public void theAppsTabListsTheAppCentresApps() {
        home = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the main-looper tasks queued during setup before the tab is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // choosing the tab shares the sign-in (user and token) with the app centre; coming back asks it again
        ((TabView) home.get().findViewById(R.id.tabview)).getChildAt(2).performClick();
        home.pause().resume();
        // The list arrives asynchronously from the server, so the test polls until the first app
        // name is shown.
        EngineWait.waitFor(() -> shows(appsTab(), "新闻"));
        assertTrue(shows(appsTab(), "新闻") && shows(appsTab(), "通讯录"));
    }
}
