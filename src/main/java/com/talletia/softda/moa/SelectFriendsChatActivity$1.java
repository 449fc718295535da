/*
 * Hides the soft keyboard when the friend list is touched while the search box has focus, so the
 * keyboard closes as soon as the user starts scrolling or tapping rows.
 */
package com.talletia.softda.moa;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SelectFriendsChatActivity$1 implements View.OnTouchListener
{
    final SelectFriendsChatActivity activity;

    SelectFriendsChatActivity$1(SelectFriendsChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        // The window-token check skips the call when the search box is detached and has no window
        // to hide the keyboard from.
        if (null != activity.searchEdit && activity.searchEdit.isFocused() && activity.searchEdit.getWindowToken() != null)
        {
            activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Returning false leaves the event unconsumed, so the list still scrolls and still
        // delivers item clicks.
        return false;
    }
}
