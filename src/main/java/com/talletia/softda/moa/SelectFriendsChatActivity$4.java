/*
 * Handles the confirm button of the one-to-one forward dialog. It mirrors the group listener, but
 * always uses chat type 0 with the chosen user's URI. It dispatches on the static forwardType to
 * send text, an image or a link message. For shared images it validates the file and opens
 * ChattingActivity without a member list.
 */
package com.talletia.softda.moa;

import android.content.Intent;
import android.view.View;

import com.talletia.softda.im.bean.ImUser;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

final class SelectFriendsChatActivity$4 implements View.OnClickListener
{
    final SelectFriendsChatActivity activity;
    /**
     * Chosen recipient; only its uri is used, as the recipient for every send.
     */
    final ImUser user;

    SelectFriendsChatActivity$4(SelectFriendsChatActivity activity, ImUser user)
    {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(View v)
    {
        // Every branch below passes chat type 0, which the send helpers treat as one-to-one by
        // putting the recipient in senderUri.
        UcsLog.info("SelectFriendsChatActivity", "[forwardMessage]  sendMessage(0, user.uri):user.uri=" + user.uri);

        // No branch matches an unknown forwardType, so the click then only logs.
        if (SelectFriendsChatActivity.forwardType.equals("textMsg"))
        {
            activity.sendMessage(0, user.uri);

        }
        else if (SelectFriendsChatActivity.forwardType.equals("imageMsg"))
        {
            // 点击发送后判断图片是否合适，并跳转到ChattingActivity
            if (activity.isShare)
            {
                // A missing shared image, or an empty path, closes the screen after logging;
                // nothing is sent.
                if (SelectFriendsChatActivity.forwardImage == null
                        || SystemUtil.isEmpty(SelectFriendsChatActivity.forwardImage.filePath))
                {
                    UcsLog.error("SelectFriendsChatActivity",
                            "forwardMessage ImUser : imMessage is null or imMessage.filePath is null !");
                    activity.finish();
                }
                else if (!activity.checkPicture(SelectFriendsChatActivity.forwardImage.filePath, 0))
                {
                    // With type 0, checkPicture checks only that the image is valid; the 1 MiB
                    // limit applies to groups only.
                    activity.finish();
                }
                else
                {
                    // Unlike the group flow, no selected-URI list is attached, since a one-to-one
                    // chat has no members to pass on.
                    Intent imageIntent = new Intent(activity, ChattingActivity.class);
                    imageIntent.putExtra("DialogueURI", user.uri);
                    // Chat type 0 marks a one-to-one conversation.
                    imageIntent.putExtra("ChatType", 0);
                    imageIntent.putExtra("IsShare", true);
                    imageIntent.putExtra("ImagePath", SelectFriendsChatActivity.forwardImage.filePath);
                    // FLAG_ACTIVITY_MULTIPLE_TASK is set on the intent, as on the group image
                    // launch.
                    imageIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                    // Finishing first removes the selection screen before the chat screen comes
                    // up.
                    activity.finish();
                    activity.startActivity(imageIntent);
                }
            }
            else
            {
                // Outside a share, sendPicture fills in the shared forwardImage, then uploads or
                // queues it, stores it and closes the screen.
                activity.sendPicture(0, user.uri, SelectFriendsChatActivity.forwardImage);
            }

        }
        else if (SelectFriendsChatActivity.forwardType.equals("pubAccMsg"))
        {
            // Link codes 22 and 21 are the same ones the group listener passes for these forward
            // types.
            activity.sendLinkMessage(0, user.uri, 22);

        }
        else if (SelectFriendsChatActivity.forwardType.equals("appMsg"))
        {
            activity.sendLinkMessage(0, user.uri, 21);
        }
    }
}
