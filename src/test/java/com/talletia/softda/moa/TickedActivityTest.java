/*
 * Checks the screen shown after the server ends a session, which is driven by the
 * "app_kicked_tip_show" value in ConfigXmlManager. Each test writes that value before building the
 * activity, because the screen reads it while it is being created. "0003" shows the
 * changed-password text, "1" shows the signed-in-elsewhere text, and "0" makes the screen finish
 * at once. Confirming writes "0" back, so the reason is shown only once.
 */
package com.talletia.softda.moa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.talletia.softda.preference.ConfigXmlManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.junit.Rule;
import cn.com.talletia.account.SignedIn;

/** The screen sign-in opens after the server ended the session: it tells why, once. */
@RunWith(RobolectricTestRunner.class)
public class TickedActivityTest {
    @Rule
    public final SignedIn signedIn = new SignedIn();

    /**
     * Returns the ConfigXmlManager instance for the application context; the tests write through
     * it and the activity reads through it.
     */
    private static ConfigXmlManager config() {
        Context app = RuntimeEnvironment.getApplication();
        return ConfigXmlManager.getInstance(app);
    }

    @Test
    public void aChangedPasswordIsExplainedAndConfirmClearsTheReason() {
        config().putString("app_kicked_tip_show", "0003");
        TickedActivity activity = Robolectric.buildActivity(TickedActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.tick_change_pwd_txt),
                ((TextView) activity.findViewById(R.id.tick_tip)).getText().toString());

        activity.findViewById(R.id.ticked_btn_confirm).performClick();
        assertTrue(activity.isFinishing());
        // Confirming resets the stored reason to "0", which is the value that makes the screen
        // close at once the next time it opens.
        assertEquals("0", config().getString("app_kicked_tip_show", null));
    }

    @Test
    public void aSignInElsewhereIsExplainedWithAnOkButton() {
        config().putString("app_kicked_tip_show", "1"); // what the IM layer stores when the server signs the user out
        TickedActivity activity = Robolectric.buildActivity(TickedActivity.class).setup().get();
        // The expected text is a literal English string, so this check depends on the
        // default-locale string resources.
        assertEquals("Your account signed in on another device, so you were signed out here.",
                ((TextView) activity.findViewById(R.id.tick_tip)).getText().toString());
        assertEquals("OK", ((TextView) activity.findViewById(R.id.ticked_btn_confirm)).getText().toString());
    }

    @Test
    public void withNoReasonStoredTheScreenClosesAtOnce() {
        config().putString("app_kicked_tip_show", "0");
        TickedActivity activity = Robolectric.buildActivity(TickedActivity.class).setup().get();
        // With "0" stored, the activity finishes during setup, before any user action.
        assertTrue(activity.isFinishing());
    }
}
