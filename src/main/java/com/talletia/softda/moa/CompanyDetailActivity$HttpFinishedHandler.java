/*
 * Receives result and event messages for the company-contact detail screen and applies them to
 * that screen's fields and views. It holds the activity only through a weak reference and drops
 * every message once the activity is gone or finishing, so a late callback can neither keep the
 * screen alive nor touch a closed one. Most codes arrive through the callback registries the
 * activity registers with. Codes 58, 108 and 116 are posted by the activity itself, so the
 * add-friend step, the search timeout and the delete step run on this handler's thread.
 */
package com.talletia.softda.moa;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talletia.softda.MainService;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.moa.bean.CompanyContact;
import com.talletia.softda.ocx.FireCheckURIIsMOAResult;
import com.talletia.softda.ocx.FireEmployeInfoPara;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.lang.ref.WeakReference;

class CompanyDetailActivity$HttpFinishedHandler extends Handler
{
  /**
   * Weak so a pending message never keeps a finished activity in memory; get() returns null once
   * the activity has been collected.
   */
  private WeakReference<CompanyDetailActivity> activityRef;

  /**
   * Built by registerCallbacks from onCreate, so the implicit Handler() super constructor binds it
   * to the main thread's Looper, and every case below may touch views.
   */
  public CompanyDetailActivity$HttpFinishedHandler(CompanyDetailActivity companydetailactivity)
  {
    this.activityRef = new WeakReference(companydetailactivity);
  }

  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    CompanyDetailActivity activity = this.activityRef.get();
    if ((activity == null) || (activity.isFinishing())) {
      return;
    }
    UcsLog.i("CompanyDetailActivity", "[HttpFinishedHandler handleMessage] msg.what : " + msg.what);
    Bundle b;
    int result;
    Object localObject;
    switch (msg.what)
    {
    // Only RESULT_OK and 202 switch the screen to the friend state. Any other result just
    // dismisses the progress dialog and leaves the buttons as they were.
    case ImUiCallbackInterfaceImpl.MSG_ADD_LIST_RESULT:
      if ((activity.progressDialog != null) && (activity.progressDialog.isShowing()))
        activity.progressDialog.dismiss();
      b = msg.getData();
      result = b.getInt("AddFriendiResult");
      UcsLog.i("CompanyDetailActivity", "ConstMsgType.MSG_ADD_FRIEND_OPERATE[53] :AddFriendiResult[" + result + "]" + "AddFriendUri[" + b.getString("AddFriendUri") + "]");

      switch (result)
      {
      case ImUiCallbackInterfaceImpl.RESULT_OK:
      case 202:
        activity.setFriendState(true);
      }
      break;
    // RESULT_OK and 404 both end in the non-friend state; other results leave the buttons
    // unchanged.
    case ImUiCallbackInterfaceImpl.MSG_DEL_LIST_RESULT:
      if ((activity.progressDialog != null) && (activity.progressDialog.isShowing()))
        activity.progressDialog.dismiss();
      b = msg.getData();
      result = b.getInt("DeleteFriendiResult");
      UcsLog.i("CompanyDetailActivity", "ConstMsgType.MSG_DELETE_FRIEND_OPERATE[54] :DeleteFriendiResult[" + result + "]" + "FriendUri[" + b.getString("FriendUri") + "]");

      switch (result)
      {
      case ImUiCallbackInterfaceImpl.RESULT_OK:
      case 404:
        activity.setFriendState(false);
      }
      break;
    case ImUiCallbackInterfaceImpl.MSG_SEND_SOAP_MESSAGE_BY_XCAP_RESULT:
      // Set before handling so that a later timeout message 108 no longer closes the screen.
      activity.searchFinished = true;
      activity.handleSearchResult(msg.arg1, (String)msg.obj);
      break;
    // Posted by the add-friend click with companyContact in obj, so addFriend runs here.
    case 58:
      activity.addFriend((CompanyContact)msg.obj);
      break;
    case ImUiCallbackInterfaceImpl.MSG_CHECK_U_R_I_IS_M_O_A_RESULT:
      activity.handleMoaCheckResult((FireCheckURIIsMOAResult)msg.obj);
      break;
    // The notice is acted on only when obj names voipUri or the own URI. For voipUri, arg2 == 1
    // sets the static contactHasVoip flag that the voice-call click checks and picks the matching
    // icon. For the own URI, it shows or hides the voice-call button.
    case ImUiCallbackInterfaceImpl.MSG_EVENT_VOIP_RIGHT_NOTICE:
    {
      Drawable callVoiceAbilityImg;
      UcsLog.i("CompanyDetailActivity", "CompanyDetailActivity case ConstMsgType.MSG_EVENT_VOIP_RIGHT_NOTICE: msg.obj=" + msg.obj + ", msg.arg2=" + msg.arg2 + ", voipUri=" + activity.voipUri);

      if ((activity.voipUri == null) || (msg.obj == null)) break;

      if (activity.voipUri.equals(msg.obj))
      {
        if (1 == msg.arg2)
        {
          CompanyDetailActivity.contactHasVoip = true;
          callVoiceAbilityImg = activity.getResources().getDrawable(2130837629);
          callVoiceAbilityImg.setBounds(0, 0, callVoiceAbilityImg.getMinimumWidth(), callVoiceAbilityImg.getMinimumHeight());

          activity.voiceCallView.setCompoundDrawables(null, callVoiceAbilityImg, null, null);
        }
        else
        {
          CompanyDetailActivity.contactHasVoip = false;
          callVoiceAbilityImg = activity.getResources().getDrawable(2130837630);
          callVoiceAbilityImg.setBounds(0, 0, callVoiceAbilityImg.getMinimumWidth(), callVoiceAbilityImg.getMinimumHeight());

          activity.voiceCallView.setCompoundDrawables(null, callVoiceAbilityImg, null, null);
        }
      }
      else if (msg.obj.toString().equals(MainService.getMyUri()))
      {
        // the notice concerns the current user's own VoIP right
        if (1 == msg.arg2) {
          activity.voiceCallView.setVisibility(View.VISIBLE);
        } else {
          activity.voiceCallView.setVisibility(View.GONE);
          return;
        }
      }

      return;
    }
    // The new display name is applied only for product type "2" and only when it is non-empty.
    case ImUiCallbackInterfaceImpl.MSG_MODIFY_ONE_LIST_DP_NAME_RESULT:
      String displayName = msg.getData().getString("displayName");

      if ((!SystemUtil.isEmpty(displayName)) && ("2".equals(activity.productType)))
      {
        activity.companyContact.setName(displayName);
        activity.nameView.setText(displayName);
      }
      break;
    case 300:
      activity.searchFinished = true;
      // Only arg1 200 with a payload builds the contact. Otherwise the dialog is dismissed, and a
      // toast follows unless arg1 is 299.
      if ((msg.obj != null) && (msg.arg1 == 200))
      {
        activity.handleEmployeeInfo((FireEmployeInfoPara)msg.obj);
      } else {
        if ((activity.progressDialog != null) && (activity.progressDialog.isShowing()))
          activity.progressDialog.dismiss();
        if (msg.arg1 != 299)
          Toast.makeText(activity, 2131166114, Toast.LENGTH_SHORT).show();
      }
      break;
    // Posted by loadData's 10-second timer only while companyContact is still null. If a search or
    // employee result arrived first, searchFinished stops the error toast and the close.
    case 108:
      if ((activity.progressDialog != null) && (activity.progressDialog.isShowing())) {
        activity.progressDialog.dismiss();
      }
      if (activity.searchFinished) break;
      localObject = activity.getString(2131166131, new Object[] { Integer.valueOf(108) });
      Toast.makeText(activity, (CharSequence)localObject, Toast.LENGTH_SHORT).show();
      activity.finish();
      break;
    // Posted by the remove-confirmation dialog. The progress dialog it shows is dismissed in the
    // MSG_DEL_LIST_RESULT case.
    case 116:
      CompanyContact contact = (CompanyContact)msg.obj;
      ImUiInterface.deleteRLSMember(MainService.rlsListUri, contact.getUri());
      ImUiInterface.deleteOneAddressList(contact.getUri());
    }
  }
}
