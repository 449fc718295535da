/*
 * Builds LoginActivity against a one-entry server list pointing at this machine, types an account
 * and password, and clicks sign in. Success is judged by the screen finishing, the home intent it
 * started, the login flag and the stored last user. Failure is judged by the latest toast and by
 * the screen staying open. The teardown signs out only when a sign-in succeeded, then cancels the
 * login and logout timers, removes the handler kept under the activity's name, and resets the
 * flag, the user and the database, so every test starts signed out.
 */
package com.talletia.softda.moa;

import static com.talletia.softda.EngineWait.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.login.LoginServerInfoTool;
import com.talletia.softda.login.SimgleServerInfoBean;
import com.talletia.softda.login.interf.UcsLoginUiInterface;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.uiimpl.UCSLoginCallbackInterfaceImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The softda sign-in screen: signs in through the IM engine (stubs/im-engine) and leads to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest
{
    private LoginActivity activity;

    @Before
    public void setUp()
    {
        MainService.init(RuntimeEnvironment.getApplication());
        DatabaseService.init(RuntimeEnvironment.getApplication());
        // The flag is reset before the activity is built, so the screen always starts signed out.
        NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
        // the server the sign-in goes to (this machine)
        SimgleServerInfoBean server = new SimgleServerInfoBean();
        server.setDomain("softda.local");
        server.setChineseName("本机");
        server.setEnglishName("local");
        server.setServerIp("127.0.0.1");
        server.setSipServerIp("127.0.0.1");
        // The server list holds only the local entry, so a sign-in can go to no other server.
        LoginServerInfoTool.getInstance().init2(Collections.singletonList(server), -1, 0, 0);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown()
    {
        // Only a sign-in that reached HAS_LOGIN is logged out; the refused cases never get that
        // far.
        if (NetWorkConstant.loginFlag == NetWorkConstant.HAS_LOGIN)
        {
            UcsLoginUiInterface.logoutServer();
        }
        UcsLoginUiInterface.getUcsLoginCallbackInterface().cleanLoginTimer();
        UcsLoginUiInterface.getUcsLoginCallbackInterface().cleanLogoutTimer();
        // Drops the callback handler kept under the activity's name, so later login callbacks do
        // not reach a screen from this test.
        UCSLoginCallbackInterfaceImpl.removeHandler("LoginActivity");
        NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
        MainService.setUcsUser(null);
        DatabaseService.close();
    }

    /**
     * Fills both fields and clicks the button; any request it makes runs asynchronously, which is
     * why the tests wait afterwards.
     */
    private void signIn(String account, String password)
    {
        ((EditText) activity.findViewById(R.id.account)).setText(account);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void signInLeadsToTheHomeScreen()
    {
        ShadowActivity shadow = shadowOf(activity);
        signIn("10001", "Passw0rd!");
        // The screen finishes only after a successful sign-in has started the next screen.
        waitFor(() -> activity.isFinishing());

        Intent next = shadow.getNextStartedActivity();
        assertNotNull(next);
        assertEquals(com.talletia.softda.moa.main.MainActivity.class.getName(), next.getComponent().getClassName());
        // The home intent carries an extra that names this screen as where it came from.
        assertEquals("LoginActivity", next.getStringExtra("jumpFromActivity"));
        assertEquals(NetWorkConstant.HAS_LOGIN, NetWorkConstant.loginFlag);
        // the signed-in user is kept for the next start
        assertEquals("Passw0rd!", DatabaseService.getLastLoginUser().password);
    }

    @Test
    public void aWrongPasswordIsShownAndTheScreenStays()
    {
        String refused = activity.getString(R.string.hint_authen_exception);
        signIn("10002", "wrong");
        // Matches with startsWith because the toast may add more text after the refusal hint.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(refused));

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(refused));
        assertFalse(activity.isFinishing());
        // No screen was started, so the user stays on the sign-in form.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest()
    {
        // An empty field is refused at once with a toast, so no wait is needed before the
        // assertion.
        signIn("", "x");
        assertEquals(activity.getString(R.string.ucs_login_account_isempty), ShadowToast.getTextOfLatestToast());
        sleep(1100); // a second click within a second counts as a double click
        signIn("10001", "");
        assertEquals(activity.getString(R.string.ucs_login_pwd_isempty), ShadowToast.getTextOfLatestToast());
        // After the two refusals, the flag is checked by its raw value 4.
        assertEquals(4, NetWorkConstant.loginFlag);
    }

    /**
     * Sleeps without a checked exception; if interrupted, it sets the thread's interrupt flag
     * again so the caller can still see it.
     */
    private static void sleep(long ms)
    {
        try
        {
            Thread.sleep(ms);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }
}
