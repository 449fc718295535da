/*
 * Click handler for the invite screen's cancel button: finishing the activity closes the screen
 * without sending anything.
 */
package com.talletia.softda.moa;

import android.view.View;

final class CloseClickListener implements View.OnClickListener
{
    final InviteUseMOAActivity activity;

    CloseClickListener(InviteUseMOAActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) { activity.finish(); }
}
