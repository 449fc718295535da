/*
 * Checks rules that LoginActivity and its view model apply around a sign-in request, with the
 * local server configured but no prior sign-in. dialogText flattens every TextView in a dialog's
 * window into one string, so a notice can be matched by containment whatever layout holds it. The
 * forced sign-out test calls ShadowDialog.reset between two openings of the screen, which shows
 * the notice appears only on the first.
 */
package cn.com.talletia.account.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.talletia.account.AccountStatus;
import cn.com.talletia.account.LoginStatus;
import cn.com.talletia.account.R;
import cn.com.talletia.account.SignInServer;
import cn.com.talletia.account.repository.AccountRepository;
import cn.com.talletia.app.ztesso.LoginReason;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in screen's rules: the re-login notice after a forced sign-out, no request without a
 * network, and no notice for an empty user number.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    @Before
    public void setUp() throws Exception {
        SignInServer.use();
    }

    private static LoginStatus status() {
        AccountStatus s = AccountRepository.INSTANCE.getAccountStatus().getValue();
        return s == null ? null : s.getStatus();
    }

    /**
     * Joins the texts with newlines, so contains can find a message anywhere in the dialog without
     * depending on its view structure.
     */
    private static String dialogText(Dialog dialog) {
        StringBuilder sb = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(android.view.View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    @Test
    public void forcedSignOutIsExplainedOnce() {
        Context app = RuntimeEnvironment.getApplication();
        // Signing out through the repository with PASSWORD_CHANGED leaves the status as Cancel
        // carrying that reason, and the next LoginActivity reads that reason when it is created.
        AccountRepository.INSTANCE.loginOut(app, LoginReason.PASSWORD_CHANGED);

        Robolectric.buildActivity(LoginActivity.class).setup();
        // Idles so the notice posted during setup is showing before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(dialogText(notice).contains(app.getString(R.string.account_change_password_message)));
        assertTrue(status() instanceof LoginStatus.Cancel);
        assertEquals(LoginReason.PASSWORD_CHANGED, ((LoginStatus.Cancel) status()).getReason());

        notice.dismiss();
        // Clears Robolectric's record of dialogs, so getLatestDialog returns null unless the
        // second screen opens a new one.
        ShadowDialog.reset();
        Robolectric.buildActivity(LoginActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noNetworkNoRequest() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.getViewModel().login(activity, "10001", "Passw0rd!");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.accout_tips_network_abnormal), ShadowToast.getTextOfLatestToast());
        // The status must not reach Loading, which shows that no request was started.
        assertTrue(!(status() instanceof LoginStatus.Loading));
    }

    @Test
    public void emptyUserNumberFailsWithoutNotice() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clears any toast raised while the screen was set up, so the count below covers only this
        // login call.
        ShadowToast.reset();
        // A single space counts as an empty user number; it still ends in Failed with code 1000,
        // but without any toast.
        activity.getViewModel().login(activity, " ", "Passw0rd!");
        SignInServer.idleUntil(() -> status() instanceof LoginStatus.Failed);

        assertEquals("1000", ((LoginStatus.Failed) status()).getCode());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
