/*
 * Exercises LoginActivity's form against the local sign-in server. The signIn helper fills the
 * user and password fields and taps the login button, and each test then waits on the repository
 * status. The outcomes checked are a successful sign-in, a server refusal shown as a toast, an
 * empty password caught by the view model, and the input type set by the show-password toggle.
 */
package cn.com.talletia.account.ui;

import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.account.AccountStatus;
import cn.com.talletia.account.LoginStatus;
import cn.com.talletia.account.R;
import cn.com.talletia.account.SignInServer;
import cn.com.talletia.account.repository.AccountRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        // Needed even by tests that send no request, because it also initialises MMKV and the
        // device ID that the screen and the view model may read.
        SignInServer.use();
    }

    private static LoginStatus status() {
        AccountStatus s = AccountRepository.INSTANCE.getAccountStatus().getValue();
        return s == null ? null : s.getStatus();
    }

    /**
     * Returns the activity so that a test can inspect it afterwards, for example to check that it
     * is not finishing after a refusal.
     */
    private LoginActivity signIn(String user, String password) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_ed_username)).setText(user);
        ((EditText) activity.findViewById(R.id.login_ed_password)).setText(password);
        // The click only starts the request; callers must idle the looper until the status
        // changes.
        activity.findViewById(R.id.login_btn_login).performClick();
        return activity;
    }

    @Test
    public void rightPasswordSignsIn() throws Exception {
        signIn("10001", "Passw0rd!");
        SignInServer.idleUntil(() -> status() instanceof LoginStatus.Success);

        assertTrue("status: " + status(), status() instanceof LoginStatus.Success);
        assertEquals("10001", AccountApiUtils.getCurrUserNo(false));
        assertEquals("Zhang San", AccountApiUtils.getCurrAccount(false).getNameEn());
    }

    @Test
    public void wrongPasswordShowsTheServersAnswer() throws Exception {
        LoginActivity activity = signIn("10001", "wrong");
        SignInServer.idleUntil(() -> status() instanceof LoginStatus.Failed);

        LoginStatus.Failed failed = (LoginStatus.Failed) status();
        // The refusal carries the server's code and message: the code becomes Failed's code, and
        // the message is shown unchanged as the toast.
        assertEquals("1001", failed.getCode());
        assertEquals("Incorrect account or password", ShadowToast.getTextOfLatestToast());
        String user = AccountApiUtils.getCurrUserNo(false);
        // A refused sign-in leaves no current user, whether that reads back as null or as empty.
        assertTrue(user == null || user.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyPasswordAsksForIt() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Calls the view model directly, skipping the button, so only its empty-password rule is
        // tested; one idle of the main looper is enough for the toast, with no server wait.
        activity.getViewModel().login(activity, "10001", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.account_login_pwd_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shownPasswordStaysATextField() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.login_hide_password).performClick();
        EditText password = activity.findViewById(R.id.login_ed_password);
        // The assertion compares the whole input type, so any extra flag, or a password variation
        // left in place, makes it fail.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
    }
}
