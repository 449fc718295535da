/*
 * Background thread started by inviteMembers. It invites each URI in the static selectedUris into
 * the group given by recipientUri, so the caller's UI thread is not blocked by the invite calls.
 */
package com.talletia.softda.moa;

import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.util.SystemUtil;

final class SelectFriendsChatActivity$6 extends Thread
{
    final SelectFriendsChatActivity activity;
    /**
     * Group URI; it is used both as the invite target and as the scope for the member display-name
     * lookup.
     */
    final String recipientUri;

    SelectFriendsChatActivity$6(SelectFriendsChatActivity activity, String recipientUri)
    {
        this.activity = activity;
        this.recipientUri = recipientUri;
    }

    @Override
    public void run()
    {
        // 邀请已选成员加入群
        if (SelectFriendsChatActivity.selectedUris != null && SelectFriendsChatActivity.selectedUris.size() > 0)
        {
            // The shared list is read at run time, not captured, so it reflects any changes made
            // after the thread started. Unlike the click-listener thread, an exception here is not
            // caught.
            for (String uri : SelectFriendsChatActivity.selectedUris)
            {
                // One invite call per selected URI; duplicates in the list would be invited twice.
                ImUiInterface.inviteToPublicGroup(uri, SystemUtil.getMemberDisplayName(recipientUri, uri),
                        recipientUri);
            }
        }
    }
}
