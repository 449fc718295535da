/*
 * Touch listener that scrolls the chat list to its last row (header count plus message count minus
 * one) when a message list exists, then hides the extra menus.
 */
package com.talletia.softda.moa;

import android.view.MotionEvent;
import android.view.View;

final class ChattingActivity$3 implements View.OnTouchListener
{
    final ChattingActivity activity;
    
    ChattingActivity$3(ChattingActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public boolean onTouch(View arg0, MotionEvent arg1)   
    {
        if (this.activity.chatMessageList != null)
        {
            this.activity.chatListView.setSelection(this.activity.chatListView
                    .getHeaderViewsCount()
                    + this.activity.chatMessageList.size() - 1);
        }
        this.activity.hideMoreMenus();
        // Returning false leaves the touch to the view's normal handling.
        return false;
    }
}
