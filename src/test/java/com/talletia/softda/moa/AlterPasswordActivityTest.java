/*
 * Covers the change-password screen: the local checks on its three entries, and a change sent to
 * the IM engine for account 10002 that must hold at the next sign-in. Sign-in goes through the
 * app's login layer and waits for the success or refusal message recorded by a handler registered
 * as Screen. The engine keeps its passwords for as long as the test JVM runs. The change test
 * therefore puts the old password back in its finally block, calling the engine directly and
 * waiting on a handler for its answer.
 */
package com.talletia.softda.moa;

import static com.talletia.softda.EngineWait.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.softda.EngineWait;
import com.talletia.softda.MainService;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.login.interf.UcsLoginUiInterface;
import com.talletia.softda.ocx.OcxNative;
import com.talletia.softda.ocx.UCSLogonPara;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.uiimpl.UCSLoginCallbackInterfaceImpl;
import com.talletia.softda.util.UcsUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.talletia.account.SignedIn;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The change-password screen of the safety settings: checks the entries, then the IM engine changes the password. */
@RunWith(RobolectricTestRunner.class)
public class AlterPasswordActivityTest {
    @Rule
    public final SignedIn signedIn = new SignedIn(); // the app closes screens opened with nobody signed in

    private static String submit(AlterPasswordActivity activity, String old, String neu, String confirm) {
        ((EditText) activity.findViewById(R.id.et_alter_old_password)).setText(old);
        ((EditText) activity.findViewById(R.id.et_alter_new_password)).setText(neu);
        ((EditText) activity.findViewById(R.id.et_alter_new_password_confirm)).setText(confirm);
        activity.findViewById(R.id.btn_alter_submit).performClick();
        // The latest toast is read after the click, so a submit that shows no new toast returns
        // the previous one.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void entriesAreCheckedInOrder() {
        ActivityController<AlterPasswordActivity> screen = Robolectric.buildActivity(AlterPasswordActivity.class).setup();
        AlterPasswordActivity activity = screen.get();
        assertEquals("Back", ((TextView) activity.findViewById(R.id.iv_preference_back)).getText().toString());
        assertEquals("Change password", ((TextView) activity.findViewById(R.id.btn_alter_submit)).getText().toString());
        // Each case passes the checks before the one it targets: an empty old password is caught
        // first, then a new one equal to the old, then entries that differ, then length.
        assertEquals(activity.getString(R.string.alter_password_need), submit(activity, "", "abcd1", "abcd1"));
        assertEquals(activity.getString(R.string.new_password_same_hint), submit(activity, "abcd1", "abcd1", "abcd1"));
        assertEquals(activity.getString(R.string.register_two_password_not_the_same), submit(activity, "old1", "abcd1", "abcd2"));
        // A 3-character password is refused as too short, and the 21-character one below is
        // refused as too long.
        assertEquals(activity.getString(R.string.register_password_less_length), submit(activity, "old1", "ab1", "ab1"));
        assertEquals(activity.getString(R.string.register_password_over_length),
                submit(activity, "old1", "abcdefghij0123456789x", "abcdefghij0123456789x"));
        screen.pause().stop().destroy(); // the screen takes the engine's answers until then
    }

    /** What the login layer tells the screens (1 signed in, -1 refused, -100 signed out). */
    private final List<Integer> login = new CopyOnWriteArrayList<Integer>();

    private final Handler loginScreen = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only the what code is kept, using the values listed above.
            login.add(msg.what);
        }
    };

    /** Signs 10002 in to the IM engine through the app's login layer; true when the engine took the password. */
    private boolean signIn(String password) {
        UcsUser user = new UcsUser();
        user.account = "10002";
        user.password = password;
        MainService.setUcsUser(user);
        UCSLogonPara para = new UCSLogonPara();
        para.chSoftPhone = "sip:10002@softda.local";
        para.chPassword = password;
        login.clear();
        // Marks a sign-in as in progress before calling the login layer.
        NetWorkConstant.loginFlag = NetWorkConstant.IN_LOGIN;
        UcsLoginUiInterface.userLogin(6, para);
        // Waits for success or refusal, then clears the login timer so it does not fire after the
        // result is known.
        waitFor(() -> login.contains(1) || login.contains(-1));
        UcsLoginUiInterface.getUcsLoginCallbackInterface().cleanLoginTimer();
        // True only when a success message was recorded, so a refusal or a timeout gives false.
        return login.contains(1);
    }

    private void signOut() {
        // Signs out through the engine only after a successful sign-in, and resets the flag either
        // way.
        if (NetWorkConstant.loginFlag == NetWorkConstant.HAS_LOGIN) {
            EngineWait.signOut();
        }
        NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
    }

    private static String resultShown(AlterPasswordActivity activity) {
        // Waits for the progress dialog to close, then reads the message of the latest dialog,
        // which must be showing.
        waitFor(() -> !activity.progressDialog.isShowing());
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        return ((TextView) result.findViewById(R.id.common_dialog_message)).getText().toString();
    }

    @Test
    public void theEngineChangesThePasswordForTheNextSignIn() {
        MainService.init(RuntimeEnvironment.getApplication());
        DatabaseService.init(RuntimeEnvironment.getApplication());
        // Registered under Screen so that signIn sees the login layer's messages.
        UCSLoginCallbackInterfaceImpl.addHandler("Screen", loginScreen);
        boolean changed = false;
        ActivityController<AlterPasswordActivity> screen = null;
        try {
            // 10002 must first sign in with its current password, and the screen is then opened
            // the way the safety settings open it.
            assertTrue(signIn("Secret#22"));
            SysSettingSafeActivity safe = Robolectric.buildActivity(SysSettingSafeActivity.class).setup().get();
            safe.findViewById(R.id.btn_alter_pwd).performClick();
            screen = Robolectric.buildActivity(AlterPasswordActivity.class, shadowOf(safe).getNextStartedActivity()).setup();
            AlterPasswordActivity activity = screen.get();

            // a wrong old password: the engine refuses, OK leaves the screen open
            submit(activity, "Secret#99", "Secret#33", "Secret#33");
            assertEquals("The password was not changed. The current password is wrong.", resultShown(activity));
            assertEquals("Secret#22", MainService.getUcsUser().password); // the refused password is not kept
            ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_btn_ok).performClick();
            // OK on the refusal dialog leaves the screen open for another try.
            assertFalse(activity.isFinishing());

            // Set before the change is sent, so the finally block restores the password even if a
            // later assertion fails.
            changed = true;
            submit(activity, "Secret#22", "Secret#33", "Secret#33");
            assertEquals(activity.getString(R.string.alter_ptd_result_success), resultShown(activity));
            // The accepted new password replaces the stored one, and OK then closes the screen.
            assertEquals("Secret#33", MainService.getUcsUser().password);
            ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_btn_ok).performClick();
            assertTrue(activity.isFinishing());

            signOut();
            // After the change, the old password is refused and the new one is accepted.
            assertFalse(signIn("Secret#22"));
            assertTrue(signIn("Secret#33"));
        } finally {
            if (screen != null) {
                // Paused, stopped and destroyed before sign-out, so the screen stops taking the
                // engine's answers.
                screen.pause().stop().destroy();
            }
            signOut();
            if (changed) { // the engine lives as long as the test JVM: the password goes back
                // A one-element array, so the anonymous handler can set the flag.
                boolean[] back = {false};
                ImUiCallbackInterfaceImpl.registerHandler("AlterPasswordTest", new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        // The answer counts only when what is 200 and arg2 is 9, the number passed
                        // as the request's first argument; the |= keeps the flag true once it is
                        // seen.
                        back[0] |= msg.what == 200 && msg.arg2 == 9;
                    }
                });
                OcxNative.jni_bUserModifyPasswdReq(9, "10002", "Secret#33", "Secret#22");
                waitFor(() -> back[0]);
                ImUiCallbackInterfaceImpl.unregisterHandler("AlterPasswordTest");
            }
            // Removes the handler and clears the user and the database, so later tests start
            // fresh.
            UCSLoginCallbackInterfaceImpl.removeHandler("Screen");
            MainService.setUcsUser(null);
            DatabaseService.close();
        }
    }
}
