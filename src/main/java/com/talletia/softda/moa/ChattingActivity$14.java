/*
 * Key listener for a dialog that dismisses the dialog on the first press of the back key.
 */
package com.talletia.softda.moa;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class ChattingActivity$14 implements DialogInterface.OnKeyListener
{
    final ChattingActivity activity;
    final Dialog dialog;
    
    ChattingActivity$14(ChattingActivity obj, Dialog dialog)
    {
        this.activity = obj;
        this.dialog = dialog;
    }
    
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // A repeat count of 0 limits dismissal to the first press and ignores auto-repeat from a
        // held key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            this.dialog.dismiss();
        }
        // Returns true for every key, so all key events stop here while the dialog is shown.
        return true;
    }
}
