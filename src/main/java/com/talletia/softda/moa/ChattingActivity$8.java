/*
 * Background task that scans a list of messages and calls ChattingActivity.access$5000 for each
 * one with type 2 and fileState 1 that is not a snap-chat message. If at least one such message
 * was found, it posts code 111 to the activity's handler so the list is redrawn on the looper
 * thread.
 */
package com.talletia.softda.moa;

import android.os.Process;

import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.util.UcsLog;

import java.util.List;

final class ChattingActivity$8
  implements Runnable
{
  final ChattingActivity activity;
  final List messageList;
  
  ChattingActivity$8(ChattingActivity paramChattingActivity, List paramList)
  {
    this.activity = paramChattingActivity;
    this.messageList = paramList;
  }
  
  public void run()
  {
    // Priority 10 is Android's background level, so the scan does not compete with the UI thread.
    Process.setThreadPriority(Process.myTid(), 10);
    boolean isUpdate = false;
    for (ImMessage localImMessage : (List<ImMessage>)this.messageList)
    {
      if ((localImMessage.type == 2) && (localImMessage.fileState == 1) && (!localImMessage.isSnapChatMsg()))
      {
        ChattingActivity.access$5000(this.activity, localImMessage);
        isUpdate = true;
      }
    }
    if (isUpdate)
    {
      UcsLog.info(ChattingActivity.logTag, "checkMessage isUpdate == true");
      // Both must exist; code 111 reaches the handler case that redraws the adapter.
      if ((this.activity.messageAdapter != null) && (this.activity.chatHandler != null)) {
        this.activity.chatHandler.sendEmptyMessage(111);
      }
    }
  }
}
