/*
 * Drives four small settings screens in Robolectric and checks what each one stores, returns or
 * starts. Each test builds its activity with setup(), clicks real views and then reads the result
 * back. The result is read from the stored preference, the result code, the started intent or the
 * finishing state. The SignedIn rule and the MainService.init call in the @Before method must both
 * run before any screen is built, because the screens read the account and the preferences through
 * MainService.
 */
package com.talletia.softda.moa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.SystemUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.talletia.account.SignedIn;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.junit.Rule;

/** The small settings screens the "Me" tab opens: font size, message notice, feedback, chat background. */
@RunWith(RobolectricTestRunner.class)
public class SysSettingsScreensTest {
    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Before
    public void startService() {
        // what the app's service does at start: the shared context and the preferences
        MainService.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aFontSizeChoiceIsKeptForTheAccountAndReported() {
        SysSettingFontSizeActivity activity = Robolectric.buildActivity(SysSettingFontSizeActivity.class).setup().get();
        // nothing stored yet: "1" (small) is checked
        assertTrue(((RadioButton) activity.findViewById(R.id.font_size_small)).isChecked());

        activity.findViewById(R.id.font_size_big).performClick();

        // The stored size is keyed by "FontSize" plus the formatted login account, so each account
        // keeps its own choice; the read falls back to "1" when the key is missing.
        String key = "FontSize" + SystemUtil.formatAccount(MainService.getLoginAccount());
        // The big radio button stores "3", and it is stored at once on the click, with no separate
        // save step.
        assertEquals("3", PreferenceUtil.getFileString(MainService.appContext, "moa_common_file", 0, key, "1"));
        // Besides storing the choice, the screen sets a result code so the screen that opened it
        // can react to the change.
        assertEquals(SysSettingFontSizeActivity.RESULT_FONT_SIZE_CHANGED, Shadows.shadowOf(activity).getResultCode());
    }

    @Test
    public void messageNoticeSwitchesAreKept() {
        SysSettingMsgActivity activity = Robolectric.buildActivity(SysSettingMsgActivity.class).setup().get();
        CheckBox sound = activity.findViewById(R.id.settings_msg_sound);
        // With nothing stored, the sound switch starts checked.
        assertTrue(sound.isChecked());
        sound.performClick();
        // The read passes true as its default, so this only passes if false was actually written;
        // a missing key would read back as true.
        assertFalse(PreferenceUtil.getBoolean(SysSettingMsgActivity.KEY_MSG_SOUND, true));

        // A second, freshly built instance has to read the switches back from storage. Only sound
        // was changed, so vibrate keeps its default checked state.
        SysSettingMsgActivity again = Robolectric.buildActivity(SysSettingMsgActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.settings_msg_sound)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.settings_msg_vibrate)).isChecked());
    }

    @Test
    public void feedbackIsSentOnlyWithText() {
        SysFeedbackActivity activity = Robolectric.buildActivity(SysFeedbackActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // Sending with an empty box must start nothing and leave the screen open.
        activity.findViewById(R.id.sys_feedback_send).performClick();
        assertNull(shadow.getNextStartedActivity());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.sys_feedback_content)).setText("  the list is slow  ");
        activity.findViewById(R.id.sys_feedback_send).performClick();
        // The send goes out through a chooser, so the ACTION_SEND intent sits inside the chooser's
        // EXTRA_INTENT and is unwrapped on the next line.
        Intent chooser = shadow.getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("the list is slow", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chatBackgroundScreenLoadsItsLayoutByNumber() {
        // The screen is opened with a "DialogueURI" extra naming the chat whose background is
        // being set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetChatBgActivity.class)
                .putExtra("DialogueURI", "sip:10002@talletia.com");
        Activity activity = Robolectric.buildActivity(SetChatBgActivity.class, intent).setup().get();
        TextView takePhoto = activity.findViewById(R.id.setchatbg_image);
        assertNotNull(takePhoto);
        assertEquals(activity.getString(R.string.setchatbg_take_photo), takePhoto.getText().toString());

        // The cancel button closes the screen without any other step.
        activity.findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
