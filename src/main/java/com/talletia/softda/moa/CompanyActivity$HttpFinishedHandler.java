/*
 * Receives the asynchronous results for CompanyActivity and applies them to the activity's shared
 * fields and views on the thread that owns this handler. It handles add and delete replies for the
 * friend list, add requests carrying a CompanyContact, the search timeout, keyword-search replies
 * and department-search results. Department results arrive one record per message until an end
 * marker. Both search paths then send the comma-joined contact URIs to checkURIIsMOA, and the
 * reply to that check is passed to handleAllFinished.
 */
package com.talletia.softda.moa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talletia.softda.R;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.moa.bean.CompanyContact;
import com.talletia.softda.ocx.FireCheckURIIsMOAResult;
import com.talletia.softda.ocx.FireEmployeInfoPara;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.UcsLog;

import java.lang.ref.WeakReference;

class CompanyActivity$HttpFinishedHandler extends Handler
{
  /**
   * Held weakly, so a queued message does not keep a closed activity reachable.
   */
  private WeakReference<CompanyActivity> activityRef;

  public CompanyActivity$HttpFinishedHandler(CompanyActivity activity)
  {
    super();
    this.activityRef = new WeakReference<CompanyActivity>(activity);
  }

  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    CompanyActivity activity = this.activityRef.get();
    // Messages that arrive after the activity is collected or is finishing are dropped, so no view
    // of a closing screen is touched.
    if ((activity == null) || (activity.isFinishing()))
      return;
    UcsLog.debug("CompanyActivity", "[HttpFinishedHandler handleMessage1000] msg.what : " + msg.what);
    switch (msg.what)
    {
    // Dismisses the dialog that addFriend showed. The list is refreshed and a success toast shown
    // only for RESULT_OK or 202. Any other code just closes the dialog.
    case ImUiCallbackInterfaceImpl.MSG_ADD_LIST_RESULT: // add friend result
    {
      if ((activity.progressDialog != null) && (activity.progressDialog.isShowing()))
        activity.progressDialog.dismiss();
      Bundle data = msg.getData();
      int result = data.getInt("AddFriendiResult");
      UcsLog.debug("CompanyActivity", "ConstMsgType.MSG_ADD_FRIEND_OPERATE[53]iResult[" + result + "]AddFriendUri[" + data.getString("AddFriendUri") + "]");
      switch (result)
      {
      case ImUiCallbackInterfaceImpl.RESULT_OK:
      case 202:
        activity.adapter.notifyDataSetChanged();
        Toast.makeText(activity, activity.getString(R.string.success), Toast.LENGTH_SHORT).show();
        break;
      default:
        break;
      }
      break;
    }
    // Closes the busy dialog. The list is redrawn for RESULT_OK or 404, and other codes leave it
    // unchanged.
    case ImUiCallbackInterfaceImpl.MSG_DEL_LIST_RESULT: // delete friend result
    {
      if ((activity.progressDialog != null) && (activity.progressDialog.isShowing()))
        activity.progressDialog.dismiss();
      Bundle data = msg.getData();
      int result = data.getInt("DeleteFriendiResult");
      UcsLog.debug("CompanyActivity", "ConstMsgType.MSG_DELETE_FRIEND_OPERATE[54] :DeleteFriendiResult[" + result + "]FriendUri[" + data.getString("FriendUri") + "]");
      switch (result)
      {
      case ImUiCallbackInterfaceImpl.RESULT_OK:
      case 404:
        activity.adapter.notifyDataSetChanged();
        break;
      default:
        break;
      }
      break;
    }
    // msg.obj must be a CompanyContact, or the cast throws.
    case 58: // add friend request from the list
      activity.addFriend((CompanyContact)msg.obj);
      break;
    case 108: // search timeout
      // The timer posts this only while contacts is empty. hasResponded stops it from replacing a
      // result that is already arriving with the empty view.
      if (!activity.hasResponded)
      {
        if ((activity.progressDialog != null) && (activity.progressDialog.isShowing()))
          activity.progressDialog.dismiss();
        activity.emptyView.setVisibility(View.VISIBLE);
        activity.emptyView.setText(R.string.contacts_result_empty);
        activity.listView.setVisibility(View.GONE);
        activity.emptyIcon.setVisibility(View.GONE);
        // The number 108 is passed as the format argument of the time-out text.
        String str = activity.getString(R.string.net_connect_time_out, Integer.valueOf(108));
        Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
      }
      break;
    case ImUiCallbackInterfaceImpl.MSG_SEND_SOAP_MESSAGE_BY_XCAP_RESULT: // company address book response
      // Only replies whose arg2 is 1 are taken. arg1 is passed on as the status code and obj as
      // the response body.
      if (1 == msg.arg2)
      {
        activity.hasResponded = true;
        activity.handleSearchFinished(msg.arg1, (String)msg.obj);
      }
      break;
    // The check reply completes both search paths: handleAllFinished marks MOA users, sorts the
    // list and shows it.
    case ImUiCallbackInterfaceImpl.MSG_CHECK_U_R_I_IS_M_O_A_RESULT: // MOA usage check finished
      activity.handleAllFinished((FireCheckURIIsMOAResult)msg.obj);
      break;
    case 300: // department search result
      // Results that arrive while no department search is running are ignored.
      if (activity.isEnterpSearch)
      {
        activity.hasResponded = true;
        // Each message with arg1 200 and a record appends one contact without redrawing. The list
        // is shown only after the end marker and the MOA check.
        if ((msg.obj != null) && (msg.arg1 == 200))
        {
          activity.handleEnterpMoreResult((FireEmployeInfoPara)msg.obj);
          break;
        }
        // 299 without data marks the end of the results
        if ((msg.arg1 == 299) && (msg.obj == null))
        {
          if ((activity.progressDialog != null) && (activity.progressDialog.isShowing()))
            activity.progressDialog.dismiss();
          activity.isEnterpSearch = false;
          // Joins the collected URIs, for example u1 and u2 give "u1,u2," and the last comma is
          // then removed. With no contacts, no check is sent and the views stay as they were.
          StringBuffer content = new StringBuffer();
          if ((activity.contacts != null) && (activity.contacts.size() > 0))
          {
            for (CompanyContact contact : activity.contacts)
            {
              content.append(contact.getUri());
              content.append(",");
            }
            content.deleteCharAt(content.length() - 1);
            UcsLog.debug("CompanyActivity", "[handleEnterpResultMSG] content=" + content.toString());
            ImUiInterface.checkURIIsMOA(content.toString());
          }
          break;
        }
        // Any other arg1 and obj pair ends the search by showing the empty-result view.
        if ((activity.progressDialog != null) && (activity.progressDialog.isShowing()))
          activity.progressDialog.dismiss();
        activity.emptyView.setVisibility(View.VISIBLE);
        activity.emptyView.setText(R.string.contacts_result_empty);
        activity.listView.setVisibility(View.GONE);
        activity.emptyIcon.setVisibility(View.GONE);
      }
      break;
    default:
      break;
    }
  }
}
