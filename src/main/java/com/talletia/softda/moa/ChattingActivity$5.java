/*
 * Touch listener that keeps the chat list on its newest row, e.g. 1 header and 10 messages selects
 * row 10. It does nothing when no message list is set and never consumes the touch.
 */
package com.talletia.softda.moa;

import android.view.MotionEvent;
import android.view.View;

final class ChattingActivity$5 implements View.OnTouchListener
{
    final ChattingActivity activity;
    
    ChattingActivity$5(ChattingActivity activity)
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
        return false;
    }
}
