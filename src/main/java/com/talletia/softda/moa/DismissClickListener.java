/*
 * Cancel button of the decision dialog. It only closes the dialog, so the error count and the
 * gesture pad stay as they were.
 */
package com.talletia.softda.moa;

import android.view.View;

/**
 * 取消按钮
 */
final class DismissClickListener implements View.OnClickListener
{
    final GestureCheckActivity activity;

    DismissClickListener(GestureCheckActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.decisionDialog.dismiss();
    }
}
