/*
 * Handles a tap on the gesture screen's decision text by opening the decision dialog in its
 * forget-password form (bExit is false).
 */
package com.talletia.softda.moa;

import android.view.View;

final class DecisionDialogClickListener implements View.OnClickListener
{
    final GestureCheckActivity activity;

    DecisionDialogClickListener(GestureCheckActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.showDecisionDialog(false);
    }
}
