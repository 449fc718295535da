/*
 * Background thread that refreshes message state for the current chat and then notifies the
 * activity's handler. For chatType 0 it updates personal message state. Otherwise it updates group
 * state, sends one public-group invite per pending member URI, and drops the pending list. Any
 * exception is logged rather than thrown.
 */
package com.talletia.softda.moa;

import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

final class ChattingActivity$10 extends Thread
{
    final ChattingActivity activity;
    
    ChattingActivity$10(ChattingActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        try
        {
            if (this.activity.chatType == 0)
            {
                this.activity.updatePersonalMsgState();
            }
            else
            {
                this.activity.updateGroupMsgState();
                if (this.activity.groupMemberUris != null
                        && this.activity.groupMemberUris.size() > 0)
                {
                    for (String memberUri : this.activity.groupMemberUris)
                    {
                        ImUiInterface.inviteToPublicGroup(memberUri,
                                SystemUtil.getMemberName(this.activity.recipientUri, memberUri),
                                this.activity.recipientUri);
                    }
                    // Clearing and then nulling the shared list means the invites go out only
                    // once; a later run sees null and skips the loop.
                    this.activity.groupMemberUris.clear();
                }
                this.activity.groupMemberUris = null;
            }
            if (this.activity.chatHandler != null)
            {
                // The signal is posted only when a handler exists, so a run after the handler is
                // gone ends quietly.
                this.activity.chatHandler.sendEmptyMessage(160301);
            }
        }
        catch (Exception e)
        {
            UcsLog.error(ChattingActivity.logTag, "updateChatMsgThread exception[" + e.toString() + "]");
        }
    }
}
