/*
 * Tests the update check and install flow against a version server started on its default port. A
 * handler subclass records when the request finished and whether the answer said there is no new
 * version, and it exposes the dialog that the base handler builds. await polls those flags while
 * idling the main looper, so callbacks posted from the network thread can run. The forced-update
 * test follows one check through the dialog, the download and the install intent, which must carry
 * a FileProvider content URI with read permission.
 */
package cn.com.talletia.android.appcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.core.content.FileProvider;

import com.talletia.softda.R;

import cn.com.talletia.android.appcheck.http.AppCheckedLatestVersionHttpRequest;
import cn.com.talletia.android.appcheck.http.AppCheckedLatestVersionHttpResponse;
import cn.com.talletia.android.appcheck.http.AppCheckedLatestVersionHttpResponseHandler;
import cn.com.talletia.android.appupdate.AppUpdateManager;
import cn.com.talletia.android.widget.dialog.CustomDialog;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.platformserver.VersionServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppCheckedManagerTest {

    /**
     * Started in setUp and stopped in tearDown for every test, so the fixed port is free again for
     * the next test.
     */
    private VersionServer server;
    private Activity activity;

    /** The handler as the app centre uses it: records the outcome, pops the dialog on a new version. */
    static class Handler extends AppCheckedLatestVersionHttpResponseHandler<AppCheckedLatestVersionHttpResponse> {
        /**
         * Read by await's polling loop on the test thread; volatile makes a write from another
         * thread visible there.
         */
        volatile boolean finished;
        boolean noNewVersion;

        @Override
        protected void onNotHasNewVersion(AppCheckedLatestVersionHttpResponse response) {
            noNewVersion = true;
        }

        @Override
        public void onFinish() {
            finished = true;
        }

        /**
         * updateVersionInfoDialog belongs to the base handler and stays null when there is no new
         * version, as currentVersionGetsNoDialog asserts.
         */
        CustomDialog dialog() {
            return updateVersionInfoDialog;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = VersionServer.start(VersionServer.DEFAULT_PORT, new File("stubs/platform-server"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // FileProvider keeps the folders it read at its first use, and each test has folders of its own
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Calls c about every 20 ms and idles the main looper between calls; after 15 s it fails with
     * an error that names what it was waiting for.
     */
    private static void await(String what, Callable<Boolean> c) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!c.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void forcedPluginUpdateIsOfferedDownloadedAndInstalled() throws Exception {
        AppCheckedManager manager = new AppCheckedManager(activity);
        final Handler handler = new Handler();
        // The two-argument request gives no current version, so the offered 2.0.0 counts as new;
        // compare the four-argument request in currentVersionGetsNoDialog, which passes 2.0.0.
        manager.checkNewVersion(new AppCheckedLatestVersionHttpRequest("XWALK01", activity), handler);
        await("answer", () -> handler.finished);

        CustomDialog dialog = handler.dialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        View content = dialog.getContentView();
        // A forced update shows only the force-update menu, and the ordinary update menu must be
        // hidden.
        assertEquals(View.VISIBLE, content.findViewById(R.id.appchecked_ll_force_update_menu).getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.appchecked_ll_update_menu).getVisibility());
        assertEquals("安装提示", ((TextView) content.findViewById(R.id.appchecked_tv_new_version_titletext_titletext)).getText().toString());

        content.findViewById(R.id.appchecked_btn_force_update).performClick();
        // The tap closes the dialog at once; the download then runs until the install intent is
        // started, which the next await waits for.
        assertFalse(dialog.isShowing());
        await("install", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(manager.getAppStorage(), "update_apps/org.xwalk.core_2.0.0.apk");
        // The expected URI comes from the WorkFileProvider authority, so the installer gets a
        // content link instead of a file path; clearing sCache in setUp makes this lookup use this
        // test's folders.
        assertEquals(FileProvider.getUriForFile(activity, activity.getPackageName() + ".WorkFileProvider", apk), install.getData());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(apk.length() > 0);
    }

    @Test
    public void appUpdateInstallerGetsAContentLinkItMayRead() {
        AppUpdateManager manager = new AppUpdateManager(activity);
        // The file is never created, because the test checks only the intent's data scheme and
        // grant flag.
        manager.installApk(new File(manager.getAppStorage(), "update_apps/com.example_2.0.apk"));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void currentVersionGetsNoDialog() throws Exception {
        AppCheckedManager manager = new AppCheckedManager(activity);
        final Handler handler = new Handler();
        // The current version 2.0.0 matches the version offered, so onNotHasNewVersion runs and no
        // dialog is built.
        manager.checkNewVersion(new AppCheckedLatestVersionHttpRequest("XWALK01", null, "2.0.0", activity), handler);
        await("answer", () -> handler.finished);
        assertTrue(handler.noNewVersion);
        assertEquals(null, handler.dialog());
    }
}
