/*
 * Thread that sets the stored messages of the open conversation to status 1 through
 * DatabaseService.updateStatusByFrom, keyed on the current user URI, the recipient URI and the
 * chat type. It then posts code 111 so the handler redraws the adapter.
 */
package com.talletia.softda.moa;

import com.talletia.softda.MainService;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.util.UcsLog;

final class ChattingActivity$9
  extends Thread
{
  final ChattingActivity activity;
  
  ChattingActivity$9(ChattingActivity paramChattingActivity)
  {
    super();
    this.activity = paramChattingActivity;
  }
  
  public void run()
  {
    try
    {
      boolean bool = DatabaseService.updateStatusByFrom(MainService.getCurrentUserUri(), this.activity.recipientUri, Integer.valueOf(1), this.activity.chatType);
      // Posts only when the update call returned true.
      if ((this.activity.messageAdapter != null) && (this.activity.chatHandler != null) && (bool)) {
        this.activity.chatHandler.sendEmptyMessage(111);
      }
    }
    catch (Exception localException)
    {
      // Any exception, including one from reading the user URI, is logged and swallowed, so the
      // thread just ends.
      UcsLog.error(ChattingActivity.logTag, "updateStatusByFrom exception[" + localException.toString() + "]");
    }
  }
}
