/*
 * Checks the meeting password dialog on a plain Robolectric activity, using a default Application
 * in place of the manifest's, and records which callback fires. A wrong entry must keep the dialog
 * open, show the error and fire nothing. The right password padded with spaces must close the
 * dialog and fire the confirm callback once. A second dialog sharing the same callback checks that
 * cancel closes it and fires the cancel callback, so the list records both calls in order.
 */
package com.talletia.softda.sdk_ucsp.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.talletia.softda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeetingPwdDialogTest
{
    @Test
    public void onlyTheMeetingsPasswordLetsTheUserJoinAndCancelGivesUp()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Callback names are recorded in order, so one string comparison checks both which
        // callbacks fired and how often.
        List<String> calls = new ArrayList<>();
        MeetingPwdDialog.OnclickCallback callback = new MeetingPwdDialog.OnclickCallback()
        {
            @Override
            public void btnSureOnClickCallback()
            {
                calls.add("sure");
            }

            @Override
            public void btnCancelOnClickCallback()
            {
                calls.add("cancel");
            }
        };
        MeetingPwdDialog dialog = new MeetingPwdDialog(activity, "1234", callback);
        dialog.show();

        // A wrong password shows the error and keeps the dialog up.
        ((EditText) dialog.findViewById(R.id.et_meeting_pwd)).setText("4321");
        dialog.findViewById(R.id.btn_meeting_pwd_sure).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_meeting_pwd_error).getVisibility());
        assertTrue(calls.isEmpty());

        ((EditText) dialog.findViewById(R.id.et_meeting_pwd)).setText(" 1234 ");
        dialog.findViewById(R.id.btn_meeting_pwd_sure).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[sure]", calls.toString());

        // A new dialog is needed because the first one was dismissed by the confirm click.
        MeetingPwdDialog second = new MeetingPwdDialog(activity, "1234", callback);
        second.show();
        second.findViewById(R.id.btn_meeting_pwd_cancel).performClick();
        assertFalse(second.isShowing());
        assertEquals("[sure, cancel]", calls.toString());
    }
}
