/*
 * Cancel handler for the password dialog: hides the soft keyboard and dismisses the dialog,
 * leaving the verified flag untouched, so the next gesture tap asks again.
 */
package com.talletia.softda.moa;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SysSettingSafeActivity$2
    implements android.view.View.OnClickListener
{

    SysSettingSafeActivity$2(SysSettingSafeActivity sysSettingSafeActivity, Dialog dialog)
    {
        activity = sysSettingSafeActivity;
        this.dialog = dialog;
    }

    public final void onClick(View view)
    {
        ((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 2);
        dialog.dismiss();
    }

    final SysSettingSafeActivity activity;
    final Dialog dialog;
}
