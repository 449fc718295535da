/*
 * Background thread that invites every URI in the shared selectedUris list into the group held by
 * the owning click listener. For each URI, the display name is looked up for that member within
 * the group.
 */
package com.talletia.softda.moa;

import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

final class SelectFriendsChatActivity$2$1 extends Thread
{
    final SelectFriendsChatActivity$2 clickListener;

    SelectFriendsChatActivity$2$1(SelectFriendsChatActivity$2 clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public void run()
    {
        try
        {
            // An empty or null selection does nothing; the list is read while the UI thread may
            // still change it.
            if (SelectFriendsChatActivity.selectedUris != null && SelectFriendsChatActivity.selectedUris.size() > 0)
            {
                for (String uri : SelectFriendsChatActivity.selectedUris)
                {
                    // The group URI comes from the GroupInfo captured by the click listener that
                    // created this thread.
                    ImUiInterface.inviteToPublicGroup(uri,
                            SystemUtil.getMemberDisplayName(clickListener.info.getUri(), uri),
                            clickListener.info.getUri());
                }
            }

        }
        catch (Exception e)
        {
            // Any exception ends the loop early and is only logged, so later URIs in the list are
            // not invited.
            UcsLog.error("SelectFriendsChatActivity", "updateGroupMemberThread exception[" + e.toString() + "]");
        }
    }
}
