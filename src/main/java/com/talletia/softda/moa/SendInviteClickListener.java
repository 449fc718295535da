/*
 * Invite button handler. It hands off to sendInviteMessage, which does nothing if no contact was
 * supplied.
 */
package com.talletia.softda.moa;

import android.view.View;

final class SendInviteClickListener implements View.OnClickListener
{
    final InviteUseMOAActivity activity;

    SendInviteClickListener(InviteUseMOAActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) { activity.sendInviteMessage(); }
}
