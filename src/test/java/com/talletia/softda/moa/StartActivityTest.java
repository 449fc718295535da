/*
 * Robolectric tests check where the start screen leads, depending on the sign-in state: a
 * signed-out user is sent to the sign-in screen, a sign-in older than seven days is cancelled, and
 * a one-day-old sign-in stays and moves on. signIn signs in through AccountApiUtils' server after
 * SignInServer.use(), waits for the Success status, and empties the started-activity queue so that
 * later checks see only what StartActivity starts. status reads the current login status from
 * AccountRepository and returns null when no value is set yet.
 */
package com.talletia.softda.moa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.account.AccountStatus;
import cn.com.talletia.account.LoginStatus;
import cn.com.talletia.account.SignInServer;
import cn.com.talletia.app.ztesso.LoginReason;
import cn.com.talletia.account.repository.AccountRepository;
import cn.com.talletia.account.ui.LoginActivity;
import cn.com.talletia.emp.security.LoginCheckKt;
import com.talletia.egroup.SDKInitManager;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void signedOutUserIsLedToSignIn() {
        // an earlier test's sign-in stays in the process
        AccountApiUtils.logout(app(), LoginReason.NORMAL);
        // Idling runs the work that logout posts before the user id is blanked.
        ShadowLooper.idleMainLooper();
        AccountRepository.INSTANCE.getCurrentUserId().setValue("");
        // Each call removes one queued intent, so the loop ends when the queue is empty and only
        // StartActivity's intent can follow.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        assertTrue("the app's start ran the softda SDK's start", SDKInitManager.isInitSuccess());
    }

    @Test
    public void signInOlderThanSevenDaysSignsOut() throws Exception {
        signIn();
        // Eight days back is past the seven-day limit, so start cancels the sign-in.
        LoginCheckKt.saveLoginTimeMillis(app(), System.currentTimeMillis() - 8 * DAY);

        Robolectric.buildActivity(StartActivity.class).setup();
        SignInServer.idleUntil(() -> status() instanceof LoginStatus.Cancel);

        assertTrue("status: " + status(), status() instanceof LoginStatus.Cancel);
        // After the sign-out the current user number reads empty.
        assertEquals("", AccountApiUtils.getCurrUserNo(true));
    }

    @Test
    public void recentSignInStaysSignedInAndGoesOn() throws Exception {
        signIn();
        // One day back is inside the limit, so the sign-in is kept.
        LoginCheckKt.saveLoginTimeMillis(app(), System.currentTimeMillis() - DAY);

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        SignInServer.idleUntil(start::isFinishing);

        assertTrue(start.isFinishing());
        assertTrue(status() instanceof LoginStatus.Success);
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Start may open nothing or another screen; the only screen ruled out is sign-in.
        assertTrue(next == null || !LoginActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void signIn() throws Exception {
        SignInServer.use();
        // A do-nothing observer that is never removed keeps the status LiveData active for the
        // rest of the process.
        AccountApiUtils.getServer().liveAccountStatus().observeForever(s -> { });
        AccountApiUtils.getServer().login(app(), "10001", "Passw0rd!");
        // The asserts that follow repeat the wait's condition, so a timeout fails with the status
        // that was last seen.
        SignInServer.idleUntil(() -> status() instanceof LoginStatus.Success);
        assertTrue("status: " + status(), status() instanceof LoginStatus.Success);
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
    }

    private static LoginStatus status() {
        AccountStatus s = AccountRepository.INSTANCE.getAccountStatus().getValue();
        return s == null ? null : s.getStatus();
    }
}
