/*
 * Cancel listener for the group forward dialog. It only dismisses the shared forwardDialog, so the
 * selections stay as they are.
 */
package com.talletia.softda.moa;

import android.view.View;

final class SelectFriendsChatActivity$3 implements View.OnClickListener
{
    final SelectFriendsChatActivity activity;

    SelectFriendsChatActivity$3(SelectFriendsChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.forwardDialog.dismiss();
    }
}
