/*
 * Touch listener that hides the extra menus and, when the text input is focused and attached to a
 * window, closes the soft keyboard for it.
 */
package com.talletia.softda.moa;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ChattingActivity$6 implements View.OnTouchListener
{
    final ChattingActivity activity;
    
    ChattingActivity$6(ChattingActivity activity)
    {
       this.activity = activity;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1)
    {
        this.activity.hideMoreMenus();
        if (this.activity.etInput != null
                && this.activity.etInput.isFocused()
                && this.activity.etInput.getWindowToken() != null)
        {
            // HIDE_NOT_ALWAYS closes the keyboard unless the user explicitly forced it open.
            this.activity.inputMethodManager
                    .hideSoftInputFromWindow(this.activity.etInput.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }
}
