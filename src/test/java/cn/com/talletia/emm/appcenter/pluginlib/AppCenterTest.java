package cn.com.talletia.emm.appcenter.pluginlib;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import cn.com.talletia.android.securityauth.manager.SSOAuthDataFileManager;
import cn.com.talletia.android.securityauth.model.SSOAuthResultData;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.interfaces.AppCenterInterface;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;
import standin.appcenterserver.AppCenterServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app centre plug-in in its host (an activity that gives it a container, as the apps tab
 * does), against the app centre stand-in: the home pages list the server's apps, a tap opens one,
 * and the add page adds one.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCenterTest {

    /** The host: a container for the plug-in's screens, and the actions it asks for. */
    public static class Host extends Activity implements AppCenterInterface {
        FrameLayout container;
        final List<String> actions = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            container = new FrameLayout(this);
            setContentView(container);
        }

        @Override public void doAction(String pageKey) { actions.add(pageKey); }
        @Override public void onDestroy() { super.onDestroy(); }
        @Override public void onResume() { super.onResume(); }
        @Override public void onBackPressed() { }
        @Override public void onNewIntent(Intent intent) { super.onNewIntent(intent); }
        @Override public String gennerateLocalWebAppURL(AppInfoVO appInfo) { return "file:///android_asset/" + appInfo.getAppId(); }
        @Override public void showHeaderMenuBar() { }
        @Override public void hideHeaderMenuBar() { }
        @Override public void showFooterMenuBar() { }
        @Override public void hideFooterMenuBar() { }
    }

    private AppCenterServer server;

    @Before
    public void setUp() throws Exception {
        server = AppCenterServer.start(AppCenterServer.DEFAULT_PORT, new File(AppCenterServer.DEFAULT_APPS));
        // FileProvider keeps the folders it read at its first use, and each test has folders of its own
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AppcenterApplication app;

    private Host openAppCentre(String token) {
        SSOAuthResultData auth = new SSOAuthResultData();
        auth.setUserId("10001");
        auth.setToken(token);
        new SSOAuthDataFileManager(RuntimeEnvironment.getApplication()).saveAuthDataToFile(auth);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        app = new AppcenterApplication();
        app.init(host, host.container);
        app.setAppCenterLoadDataAddress("127.0.0.1", String.valueOf(AppCenterServer.DEFAULT_PORT), false, true);
        app.startMain();
        return host;
    }

    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static String dump(View v, String indent) {
        StringBuilder sb = new StringBuilder(indent + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight()
                + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + "\n");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(dump(((ViewGroup) v).getChildAt(i), indent + " "));
        }
        return sb.toString();
    }

    private static boolean idleUntil(Host host, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            layOut(host.getWindow().getDecorView());
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void homeListsTheServersAppsAndOpensOne() throws Exception {
        Host host = openAppCentre("appcenter-token");
        // the first visit stores the server's apps; coming back to the tab shows them
        idleUntil(host, () -> find(host.container, "通讯录") != null);
        app.onResume();
        boolean shown = idleUntil(host, () -> find(host.container, "通讯录") != null && find(host.container, "新闻") != null);
        assertTrue(dump(host.container, ""), shown);
        // a tap on the address book (an action app) asks the host for its action
        ((View) find(host.container, "通讯录").getParent()).performClick();
        assertTrue(idleUntil(host, () -> !host.actions.isEmpty()));
        assertEquals("app:action:addressbook", host.actions.get(0));
    }

    /** The last view with [id] under [v], in layout order. */
    private static View last(View v, int id) {
        View found = v.getId() == id ? v : null;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = last(((ViewGroup) v).getChildAt(i), id);
            if (f != null) found = f;
        }
        return found;
    }

    /** The add page, opened from the apps page; [name]'s [button] tapped. */
    private Host add(String name, int button) throws Exception {
        Host host = openAppCentre("appcenter-token");
        idleUntil(host, () -> find(host.container, "通讯录") != null);
        app.onResume();
        assertTrue(idleUntil(host, () -> find(host.container, "新闻") != null));
        // the tile after the apps opens the add page, which lists the apps the user can add
        // the page's load rebuilds the tables that the home's sync rebuilds: the page opens once the database tasks are done,
        // and is opened again from the apps page when its load met the sync all the same
        for (int tries = 0; tries < 3 && find(host.container, name) == null; tries++) {
            if (tries > 0) host.container.findViewById(R.id.ll_menu_back).performClick();
            idleUntil(host, () -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0 && find(host.container, "新闻") != null);
            last(host.container, R.id.rl_app).performClick();
            idleUntil(host, () -> find(host.container, name) != null);
        }
        assertTrue(dump(host.container, ""), find(host.container, name) != null);
        ((View) find(host.container, name).getParent().getParent()).findViewById(button).performClick();
        return host;
    }

    @Test
    public void aNativeAppIsDownloadedFromTheServerAndItsInstallOpens() throws Exception {
        Host host = add("报销", R.id.ib_app_download);
        // the screen waits until the package is written
        File apk = new File(app.getAppStorage(), "update_apps/com.example.expenses_3.2.apk");
        for (int i = 0; i < 500 && apk.length() < new File("stubs/appcenter-server/files/apps/expenses.apk").length(); i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(host).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(FileProvider.getUriForFile(host, host.getPackageName() + ".WorkFileProvider", apk), install.getData());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // the add page redraws its rows (as when it comes back from the installer): the package stays
        ((BaseAdapter) ((ListView) host.container.findViewById(R.id.lv_addable_apps)).getAdapter()).notifyDataSetChanged();
        layOut(host.getWindow().getDecorView());
        assertTrue(apk.exists());
        // the download completed: the app centre reports it
        assertTrue(idleUntil(host, () -> Integer.valueOf(1).equals(server.downloadCounts().get("A003"))));
        host.container.findViewById(R.id.ll_menu_back).performClick();
    }

    @Test
    public void aWebAppAddedOnTheAddPageIsCountedAndShownOnTheAppsPage() throws Exception {
        Host host = add("问卷", R.id.tv_app_add);
        assertTrue(idleUntil(host, () -> Integer.valueOf(1).equals(server.downloadCounts().get("A004"))));

        host.container.findViewById(R.id.ll_menu_back).performClick();
        assertTrue(dump(host.container, ""), idleUntil(host, () -> find(host.container, "问卷") != null));
    }

    @Test
    public void zUnknownTokenGetsNoApps() throws Exception {
        Host host = openAppCentre("stale-token");
        assertFalse(idleUntil(host, () -> find(host.container, "新闻") != null));
    }
}
