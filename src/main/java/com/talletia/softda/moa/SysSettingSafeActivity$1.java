/*
 * Submit handler for the password dialog built by SysSettingSafeActivity. It compares the typed
 * text with the current user's password from MainService. On a match it marks the activity
 * verified and runs the action for the view id that opened the dialog, then hides the keyboard and
 * dismisses the dialog. Empty input, no logged-in user, a null password or a mismatch only show a
 * toast and leave the dialog open for another try.
 */
package com.talletia.softda.moa;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.talletia.softda.MainService;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.UcsUser;

final class SysSettingSafeActivity$1
    implements android.view.View.OnClickListener
{

    SysSettingSafeActivity$1(SysSettingSafeActivity sysSettingSafeActivity, EditText editText, int i, Dialog dialog)
    {
        activity = sysSettingSafeActivity;
        passwordEditText = editText;
        targetId = i;
        this.dialog = dialog;
    }

    public final void onClick(View view)
    {
        String inputPwd = passwordEditText.getText().toString();
        UcsLog.info("SysSettingSafeActivity", "input pwd");
        if ("".equals(inputPwd))
        {
            Toast.makeText(activity.context, activity.context.getString(R.string.password_can_not_be_empty), Toast.LENGTH_SHORT).show();
        } else
        {
            UcsUser user = MainService.getCurrentUser();
            if (user == null || user.password == null)
            {
                Toast.makeText(activity.context, activity.context.getString(R.string.password_error), Toast.LENGTH_SHORT).show();
            } else
            if (inputPwd.equals(user.password))
            {
                // Set before the action runs, so later taps on either gesture row skip the dialog
                // for the rest of this activity's life.
                activity.verified = true;
                if (targetId == R.id.set_gesture)
                {
                    activity.toggleGesture();
                } else
                if (targetId == R.id.set_gesture_password)
                {
                    activity.openGestureSetting();
                }
                ((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 2);
                dialog.dismiss();
            } else
            {
                Toast.makeText(activity.context, activity.context.getString(R.string.password_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    final SysSettingSafeActivity activity;
    final Dialog dialog;
    final EditText passwordEditText;
    final int targetId;
}
