/*
 * Confirm button of the decision dialog. It closes the dialog, then calls restartGestureCheck,
 * which stores five attempts and redraws the gesture screen.
 */
package com.talletia.softda.moa;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener
{
    final GestureCheckActivity activity;

    ConfirmClickListener(GestureCheckActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
            activity.decisionDialog.dismiss();
            activity.restartGestureCheck();
    }
}
