/*
 * Handles the confirm button of the group forward dialog. It optionally starts a background invite
 * of the selected friends into the group. It then dispatches on the static forwardType to send
 * text, an image or a link message into the group, always with chat type 1. For shared images it
 * validates the file and hands off to ChattingActivity instead of sending here.
 */
package com.talletia.softda.moa;

import android.content.Intent;
import android.view.View;

import com.talletia.softda.moa.bean.GroupInfo;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

final class SelectFriendsChatActivity$2 implements View.OnClickListener
{
    /**
     * Owning activity, used for its send helpers, its share flag and finish/startActivity.
     */
    final SelectFriendsChatActivity activity;
    /**
     * Target group; its URI is the recipient for every branch.
     */
    final GroupInfo info;

    SelectFriendsChatActivity$2(SelectFriendsChatActivity activity, GroupInfo info)
    {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(View v)
    {
        // The invite thread starts only in forward mode ("2" flag plus a forwardType) with at
        // least one friend selected. It runs concurrently with the send below and is not awaited.
        if (SelectFriendsChatActivity.selectedUris.size() > 0 && "2".equals(SelectFriendsChatActivity.flag)
                && SelectFriendsChatActivity.forwardType != null)
        {
            // Passing this listener gives the thread access to info, so it invites into the same
            // group.
            Thread eixstingMemberThread = new SelectFriendsChatActivity$2$1(this);

            if (eixstingMemberThread != null)
            {
                UcsLog.info("SelectFriendsChatActivity",
                        "updateGroupMemberThread created Thread-" + eixstingMemberThread.getId());
                eixstingMemberThread.start();
            }
        }

        // Each branch passes chat type 1, which the send helpers treat as a group: the recipient
        // goes into chatRoomUri and the user becomes the sender.
        if (SelectFriendsChatActivity.forwardType.equals("textMsg"))
        {
            // sendMessage builds, sends or stores the text, then finishes this screen.
            activity.sendMessage(1, info.getUri());
        }

        else if (SelectFriendsChatActivity.forwardType.equals("imageMsg"))
        {
            // 点击发送后判断图片是否合适，并跳转到ChattingActivity
            if (activity.isShare)
            {
                // For shares, a missing image or empty path only logs an error and closes the
                // screen; nothing is sent.
                if (SelectFriendsChatActivity.forwardImage == null
                        || SystemUtil.isEmpty(SelectFriendsChatActivity.forwardImage.filePath))
                {
                    UcsLog.error("SelectFriendsChatActivity", "forwardMessage GroupInfo  : imMessage is null or "
                            + " imMessage.filePath is null!");
                    // Finishing here abandons the share with no message shown to the user.
                    activity.finish();
                }
                else if (!activity.checkPicture(SelectFriendsChatActivity.forwardImage.filePath, 1))
                {
                    // checkPicture with type 1 applies the group size limit and shows its own
                    // toast when it rejects the image.
                    activity.finish();
                }
                else
                {
                    // The chat screen does the actual send; this intent carries the group URI, the
                    // image path and the selected member URIs.
                    Intent imageIntent = new Intent(activity,
                            ChattingActivity.class);
                    // Key names must match what ChattingActivity reads.
                    imageIntent.putExtra("DialogueURI", info.getUri());
                    // Chat type 1 marks a group conversation, as in the send helpers.
                    imageIntent.putExtra("ChatType", 1);
                    imageIntent.putExtra("IsShare", true);
                    imageIntent.putExtra("ImagePath", SelectFriendsChatActivity.forwardImage.filePath);
                    // The selected friend URIs are handed on so the chat screen receives the same
                    // member list.
                    imageIntent.putExtra("GroupSelectedUriList", SelectFriendsChatActivity.selectedUris);
                    // FLAG_ACTIVITY_MULTIPLE_TASK is set on the intent, as on the other chat
                    // launches in this screen.
                    imageIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                    // The selection screen finishes before the chat screen is started, so it is
                    // not left under the new chat.
                    activity.finish();
                    activity.startActivity(imageIntent);
                }
            }
            else
            {
                // Outside a share, the image is sent directly through the shared forwardImage
                // message object, which sendPicture fills in and stores.
                activity.sendPicture(1, info.getUri(), SelectFriendsChatActivity.forwardImage);
            }
        }

        else if (SelectFriendsChatActivity.forwardType.equals("pubAccMsg"))
        {
            // 向群内已选成员发送邀请
            activity.inviteMembers(info.getUri());

            // Public-account links are sent with message type 22, and app messages with 21; the
            // one-to-one listener uses the same codes.
            activity.sendLinkMessage(1, info.getUri(), 22);
        }

        else if (SelectFriendsChatActivity.forwardType.equals("appMsg"))
        {
            // App messages skip the member invite that the public-account branch starts.
            activity.sendLinkMessage(1, info.getUri(), 21);
        }
    }
}
