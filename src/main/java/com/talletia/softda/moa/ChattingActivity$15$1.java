/*
 * Runs on the activity's handler thread and shows a long toast of IM counters for the current
 * chat: candidate count, unread count, chat message count and voice message count, formatted
 * through the dbg_im_status_info string.
 */
package com.talletia.softda.moa;

import android.widget.Toast;

import com.talletia.softda.util.ImUtil;

final class ChattingActivity$15$1 implements Runnable
{

	final ChattingActivity$15 owner;

	ChattingActivity$15$1(ChattingActivity$15 owner) {
		this.owner = owner;
	}
	@Override
	public void run()
	{
		int notReadMsgCount = 0;
		int chatMsgCount = 0, voiceMsgCount = 0;
		// chatType 0 reads the personal counters and 1 the group counters; any other type leaves
		// the three per-chat counts at 0.
		if (this.owner.activity.chatType == 0)
		{
			notReadMsgCount = ImUtil.getPersonalUnreadCount(this.owner.activity.recipientUri);
			chatMsgCount = ImUtil.getPersonalChatCount(this.owner.activity.recipientUri, String.valueOf(1),
					String.valueOf(2));
			voiceMsgCount = ImUtil.getPersonalVoiceCount(this.owner.activity.recipientUri,
					String.valueOf(2));
		}
		else if (this.owner.activity.chatType == 1)
		{
			notReadMsgCount = ImUtil.getGroupUnreadCount(this.owner.activity.recipientUri);
			chatMsgCount = ImUtil.getGroupChatCount(this.owner.activity.recipientUri, String.valueOf(1),
					String.valueOf(2));
			voiceMsgCount = ImUtil.getGroupVoiceCount(this.owner.activity.recipientUri,
					String.valueOf(2));
		}
		
		int candidateCount = ImUtil.getCandidateCount();
		String content = String.format(this.owner.activity.getString(R.string.dbg_im_status_info),
				candidateCount, notReadMsgCount, chatMsgCount, voiceMsgCount);
		Toast.makeText(this.owner.activity.getApplicationContext(), content, Toast.LENGTH_LONG)
				.show();
	}
}
