/*
 * Scrolls the chat list to its last message: header count plus list size minus one is the final
 * row, e.g. 1 header and 5 messages gives row 5.
 */
package com.talletia.softda.moa;

final class ChattingActivity$17 implements Runnable
{
    final ChattingActivity activity;
    
    ChattingActivity$17(ChattingActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        this.activity.chatListView.setSelection(this.activity.chatListView.getHeaderViewsCount()
                + this.activity.chatMessageList.size() - 1);
    }
}
