package com.talletia.softda.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.app.ztesso.LoginReason;
import cn.com.talletia.account.R;
import cn.com.talletia.account.SignInServer;
import cn.com.talletia.account.repository.AccountRepository;
import cn.com.talletia.account.ui.LoginActivity;

import com.talletia.softda.moa.StartActivity;

import static org.robolectric.Shadows.shadowOf;

/** The program as a user meets it: the launcher leads to sign-in, and signing in opens home. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @After
    public void signOut() {
        AccountApiUtils.logout(RuntimeEnvironment.getApplication(), LoginReason.NORMAL);
        AccountRepository.INSTANCE.getCurrentUserId().setValue("");
        AccountRepository.INSTANCE.getCurrentAccount().setValue(null);
    }

    @Test
    public void launcherThenSignInOpensHome() throws Exception {
        SignInServer.use();
        Robolectric.buildActivity(StartActivity.class).setup();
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
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }
}
