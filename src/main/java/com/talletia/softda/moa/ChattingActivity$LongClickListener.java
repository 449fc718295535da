/*
 * Handles clicks on the long-press menu of one chat message: it dismisses the dialog, then acts on
 * the held ImMessage by the clicked view id. Text messages (messageType 0 or 8) can be copied or
 * forwarded. Images, type 22 links and type 21 links are forwarded through
 * RecentChatForwardActivity with a forwardType tag. Other ids call activity helpers or toggle
 * earpiece mode.
 */
package com.talletia.softda.moa;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.talletia.softda.MainService;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.util.UcsLog;

import java.io.File;

class ChattingActivity$LongClickListener
  implements View.OnClickListener
{
  final ChattingActivity activity;
  ImMessage message;
  Dialog dialog;
  
  public ChattingActivity$LongClickListener(ChattingActivity paramChattingActivity, Dialog paramDialog, ImMessage paramImMessage)
  {
    this.activity = paramChattingActivity;
    this.message = paramImMessage;
    this.dialog = paramDialog;
  }
  
  public void onClick(View paramView)
  {
    // Dismissed before the switch, so every button, including unknown ids, closes the menu.
    this.dialog.dismiss();
    switch (paramView.getId())
    {
    default: 
      return;
    case 2131427753: 
      ChattingActivity.access$5500(this.activity, true);
      return;
    case 2131427755: 
      // Only types 0 and 8 are copied; other types do nothing.
      if ((this.message.messageType == 0) || (this.message.messageType == 8)) {
        ((ClipboardManager)this.activity.getSystemService("clipboard")).setText(this.message.content);
      }
      return;
    case 2131427757: 
      if ((this.message.messageType == 0) || (this.message.messageType == 8))
      {
        Intent intent = new Intent(this.activity, RecentChatForwardActivity.class);
        UcsLog.info(ChattingActivity.logTag, "showPersonalDialog: msg.content== [" + this.message.content + "]");
        intent.putExtra("DialogueURI", this.activity.recipientUri);
        intent.putExtra("ChatType", this.activity.chatType);
        intent.putExtra("MessageContent", this.message.content);
        intent.putExtra("forwardType", "textMsg");
        this.activity.startActivity(intent);
        return;
      }
      // Forwarding prefers the full-size image. If that file is missing but the thumbnail exists,
      // ImageViewActivity opens on the thumbnail instead, and if neither exists a toast is shown.
      if (this.message.messageType == 1)
      {
        // Path of the full-size image, derived from the thumbnail path
        // Only the "_s" ending the file name, before any extension, is removed.
        String imagePath = this.message.filePath.replaceFirst("_s(?=(\\.[^./]*)?$)", "");
        // For example, /pics/a_s.jpg becomes /pics/a.jpg, while /pics/a_s.d/b.jpg stays unchanged
        // because the lookahead needs the end of the path.
        if (new File(imagePath).exists())
        {
          Intent intent = new Intent(this.activity, RecentChatForwardActivity.class);
          Bundle bundle = new Bundle();
          // The same path is sent twice, as the serializable "imMessage" and as the "filePath"
          // extra.
          bundle.putSerializable("imMessage", imagePath);
          intent.putExtras(bundle);
          intent.putExtra("DialogueURI", this.activity.recipientUri);
          intent.putExtra("ChatType", this.activity.chatType);
          intent.putExtra("forwardType", "imageMsg");
          intent.putExtra("filePath", imagePath);
          this.activity.startActivity(intent);
          return;
        }
        File file = new File(this.message.filePath);
        if (!file.exists())
        {
          Toast.makeText(this.activity.appContext, this.activity.getString(2131166866), Toast.LENGTH_SHORT).show();
          return;
        }
        Intent intent = new Intent();
        intent.setClass(this.activity.appContext, ImageViewActivity.class);
        intent.putExtra("DialogueURI", this.activity.recipientUri);
        intent.putExtra("ImMessage", this.message);
        intent.putExtra("ChatType", this.activity.chatType);
        intent.putExtra("path", this.message.filePath);
        intent.putExtra("size", file.length());
        this.activity.startActivity(intent);
        return;
      }
      if (this.message.messageType == 22)
      {
        Intent intent = new Intent(this.activity, RecentChatForwardActivity.class);
        intent.putExtra("DialogueURI", this.activity.recipientUri);
        intent.putExtra("ChatType", this.activity.chatType);
        intent.putExtra("forwardType", "pubAccMsg");
        intent.putExtra("linkMsg", this.message.getLinkMessageContent());
        this.activity.startActivity(intent);
        return;
      }
      if (this.message.messageType == 21)
      {
        Intent intent = new Intent(this.activity, RecentChatForwardActivity.class);
        intent.putExtra("DialogueURI", this.activity.recipientUri);
        intent.putExtra("ChatType", this.activity.chatType);
        intent.putExtra("forwardType", "appMsg");
        intent.putExtra("linkMsg", this.message.getLinkMessageContent());
        this.activity.startActivity(intent);
      }
      return;
    case 2131427759: 
      ChattingActivity.access$6400(this.activity, this.message);
      return;
    case 2131427761: 
    {
      // bool is the old mode: if it was on, it is turned off and the status icon is hidden, and if
      // it was off, the icon is shown. changeMediaPlayMode then applies the new mode.
      boolean bool = MainService.isEarpieceMode();
      MainService.setEarpieceMode(Boolean.valueOf(!bool));
      if (bool)
      {
        Toast.makeText(this.activity.appContext, 2131167649, Toast.LENGTH_SHORT).show();
        this.activity.ivVoipStatus.setVisibility(View.GONE);
      }
      else
      {
        Toast.makeText(this.activity.appContext, 2131167648, Toast.LENGTH_SHORT).show();
        this.activity.ivVoipStatus.setVisibility(View.VISIBLE);
      }
      this.activity.changeMediaPlayMode();
      return;
    }
    }
  }
}
