/*
 * Click handler for a dialog button that only dismisses the dialog it was built with; the activity
 * reference is kept but not used.
 */
package com.talletia.softda.moa;

import android.app.Dialog;
import android.view.View;

final class ChattingActivity$13 implements android.view.View.OnClickListener
{
    final ChattingActivity activity;
    final Dialog dialog;
    
    ChattingActivity$13(ChattingActivity obj, Dialog dialog)
    {
        this.activity = obj;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View arg0)
    {
        this.dialog.dismiss();
    }
}
