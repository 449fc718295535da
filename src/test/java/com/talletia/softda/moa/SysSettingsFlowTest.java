/*
 * Robolectric tests cover two settings flows. The first goes from general settings to the language
 * screen, saves English as "2" and shows the new value once the result comes back. The second uses
 * the signature screen: an unchanged signature closes it with the success toast, while a changed
 * one with no network keeps it open and leaves the user's signature as it was. The SignedIn rule
 * and the per-test MainService.init supply the signed-in state the screens need.
 */
package com.talletia.softda.moa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.moa.main.MainActivity;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.UcsUser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.talletia.account.SignedIn;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** General settings lead to the language screen; the personal signature screen saves only a change. */
@RunWith(RobolectricTestRunner.class)
public class SysSettingsFlowTest {

    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Before
    public void startService() {
        MainService.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theLanguageChosenFromGeneralSettingsIsSavedAndShown() {
        // "0" is the automatic setting, which the value row shows as its automatic label.
        PreferenceUtil.putString("language", "0");
        ActivityController<SysSettingGeneralActivity> general = Robolectric.buildActivity(SysSettingGeneralActivity.class).setup();
        TextView value = general.get().findViewById(R.id.settings_language_value);
        assertEquals(general.get().getString(R.string.contact_lang_automatic), value.getText().toString());

        general.get().findViewById(R.id.settings_language_item).performClick();
        // The language screen is opened for a result, and it is built below from that same intent.
        ShadowActivity.IntentForResult opened = Shadows.shadowOf(general.get()).getNextStartedActivityForResult();
        assertEquals(SysSettingLanguageActivity.class.getName(), opened.intent.getComponent().getClassName());

        SysSettingLanguageActivity language = Robolectric.buildActivity(SysSettingLanguageActivity.class, opened.intent).setup().get();
        // Choosing English and submitting stores "2" under the language key.
        language.findViewById(R.id.language_radio_english).performClick();
        language.findViewById(R.id.submit).performClick();
        assertEquals("2", PreferenceUtil.getString("language", "0"));
        // Submitting also restarts the home screen with REFRESH set and closes the language
        // screen.
        Intent home = Shadows.shadowOf(language).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("REFRESH", false));
        assertTrue(language.isFinishing());

        // Handing result 120101 back makes the general screen read the preference again and show
        // "English".
        Shadows.shadowOf(general.get()).receiveResult(opened.intent, 120101, null);
        assertEquals("English", value.getText().toString());
        // The preference outlives the test, so it is put back to automatic.
        PreferenceUtil.putString("language", "0");
    }

    @Test
    public void anUnchangedSignatureIsNotSentAndWithoutNetworkNothingIsSent() {
        // The current user's stored signature is what the screen compares the edited text with.
        UcsUser user = new UcsUser();
        user.account = "10001";
        user.signature = "hello";
        MainService.setUcsUser(user);

        SysPersonalSignatureActivity same = Robolectric.buildActivity(SysPersonalSignatureActivity.class).setup().get();
        assertEquals("hello", ((EditText) same.findViewById(R.id.signature_message)).getText().toString());
        // With nothing changed, saving closes the screen with the success toast.
        same.findViewById(R.id.text_right_userinfo).performClick();
        assertTrue(same.isFinishing());
        assertEquals(same.getString(R.string.userinfo_setting_success), ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the changed signature cannot be sent.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        SysPersonalSignatureActivity changed = Robolectric.buildActivity(SysPersonalSignatureActivity.class).setup().get();
        ((EditText) changed.findViewById(R.id.signature_message)).setText("busy today");
        changed.findViewById(R.id.text_right_userinfo).performClick();
        // The screen stays open, shows the network error, and the user's signature is still
        // "hello".
        assertFalse(changed.isFinishing());
        assertEquals(changed.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertEquals("hello", user.signature);
    }
}
