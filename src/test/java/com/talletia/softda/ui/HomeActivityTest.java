package com.talletia.softda.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.account.R;
import cn.com.talletia.account.SignInServer;
import cn.com.talletia.account.ui.LoginActivity;
import cn.com.talletia.app.datasource.AppConfigDataRemoteSource;
import cn.com.talletia.app.ztesso.LoginReason;
import cn.com.talletia.emp.security.device.http.IHostKt;
import standin.baseserver.BaseServer;

import com.talletia.softda.moa.StartActivity;
import com.talletia.softda.share.ui.ShareFileActivity;

/**
 * The program as a user meets it: the launcher (here given a share) leads to sign-in, and signing in opens home
 * with its tabs, then the share screen.
 * Drawn natively like the start command, which also gives it a sandbox of its own: the app's services keep the
 * server address they first read for the whole process.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {
    private static BaseServer base;

    @BeforeClass
    public static void startServer() throws Exception {
        base = BaseServer.start(0);
        IHostKt.setDeviceCheckServer(base.baseUrl());
        AppConfigDataRemoteSource.Companion.setHost(base.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        base.stop();
    }

    @After
    public void signOut() {
        AccountApiUtils.logout(RuntimeEnvironment.getApplication(), LoginReason.NORMAL);
    }

    @Test
    public void launcherThenSignInOpensHome() throws Exception {
        SignInServer.use();
        // started by a share from another app: the launcher keeps it for the share screen
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://docs.corp.example/notes");
        Robolectric.buildActivity(StartActivity.class, share).setup();
        ShadowLooper.idleMainLooper();
        Intent toSignIn = app().getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toSignIn.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toSignIn).setup().get();
        ((EditText) login.findViewById(R.id.login_ed_username)).setText("10001");
        ((EditText) login.findViewById(R.id.login_ed_password)).setText("Passw0rd!");
        login.findViewById(R.id.login_btn_login).performClick();
        SignInServer.idleUntil(() -> app().peekNextStartedActivity() != null);

        Intent toHome = app().getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        assertEquals("10001", AccountApiUtils.getCurrUserNo(false));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        ShadowLooper.idleMainLooper();
        TabLayout tabs = home.findViewById(com.talletia.softda.R.id.homeTabLayout);
        assertEquals(false, home.isFinishing());
        // the stand-in's configuration shows messages, mail, contacts, workbench and discover as tabs
        assertEquals(5, tabs.getTabCount());
        // home opens the share screen
        SignInServer.idleUntil(() -> app().peekNextStartedActivity() != null);
        assertEquals(ShareFileActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }
}
