package com.talletia.softda.moa;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The change-password screen of the safety settings checks the entries before it sends. */
@RunWith(RobolectricTestRunner.class)
public class AlterPasswordActivityTest {

    private static String submit(AlterPasswordActivity activity, String old, String neu, String confirm) {
        ((EditText) activity.findViewById(R.id.et_alter_old_password)).setText(old);
        ((EditText) activity.findViewById(R.id.et_alter_new_password)).setText(neu);
        ((EditText) activity.findViewById(R.id.et_alter_new_password_confirm)).setText(confirm);
        activity.findViewById(R.id.btn_alter_submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void entriesAreCheckedInOrder() {
        AlterPasswordActivity activity = Robolectric.buildActivity(AlterPasswordActivity.class).setup().get();
        assertEquals(activity.getString(R.string.alter_password_need), submit(activity, "", "abcd1", "abcd1"));
        assertEquals(activity.getString(R.string.new_password_same_hint), submit(activity, "abcd1", "abcd1", "abcd1"));
        assertEquals(activity.getString(R.string.register_two_password_not_the_same), submit(activity, "old1", "abcd1", "abcd2"));
        assertEquals(activity.getString(R.string.register_password_less_length), submit(activity, "old1", "ab1", "ab1"));
        assertEquals(activity.getString(R.string.register_password_over_length),
                submit(activity, "old1", "abcdefghij0123456789x", "abcdefghij0123456789x"));
    }
}
