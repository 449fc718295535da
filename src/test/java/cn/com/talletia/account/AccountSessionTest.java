/*
 * Drives the account session against the local sign-in server: each test signs in through the
 * account service, waits on the main looper until the repository's status settles, then checks the
 * status, the newest AccountEvent, the token and the stored credentials. setUp points the SSO
 * client at the server through SignInServer.use, records every AccountEvent in a list, and keeps
 * an observer on the live account status. The status helper reads AccountRepository directly.
 * Later steps in a test, such as sign-out, the session check or opening LoginActivity, depend on
 * the state that the earlier sign-in left behind.
 */
package cn.com.talletia.account;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.com.talletia.account.repository.AccountRepository;
import cn.com.talletia.account.ui.LoginActivity;
import cn.com.talletia.app.ztesso.LoginReason;
import cn.com.talletia.app.ztesso.manager.SSODataSource;
import cn.com.talletia.app.ztesso.model.SSOResponseDataModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The account session through the account service (ARouter) that the other parts use: sign-in,
 * the account events the app delegate listens to, the token, the session check, and sign-out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSessionTest {

    /**
     * Every AccountEvent posted on the LiveEventBus during a test, in order; assertions read the
     * last entry as the newest event.
     */
    private final List<AccountEvent> events = new ArrayList<>();
    private Context app;

    @Before
    public void setUp() throws Exception {
        // Must run before any request so that login and check calls reach the local server; it
        // also initialises MMKV and sets the device ID that the sign-in reads.
        SignInServer.use();
        app = RuntimeEnvironment.getApplication();
        // observeForever keeps the observer active without a lifecycle owner, so events are
        // recorded even when no screen is open.
        LiveEventBus.get(AccountEvent.class).observeForever(events::add);
        // the app delegate watches the account status for the whole process
        AccountApiUtils.getServer().liveAccountStatus().observeForever(s -> { });
    }

    /**
     * Null until the repository has published any status, so instanceof checks on it are simply
     * false instead of throwing.
     */
    private static LoginStatus status() {
        AccountStatus s = AccountRepository.INSTANCE.getAccountStatus().getValue();
        return s == null ? null : s.getStatus();
    }

    private void signIn(String user, String password) throws Exception {
        AccountApiUtils.getServer().login(app, user, password);
        // Waits for either outcome, so a refused sign-in is reported by the caller's assertion
        // with its status instead of spending the full ten seconds idleUntil allows.
        SignInServer.idleUntil(() -> status() instanceof LoginStatus.Success || status() instanceof LoginStatus.Failed);
    }

    @Test
    public void signInThenSignOut() throws Exception {
        signIn("10001", "Passw0rd!");
        assertTrue("status: " + status(), status() instanceof LoginStatus.Success);
        assertTrue(events.get(events.size() - 1).getAccountStatus().getStatus() instanceof LoginStatus.Success);
        String token = AccountApiUtils.getSSOToken(app);
        assertFalse(token == null || token.isEmpty());
        // The kept password is the encrypt form of what was typed, not the plain text.
        assertEquals(AccountApiUtils.INSTANCE.encrypt("Passw0rd!"), AccountApiUtils.getPassword());
        // the sign-in file is kept in the app's own storage, not on shared storage
        File kept = new File(app.getFilesDir(), ".cn.com.talletia.emm.sso.data/sso_data");
        // The file can appear after the status turns Success, so the test waits for it; idleUntil
        // returns silently at its limit, which leaves the next assert to report a missing file.
        SignInServer.idleUntil(kept::exists);
        assertTrue(kept.exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), ".cn.com.talletia.emm.sso.data").exists());

        AccountApiUtils.logout(app, LoginReason.NORMAL);
        SignInServer.idleUntil(() -> status() instanceof LoginStatus.Cancel);
        assertTrue(status() instanceof LoginStatus.Cancel);
        assertTrue(events.get(events.size() - 1).getAccountStatus().getStatus() instanceof LoginStatus.Cancel);
        // After sign-out, the user number and the token read back as empty strings, not null.
        assertEquals("", AccountApiUtils.getCurrUserNo(true));
        assertEquals("", AccountApiUtils.getSSOToken(app));

        // the sign-in screen offers the last user again
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The user number survives sign-out, so a fresh LoginActivity fills the user field with
        // 10001.
        assertEquals("10001", ((EditText) login.findViewById(R.id.login_ed_username)).getText().toString());
    }

    @Test
    public void longUserNumberAndPasswordOfEqualLength() throws Exception {
        // both longer than the random part that the credentials are interleaved with
        signIn("100000000003", "Abcdefghijk3");
        assertTrue("status: " + status(), status() instanceof LoginStatus.Success);
        assertEquals("Wang Wu", AccountApiUtils.getCurrAccount(false).getNameEn());
    }

    @Test
    public void aLapsedSignInTheServerRefusesReturnsToSignInWithTheReason() throws Exception {
        // Signs in first so that a user exists; the two saves then overwrite the kept token and
        // password under the same user number.
        signIn("10001", "Passw0rd!");
        // the kept sign-in has lapsed (the server no longer knows its token), and the password was
        // changed elsewhere
        SSODataSource.INSTANCE.saveData(app, "10001", new SSOResponseDataModel(null, "lapsed-token", 0L, null));
        SSODataSource.INSTANCE.saveLoginInfo("10001", AccountApiUtils.INSTANCE.encrypt("Old-passw0rd"));

        // The check ends in Cancel with reason UNEXPECTED, and the LoginActivity opened next shows
        // that reason as a dialog.
        AccountApiUtils.getServer().check(app);
        SignInServer.idleUntil(() -> status() instanceof LoginStatus.Cancel);
        assertEquals(LoginReason.UNEXPECTED, ((LoginStatus.Cancel) status()).getReason());
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                app.getString(R.string.account_user_relogin_dialog_unexpected)));
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals text; the loop
     * condition also serves as the ViewGroup test, so a leaf view ends the loop at once.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void checkKeepsAValidSession() throws Exception {
        signIn("10002", "Secret#22");
        assertTrue(status() instanceof LoginStatus.Success);

        AccountApiUtils.getServer().check(app);
        // A condition that is never true makes idleUntil run to its ten-second limit, which gives
        // any request started by the check time to finish before the session is asserted to be
        // still Success.
        SignInServer.idleUntil(() -> false);
        assertTrue(status() instanceof LoginStatus.Success);
        assertEquals("10002", AccountApiUtils.getCurrUserNo(false));
    }
}
