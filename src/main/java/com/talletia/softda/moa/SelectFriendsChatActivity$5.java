/*
 * Cancel listener for the one-to-one forward dialog. It only dismisses the shared forwardDialog
 * and leaves the selection unchanged.
 */
package com.talletia.softda.moa;

import android.view.View;

final class SelectFriendsChatActivity$5 implements View.OnClickListener
{
    final SelectFriendsChatActivity activity;

    SelectFriendsChatActivity$5(SelectFriendsChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.forwardDialog.dismiss();
    }
}
