/*
 * Runs the app from its launcher activity under Robolectric as a standalone program. main runs Run
 * through JUnitCore, prints any failure traces and exits with 0 on success or 1 otherwise. Host
 * makes the sandbox install the manifest's content providers before each test. Run starts the
 * local servers and steps through at most five started screens, signing in on the sign-in screen.
 * It then tours the home screen's drawer and tabs, printing texts and writing PNG pictures, runs
 * the push service and taps its notification. Each server added to the servers list is closed in
 * start's finally block.
 */
package com.talletia.softda;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;
import com.talletia.softda.ui.HomeActivity;
import com.talletia.softda.ui.widget.ZmailTabItem;
import com.talletia.ztediscover.widget.DiscoverTopBar;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.com.talletia.account.SignInServer;
import cn.com.talletia.account.ui.LoginActivity;
import cn.com.talletia.android.pushclient.service.PushService;
import cn.com.talletia.app.work.ui.widget.AppDownloadConfirmDialog;
import standin.accountserver.AccountServer;
import standin.appcenterserver.AppCenterServer;
import standin.approvalserver.ApprovalServer;
import standin.baseserver.BaseServer;
import standin.calendarserver.CalendarServer;
import standin.documentserver.DocumentServer;
import standin.favoriteserver.FavoriteServer;
import standin.holidayserver.HolidayServer;
import standin.mailserver.MailServer;
import standin.newsserver.NewsServer;
import standin.platformserver.PushServer;
import standin.platformserver.VersionServer;
import standin.searchserver.SearchServer;
import standin.signserver.SignServer;
import standin.taskserver.TaskServer;
import standin.workserver.WorkServer;

/**
 * The start command (README): runs the app in Robolectric from the manifest's launcher activity
 * with the real Application class, the host creating the manifest's content providers before it as
 * Android does. The stand-in servers of stubs/ run at the addresses the app's settings and
 * constants name (the account server at 18380 for the sign-in and the account information alike).
 * It follows the screens the app opens (on the sign-in screen it signs in as 10001), prints the
 * texts of the home screen's drawer and tabs (pictures target/start-NAME.png), taps the Mail tab and
 * confirms the mail app's download, and prints the last screen's texts and writes a PNG of it to
 * target/start.png. It then runs the push service that the sign-in started, prints the notification
 * of the message pushed to 10001 and taps it. An example, not a test.
 */
public class StartApp {

    public static void main(String[] args) {
        // Running Run through JUnitCore lets the Host runner build the Robolectric sandbox that
        // the Android code needs.
        Result result = new JUnitCore().run(Run.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // The exit code is 0 when every test passed and 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The host's part that Android does before the Application: it creates the manifest's content providers. */
    public static class Host extends RobolectricTestRunner {
        public Host(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrapped) throws Throwable {
            // getTestEnvironment returns the environment as an Object, so
            // setInstallContentProviders is looked up by name on its class.
            Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
            environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
            // The flag is set before super.beforeTest, which sets up the application, so the
            // providers are created before the Application.
            super.beforeTest(sandbox, method, bootstrapped);
        }
    }

    @RunWith(Host.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp") // a phone's size
    public static class Run {
        /**
         * Holds a closer for each server in start order; start closes every one of them in its
         * finally block, even when the run fails.
         */
        private final List<AutoCloseable> servers = new ArrayList<>();

        @Test
        public void start() throws Exception {
            try {
                startServers();
                run();
            } finally {
                for (AutoCloseable server : servers) server.close();
            }
        }

        /** Each stand-in server at the address the app's settings and constants name. */
        private void startServers() throws Exception {
            AccountServer account = AccountServer.start(AccountServer.DEFAULT_PORT, new File(AccountServer.DEFAULT_ACCOUNTS));
            servers.add(account::stop);
            // The app center server is given the account server's base URL, so the account server
            // must be started first.
            AppCenterServer appCenter = AppCenterServer.start(AppCenterServer.DEFAULT_PORT,
                    new File(AppCenterServer.DEFAULT_APPS), account.baseUrl());
            servers.add(appCenter::stop);
            // the app's base settings and its search settings name one address
            HttpServer base = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), BaseServer.DEFAULT_PORT), 0);
            // Both BaseServer and SearchServer register their handlers on one HttpServer, which is
            // started only after both are in place.
            BaseServer.start(base, new File(BaseServer.DEFAULT_CONFIG), new File(BaseServer.DEFAULT_DEVICES));
            SearchServer.start(base, new File(SearchServer.DEFAULT_RECORDS));
            base.start();
            // stop(0) closes the server without waiting for open exchanges to finish.
            servers.add(() -> base.stop(0));
            servers.add(WorkServer.start(WorkServer.DEFAULT_PORT, new File(WorkServer.DEFAULT_DATA))::stop);
            servers.add(TaskServer.start(TaskServer.DEFAULT_PORT, new File(TaskServer.DEFAULT_SEED))::stop);
            servers.add(ApprovalServer.start(ApprovalServer.DEFAULT_PORT, new File(ApprovalServer.DEFAULT_SEED))::stop);
            servers.add(FavoriteServer.start(FavoriteServer.DEFAULT_PORT, new File(FavoriteServer.DEFAULT_STORE))::stop);
            servers.add(NewsServer.start(NewsServer.DEFAULT_PORT, new File(NewsServer.DEFAULT_DATA))::stop);
            servers.add(DocumentServer.start(DocumentServer.DEFAULT_PORT, new File(DocumentServer.DEFAULT_SEED))::stop);
            servers.add(SignServer.start(SignServer.DEFAULT_PORT, new File(SignServer.DEFAULT_SEED))::stop);
            servers.add(CalendarServer.start(CalendarServer.DEFAULT_PORT, new File(CalendarServer.DEFAULT_DATA))::stop);
            servers.add(HolidayServer.start(HolidayServer.DEFAULT_PORT, new File(HolidayServer.DEFAULT_TOPICS))::stop);
            servers.add(MailServer.start(MailServer.DEFAULT_PORT, MailServer.DEFAULT_ACCOUNTS)::stop);
            servers.add(VersionServer.start(VersionServer.DEFAULT_PORT, new File(VersionServer.DEFAULT_DIR))::stop);
            servers.add(PushServer.start(PushServer.DEFAULT_PORT, new File(VersionServer.DEFAULT_DIR))::stop);
        }

        private void run() throws Exception {
            // the device: its Android ID is bound to 10001 at the device check (stubs/base-server)
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID, "robolectric-device");
            // The launcher activity is found with an ACTION_MAIN and CATEGORY_LAUNCHER query
            // limited to the app's package, and the first match is used.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launch, 0);
            Intent intent = new Intent(launch).setClassName(
                    found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
            Activity screen = null;
            // Each pass builds the activity named by the last started intent; the loop stops at
            // HomeActivity, when nothing further was started, or after five screens.
            for (int i = 0; i < 5 && intent != null && !(screen instanceof HomeActivity); i++) {
                System.out.println("screen: " + intent.getComponent().getClassName());
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                // setup runs create, start and resume, and the following idle lets the screen post
                // its first work.
                screen = Robolectric.buildActivity(type, intent).setup().get();
                ShadowLooper.idleMainLooper();
                if (screen instanceof LoginActivity) {
                    System.out.println("sign in: 10001");
                    ((EditText) screen.findViewById(cn.com.talletia.account.R.id.login_ed_username)).setText("10001");
                    ((EditText) screen.findViewById(cn.com.talletia.account.R.id.login_ed_password)).setText("Passw0rd!");
                    screen.findViewById(cn.com.talletia.account.R.id.login_btn_login).performClick();
                    // Waits until the sign-in has started the next activity; peek leaves that
                    // intent in place for next() to take.
                    SignInServer.idleUntil(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication())
                            .peekNextStartedActivity() != null);
                }
                intent = next();
            }
            System.out.println("shown: " + screen.getClass().getName());
            // Only the home screen gets the drawer and tab tour; on any other screen mail stays
            // null and the download wait below is skipped.
            ZmailTabItem mail = screen instanceof HomeActivity ? visitHome(screen) : null;
            View root = screen.getWindow().getDecorView();
            printTexts(root);
            picture(root, "start");
            if (mail != null) {
                // The Mail tab stops showing progress when the download ends, so the wait is for
                // the progress to go away.
                SignInServer.idleUntil(() -> !mail.isShowingProgress());
                System.out.println("mail app downloaded: " + !mail.isShowingProgress());
            }
            push();
            // Lists any activities still queued, starting with the one the screen loop last took
            // and including anything the notification tap started.
            for (Intent opened = intent; opened != null; opened = next()) {
                System.out.println("also opened: " + opened);
            }
        }

        /**
         * Runs the push service that the sign-in started, as Android does; prints the notification that
         * the pushed message shows, and taps it.
         */
        private static void push() throws Exception {
            Intent start = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // Started services are taken off the queue in order until one carries the push
            // service's action; the others are dropped.
            while (start != null && !PushService.ACTION.equals(start.getAction())) {
                start = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            }
            // Without a push start there is nothing to run, for example when the sign-in did not
            // start the service.
            if (start == null) return;
            // create and then startCommand with flags 0 and start id 1 deliver the intent as the
            // system would for a first start.
            ServiceController<PushService> service = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
            ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS); // its channel opens at its first check, 30 s after the start
            ShadowNotificationManager notices = Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE));
            // Waits for the pushed message's notification; the size is checked again below before
            // tapping, in case the wait ends without one.
            SignInServer.idleUntil(() -> notices.size() > 0);
            for (Notification notice : notices.getAllNotifications()) {
                System.out.println("notification: " + notice.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + ": " + notice.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
            if (notices.size() > 0) {
                System.out.println("tap: the notification");
                // Sending the first notification's content PendingIntent starts what it names, and
                // that start is listed by the "also opened" loop in run.
                notices.getAllNotifications().get(0).contentIntent.send();
            }
            service.destroy();
        }

        private static Intent next() {
            return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }

        /**
         * Prints the drawer's and each tab's texts and writes their pictures, then taps the Mail tab and
         * confirms the mail app's download; answers the Mail tab, showing the download's progress.
         */
        private static ZmailTabItem visitHome(Activity home) throws Exception {
            // Three seconds of looper time let the home screen's requests to the servers come back
            // before anything is read.
            idle(3000);
            DrawerLayout drawer = home.findViewById(com.talletia.softda.R.id.appHomeDrawer);
            // The drawer opens without animation, so it is fully in place for the printout and the
            // picture.
            drawer.openDrawer(Gravity.LEFT, false);
            idle(500);
            System.out.println("drawer:");
            printTexts(home.findViewById(com.talletia.softda.R.id.appHomeMenu));
            picture(home.getWindow().getDecorView(), "start-drawer");
            drawer.closeDrawer(Gravity.LEFT, false);
            TabLayout tabs = home.findViewById(com.talletia.softda.R.id.homeTabLayout);
            ZmailTabItem mail = null;
            // Every tab but the Mail tab is selected, given time to load, printed and pictured;
            // the Mail tab is only remembered, so its download is not set off during the tour.
            for (int i = 0; i < tabs.getTabCount(); i++) {
                TabLayout.Tab tab = tabs.getTabAt(i);
                if (tab.getCustomView() instanceof ZmailTabItem) {
                    mail = (ZmailTabItem) tab.getCustomView();
                    continue;
                }
                tab.select();
                idle(3000);
                DiscoverTopBar discover = home.findViewById(com.talletia.ztediscover.R.id.mTabBar);
                if (discover != null && discover.isShown()) {
                    // On the Discover tab, the headline is clicked so that the printout and
                    // picture show the news page.
                    discover.onHeadLineClick(); // the Discover tab's news page
                    idle(3000);
                }
                System.out.println("tab " + tab.getText() + ":");
                printTexts(home.findViewById(com.talletia.softda.R.id.fragment_container));
                // The tab's text names the picture; a tab titled "Work", for example, is written
                // to target/start-Work.png.
                picture(home.getWindow().getDecorView(), "start-" + tab.getText());
            }
            // The first tab is selected again before the Mail tap, so the home screen is not left
            // on the last tab visited.
            tabs.getTabAt(0).select();
            if (mail == null) return null;
            System.out.println("tap: Mail");
            mail.performClick();
            // The Mail tap shows the download confirmation; the wait ends once it is the latest
            // dialog.
            SignInServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AppDownloadConfirmDialog);
            Dialog confirm = ShadowDialog.getLatestDialog();
            printTexts(confirm.getWindow().getDecorView());
            // Confirming starts the download, which the Mail tab then shows as progress.
            confirm.findViewById(cn.com.talletia.app.work.R.id.btn_sure).performClick();
            ShadowLooper.idleMainLooper();
            System.out.println("mail tab shows the download: " + mail.isShowingProgress());
            return mail;
        }

        /** Runs the main looper for [ms] while the servers answer. */
        private static void idle(long ms) throws InterruptedException {
            // Sleeps 20 ms between runs so that answers from other threads can be posted;
            // idle(500), for example, runs the looper at most about 25 times.
            for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
                ShadowLooper.idleMainLooper();
            }
        }

        private static void picture(View root, String name) throws Exception {
            // Math.max(1, …) keeps a view that has not been laid out from giving createBitmap a
            // zero size, which it rejects.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and the target directory must already
            // exist for the stream to open.
            File png = new File("target/" + name + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: " + png.getAbsolutePath());
        }

        private static void printTexts(View view) {
            // A view that is INVISIBLE or GONE returns here, so none of its children are printed
            // either.
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                CharSequence hint = ((TextView) view).getHint();
                // The hint is printed only when the text is null or empty.
                if (text != null && text.length() > 0) System.out.println("text: " + text);
                else if (hint != null && hint.length() > 0) System.out.println("hint: " + hint);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
