/*
 * Maps each msg.what code to an action on the chat screen. arg1 serves as a list position or
 * result code, obj as a message, message id or URI, and the Bundle carries named fields. Most
 * cases read or change activity.chatMessageList and then ask the adapter or list view to redraw.
 * Others start activities, show toasts or stop audio playback. Worker threads in this package post
 * code 111 here to get a redraw on the looper thread.
 */
package com.talletia.softda.moa;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talletia.softda.MainService;
import com.talletia.softda.adapter.DialogueMessageAdapter;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.LinkMessageContent;
import com.talletia.softda.media.MediaMsgPlayTool;
import com.talletia.softda.moa.pubaccount.activity.ZircoBrowserActivity;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.receiver.NetWorkReceiver;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.ImageUtils;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Routes chat events to the activity by msg.what. The activity is held weakly, so queued messages
 * do not keep a finished activity alive. Each handler keeps its own reference, so building a new
 * handler leaves other instances pointing at their own activity.
 */
class ChattingActivity$ChattingHandler
  extends Handler
{
  private final WeakReference<ChattingActivity> activityRef;
  
  public ChattingActivity$ChattingHandler(ChattingActivity paramChattingActivity)
  {
    activityRef = new WeakReference(paramChattingActivity);
  }
  
  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    ChattingActivity activity = activityRef.get();
    // The activity has already been collected, so there is nothing left to update.
    if (activity == null) {
      return;
    }
    UcsLog.info(ChattingActivity.logTag, "[ChattingHandler handleMessage] msg.what : " + paramMessage.what);
    switch (paramMessage.what)
    {
    // These three codes only redraw the visible rows; the list itself is not changed here.
    case ImUiCallbackInterfaceImpl.MSG_ROSTER_CHANGED: 
    case 9992: 
    case 160406: 
      if (activity.messageAdapter != null) {
        activity.messageAdapter.notifyDataSetChanged();
      }
      break;
    // Group info arrived, so the chat-type UI and the title are rebuilt.
    case ImUiCallbackInterfaceImpl.MSG_GOT_ONE_PUBLIC_GROUP: 
      activity.updateChatTypeUi();
      activity.refreshTitle();
      break;
    case 21: 
    case ImUiCallbackInterfaceImpl.MSG_INVITED_TO_PUBLIC_GROUP: 
    case 130101: 
      activity.loadNewMessages();
      break;
    // Send result: obj is the message id and arg1 the result code.
    case ImUiCallbackInterfaceImpl.MSG_SEND_MESSAGE_RESULT: 
    {
      String messageId = (String)paramMessage.obj;
      int result = paramMessage.arg1;
      UcsLog.info(ChattingActivity.logTag, "ConstMsgType.MSG_IMMESSAGE_RESULT:messageId=" + messageId + "; result=" + result);
      // The list is scanned only when access$5600 returns true for the id; otherwise the result is
      // only logged.
      boolean isExist = ChattingActivity.access$5600(activity, messageId);
      UcsLog.info(ChattingActivity.logTag, "isExist=" + isExist + ";messageId[" + messageId + "]");
      if (isExist)
      {
        List messageList = activity.chatMessageList;
        // Iterating a Collections.synchronizedList, which is what case 212 creates, requires
        // holding its lock by hand; without it, a concurrent add could throw
        // ConcurrentModificationException.
        synchronized (messageList)
        {
          for (ImMessage chatMessage : (List<ImMessage>)messageList)
          {
            if (!chatMessage.messageId.equals(messageId)) {
              continue;
            }
            // Only type 1 messages change state: RESULT_OK or 202 give fileState 2, and any other
            // result gives 1. For example, result 202 gives 2.
            if (chatMessage.type == 1)
            {
              if ((result != ImUiCallbackInterfaceImpl.RESULT_OK) && (result != 202)) {
                chatMessage.fileState = 1;
              } else {
                chatMessage.fileState = 2;
              }
            }
            // The loop stops at the first id match whether or not the type was 1.
            break;
          }
        }
        activity.notifyListViewDataChangeNoSelection();
      }
      break;
    }
    // Resend request; arg1 is the message's position in the list.
    case 26: 
    {
      int position = paramMessage.arg1;
      UcsLog.info(ChattingActivity.logTag, "MSG_IMMESAGE_RESEND position:" + position);
      ChattingActivity.access$4600(activity, position);
      break;
    }
    case DialogueMessageAdapter.MSG_SHOW_PICTURE: 
      ChattingActivity.access$6000(activity, paramMessage.arg1);
      break;
    // Acts only when the result is RESULT_OK and the Bundle's uri is the open conversation.
    // access$5400 then runs over the list, and the list and the chat-type UI refresh.
    case ImUiCallbackInterfaceImpl.MSG_QUIT_PUBLIC_GROUP: 
    case 130102: 
    {
      Bundle data = paramMessage.getData();
      if (data != null)
      {
        String uri = data.getString("uri");
        int resultCode = paramMessage.arg1;
        UcsLog.info(ChattingActivity.logTag, "ChattingActivity MSG_PUBGROUP_DELETE: uri:" + uri + " resultCode:" + resultCode);
        if ((resultCode == ImUiCallbackInterfaceImpl.RESULT_OK) && (uri != null) && (uri.equals(activity.recipientUri)))
        {
          ChattingActivity.access$5400(activity, activity.chatMessageList);
          activity.notifyListViewDataChange();
          activity.updateChatTypeUi();
        }
      }
      UcsLog.info(ChattingActivity.logTag, "ChattingActivity MSG_PUBGROUP_DELETE end!");
      break;
    }
    case 100: 
      activity.autoStopRecording();
      break;
    case 101: 
      ChattingActivity.access$6300(activity, paramMessage.arg1);
      break;
    case DialogueMessageAdapter.MSG_LONG_CLICK: 
      activity.showLongClickMenu(paramMessage.arg1);
      break;
    // Mention: writes "@" + userName + tab into the input. This happens only if both Bundle fields
    // are non-empty, canSetTextForUser allows the URI and the text doesn't already contain the
    // name. For example, "team" with an empty input gives "@team\t".
    case 110: 
    {
      Bundle data = paramMessage.getData();
      if (data != null)
      {
        String userUri = data.getString("userUri");
        String userName = data.getString("userName");
        // The contains check matches the name anywhere in the text, so a second tap on the same
        // user adds nothing.
        if ((activity.etInput != null) && (!SystemUtil.isNullOrEmpty(userName)) && (!SystemUtil.isNullOrEmpty(userUri)) && (activity.canSetTextForUser(userUri)) && (!activity.etInput.getText().toString().contains(userName))) {
          ChattingActivity.access$4900(activity, activity.etInput, "@" + userName + "\t");
        }
      }
      break;
    }
    // Generic redraw code, also posted by the worker threads. If obj is an ImMessage from the open
    // conversation, access$6100 gets it first. A failed cast is caught and logged, and the adapter
    // is redrawn in every case.
    case 111: 
      if (paramMessage.obj != null)
      {
        UcsLog.info(ChattingActivity.logTag, "ConstMsgType.MSG_TYPE_NOTIFY_UI_CHANGE_DATA: msg.obj=" + paramMessage.obj + ", recipientUri=" + activity.recipientUri);
        try
        {
          ImMessage changedMessage = (ImMessage)paramMessage.obj;
          if ((activity.recipientUri != null) && (activity.recipientUri.equals(changedMessage.senderUri))) {
            ChattingActivity.access$6100(activity, changedMessage);
          }
        }
        catch (Exception localException)
        {
          UcsLog.info(ChattingActivity.logTag, "ConstMsgType.MSG_TYPE_NOTIFY_UI_CHANGE_DATA: " + localException.getMessage());
        }
      }
      if (activity.messageAdapter != null) {
        activity.messageAdapter.notifyDataSetChanged();
      }
      break;
    case DialogueMessageAdapter.MSG_SHOW_FULLSCREEN: 
    {
      int position = paramMessage.arg1;
      // Opens only when arg1 is below the list size.
      if ((activity.chatMessageList != null) && (activity.chatMessageList.size() > 0) && (position < activity.chatMessageList.size()))
      {
        ImMessage chatMessage = activity.chatMessageList.get(position);
        Intent intent = new Intent();
        intent.setClass(activity, FullscreenMessageActivity.class);
        intent.putExtra("msg", chatMessage.content);
        intent.putExtra("messageId", chatMessage.messageId);
        activity.startActivity(intent);
      }
      break;
    }
    // File transfer results: obj is an ImMessage carrying the new state. The first list entry with
    // the same id copies its fileState, filePath and content, and only that match triggers a
    // redraw.
    case 211: 
    case 350: 
    case 430: 
    {
      ImMessage fileMessage = (ImMessage)paramMessage.obj;
      UcsLog.info(ChattingActivity.logTag, "MSG_RECEIVE_FILE_RESULT imMessage:" + fileMessage);
      if ((activity.chatMessageList != null) && (activity.chatMessageList.size() > 0))
      {
        for (int k = 0; k < activity.chatMessageList.size(); k++)
        {
          ImMessage chatMessage = activity.chatMessageList.get(k);
          if (fileMessage.messageId.equals(chatMessage.messageId))
          {
            chatMessage.fileState = fileMessage.fileState;
            chatMessage.filePath = fileMessage.filePath;
            chatMessage.content = fileMessage.content;
            activity.notifyListViewDataChangeNoSelection();
            break;
          }
        }
      }
      break;
    }
    // A new message is appended only when its recipient URI equals the open one. A synchronized
    // list is created if none exists, then access$5400 runs over the whole list before the redraw.
    case 212: 
    {
      ImMessage newMessage = (ImMessage)paramMessage.obj;
      String recipientUri = newMessage != null ? newMessage.getRecipientUri() : null;
      if ((newMessage != null) && (activity.recipientUri.equals(recipientUri)))
      {
        if (activity.chatMessageList == null) {
          activity.chatMessageList = Collections.synchronizedList(new ArrayList());
        }
        activity.chatMessageList.add(newMessage);
        ChattingActivity.access$5400(activity, activity.chatMessageList);
        activity.notifyListViewDataChangeNoSelection();
      }
      break;
    }
    // Link tap at list position arg1. App types 0 and 1 open ZircoBrowserActivity with the link
    // content. Type 2 launches another app, and any other type does nothing.
    case DialogueMessageAdapter.MSG_OPEN_LINK: 
    {
      int position = paramMessage.arg1;
      LinkMessageContent linkMessageContent = activity.chatMessageList.get(position).getLinkMessageContent();
      if (linkMessageContent != null)
      {
        switch (linkMessageContent.getAppType())
        {
        case 0: 
        case 1: 
        {
          Intent intent = new Intent();
          intent.putExtra("linkMsg", linkMessageContent);
          intent.setClass(activity, ZircoBrowserActivity.class);
          try
          {
            activity.startActivity(intent);
          }
          catch (Exception localException)
          {
            UcsLog.error(ChattingActivity.logTag, "MSG_IMMESSAGE_OPEN_URL appType:1  error:" + localException.getMessage());
          }
          break;
        }
        case 2: 
        {
          String currentUserUri = MainService.getCurrentUserUri();
          String packageName = linkMessageContent.getLinkUrl();
          // Without a package name, the case logs and opens nothing.
          if (SystemUtil.isNullOrEmpty(packageName))
          {
            UcsLog.error(ChattingActivity.logTag, "MSG_IMMESSAGE_OPEN_URL  packagename is null !");
            break;
          }
          if (SystemUtil.isAppInstalled(activity, packageName))
          {
            Intent localIntent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task; the component is
            // getLinkUrl as package and getActiveEntry as class.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setComponent(new ComponentName(packageName, linkMessageContent.getActiveEntry()));
            localIntent.setAction("android.intent.action.VIEW");
            localIntent.putExtra("USER_ID", MainService.getLocalUserId());
            localIntent.putExtra("USER_NAME", MainService.getUserName());
            localIntent.putExtra("USER_PIC_PATH", ImageUtils.getHeadIconPath(currentUserUri));
            localIntent.putExtra("EXTRA_DATA", linkMessageContent.getContent());
            try
            {
              activity.startActivity(localIntent);
            }
            catch (Exception localException)
            {
              UcsLog.error(ChattingActivity.logTag, "MSG_IMMESSAGE_OPEN_URL appType:2  error:" + localException.getMessage());
            }
            break;
          }
          // The app is not installed, so a toast formatted with the link's app name is shown
          // instead.
          Toast.makeText(activity, String.format(activity.getString(2131165968), linkMessageContent.getAppName()), Toast.LENGTH_LONG).show();
          UcsLog.info(ChattingActivity.logTag, "MSG_IMMESSAGE_OPEN_URL  app is not install ! packagename:" + packageName);
          break;
        }
        default: 
          break;
        }
      }
      break;
    }
    // Re-download request: runs only when connected and networkState is 1, otherwise a toast is
    // shown. The message at arg1 goes to access$5000, the same call the scan in ChattingActivity$8
    // makes.
    case 261: 
    case 160407: 
    {
      int position = paramMessage.arg1;
      UcsLog.info(ChattingActivity.logTag, "MSG_IMMESAGE_RERECEIVE position:" + position);
      if ((NetWorkReceiver.isNetworkConnected()) && (NetWorkConstant.networkState == 1))
      {
        if ((activity.chatMessageList != null) && (activity.chatMessageList.size() > 0))
        {
          ImMessage chatMessage = activity.chatMessageList.get(position);
          UcsLog.info(ChattingActivity.logTag, "MSG_IMMESAGE_RERECEIVE messageId:" + chatMessage.messageId);
          ChattingActivity.access$5000(activity, chatMessage);
          break;
        }
        UcsLog.info(ChattingActivity.logTag, "MSG_IMMESAGE_RERECEIVE chatMessageList is null !");
        break;
      }
      Toast.makeText(activity, activity.getString(2131165671), Toast.LENGTH_SHORT).show();
      break;
    }
    // Codes 1000, 10001 and 10024 only show toasts.
    case 1000: 
      Toast.makeText(activity, 2131166407, Toast.LENGTH_SHORT).show();
      break;
    case 10001: 
      Toast.makeText(activity, activity.getString(2131166405), Toast.LENGTH_LONG).show();
      break;
    case 10024: 
      Toast.makeText(activity, 2131166118, Toast.LENGTH_LONG).show();
      break;
    case 130103: 
    {
      // obj is a URI string; only a match with the open conversation rebuilds the chat-type UI.
      String uri = (String)paramMessage.obj;
      if ((uri != null) && (uri.equals(activity.recipientUri))) {
        activity.updateChatTypeUi();
      }
      break;
    }
    case 160101: 
      activity.notifyListViewDataChange();
      break;
    // Initial load done: rebuilds the adapter, scrolls to the end, ends pull-to-refresh, stamps
    // the refresh time and passes the list to access$6500.
    case 160301: 
      activity.refreshMessageAdapter();
      // Selects the last row, counting header views. For example, 1 header and 20 messages select
      // index 20.
      activity.chatListView.setSelection(activity.chatListView.getHeaderViewsCount() + activity.chatMessageList.size() - 1);
      UcsLog.info(ChattingActivity.logTag, "---------------ChattingActivity  initdata mChattingListView.size=" + activity.chatMessageList.size());
      activity.chatListView.stopRefresh();
      activity.chatListView.setRefreshTime(DateFormatUtil.formatDateTime(DateFormatUtil.getCurrentTime()));
      // Shows the list and removes the loading view.
      activity.chatListView.setVisibility(View.VISIBLE);
      activity.loadingLayout.setVisibility(View.GONE);
      ChattingActivity.access$6500(activity, activity.chatMessageList);
      break;
    // Applies only to one-to-one chats (chatType 0). When obj is the peer's URI, arg2 == 1 sets
    // contactHasVoip true and one pair of drawables, and any other arg2 sets it false and the
    // other pair. When obj is the current user's URI, changeVoipUi2 runs instead.
    case ImUiCallbackInterfaceImpl.MSG_EVENT_VOIP_RIGHT_NOTICE: 
      UcsLog.info(ChattingActivity.logTag, ChattingActivity.logTag + " case ConstMsgType.MSG_EVENT_VOIP_RIGHT_NOTICE: msg.obj=" + paramMessage.obj + ", msg.arg2=" + paramMessage.arg2 + ", chatType=" + activity.chatType + ", recipientUri=" + activity.recipientUri);
      if ((activity.chatType == 0) && (activity.recipientUri != null) && (paramMessage.obj != null))
      {
        if (activity.recipientUri.equals(paramMessage.obj))
        {
          if (1 == paramMessage.arg2)
          {
            // contactHasVoip is static, so the value is shared by every ChattingActivity instance.
            ChattingActivity.contactHasVoip = true;
            activity.ibtnVoipCall.setImageResource(2130837609);
            activity.ibtnVoiceCall.setBackgroundResource(2130837749);
            break;
          }
          ChattingActivity.contactHasVoip = false;
          activity.ibtnVoipCall.setImageResource(2130837608);
          activity.ibtnVoiceCall.setBackgroundResource(2130837748);
          break;
        }
        if (paramMessage.obj.toString().equals(MainService.getCurrentUserUri())) {
          activity.changeVoipUi2();
        }
      }
      break;
    // These three codes hand the whole Message to access$4800.
    case 160404: 
    case 160405: 
    case 160502: 
      ChattingActivity.access$4800(activity, paramMessage);
      break;
    case DialogueMessageAdapter.MSG_AUDIO_PLAY: 
      UcsLog.info(ChattingActivity.logTag, "case ConstMsgType.MSG_AUDIO_PLAY: msg.obj=" + paramMessage.obj + ", msg.arg1=" + paramMessage.arg1);
      // arg1 == 1 becomes the boolean flag passed with the ImMessage in obj.
      ChattingActivity.access$5100(activity, (ImMessage)paramMessage.obj, 1 == paramMessage.arg1);
      break;
    case MediaMsgPlayTool.MSG_AUDIO_RESUME_VIEW: 
      UcsLog.info(ChattingActivity.logTag, "case ConstMsgType.MSG_AUDIO_RESUME_VIEW: ");
      ChattingActivity.access$5300(activity, null, false);
      break;
    // Resets the current audio view and asks the adapter to play the message id in obj. If the
    // adapter or the id is missing, playback is released instead.
    case MediaMsgPlayTool.MSG_AUDIO_PLAY_NEXT: 
      UcsLog.info(ChattingActivity.logTag, "ConstMsgType.MSG_AUDIO_PLAY_NEXT: msg.obj=" + paramMessage.obj);
      if ((activity.messageAdapter != null) && (paramMessage.obj != null))
      {
        ChattingActivity.access$5300(activity, null, false);
        String nextMessageId = (String)paramMessage.obj;
        activity.messageAdapter.playAudio(nextMessageId);
        break;
      }
      UcsLog.info(ChattingActivity.logTag, "msg.obj=" + paramMessage.obj + ", messageAdapter=" + String.valueOf(activity.messageAdapter) + ", so terminate audio play.");
      activity.terminateAndReleasePlayResource();
      break;
    case MediaMsgPlayTool.MSG_AUDIO_PLAY_ERROR: 
    {
      UcsLog.info(ChattingActivity.logTag, "MSG_AUDIO_PLAY_ERROR: errorCode=" + paramMessage.arg1);
      // Error code 2 has its own text; any other code shows a generic text with the code appended,
      // for example code 5 gives "…(5)". Playback is released afterwards either way.
      int errorCode = paramMessage.arg1;
      String errorText;
      switch (errorCode)
      {
      case 2: 
        errorText = activity.getString(2131166865);
        break;
      default: 
        errorText = activity.getString(2131166863) + "(" + errorCode + ")";
        break;
      }
      Toast.makeText(activity, errorText, Toast.LENGTH_LONG).show();
      UcsLog.info(ChattingActivity.logTag, "[MEDIA PLAY] MSG_AUDIO_PLAY_ERROR, so terminate audio play.");
      activity.terminateAndReleasePlayResource();
      break;
    }
    // Per its log text, this case is an incoming call, which always releases audio playback.
    case 220102: 
      UcsLog.info(ChattingActivity.logTag, "case ConstMsgType.MSG_SOMEONE_CALL_ME: so terminateAndReleasePlayResorce");
      activity.terminateAndReleasePlayResource();
      break;
    case 220111: 
      UcsLog.info(ChattingActivity.logTag, "case ConstMsgType.MSG_SIM_PHONE_STATUS_CHANGE: msg.arg1=" + paramMessage.arg1);
      // Only arg1 values 1 and 2 release playback; other values are ignored.
      if ((paramMessage.arg1 != 1) && (paramMessage.arg1 != 2)) {
        break;
      }
      activity.terminateAndReleasePlayResource();
      break;
    default: 
      break;
    }
  }
}
