/*
 * Routes messages to SelectCompanyContactsActivity by code, on the thread whose looper the handler
 * was built on. Contact-search bodies go to handleSearchFinished, and add-friend results become
 * toasts. Enterprise-search records are gathered by handleEmployeeInfo until an end message, and
 * MOA-check results go to handleCheckResult. Message 108 from the timer shows the empty state. The
 * handler reads and writes the activity's package-private state directly: progressDialog,
 * employeeList, the two enterprise-search flags and the result views.
 */
package com.talletia.softda.moa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.moa.bean.CompanyContact;
import com.talletia.softda.ocx.FireCheckURIIsMOAResult;
import com.talletia.softda.ocx.FireEmployeInfoPara;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.UcsLog;

import java.lang.ref.WeakReference;

/**
 * @ClassName: HttpFinishedHandler
 * @Description: 获取联系人信息handler
 */

class SelectCompanyContactsActivity$HttpFinishedHandler extends Handler
{

    /**
     * Held weakly so queued messages do not keep a closed activity reachable; once it is
     * collected, get() returns null and the message is dropped.
     */
    private WeakReference<SelectCompanyContactsActivity> activityRef = null;

    public SelectCompanyContactsActivity$HttpFinishedHandler(SelectCompanyContactsActivity activity)
    {
        activityRef = new WeakReference<SelectCompanyContactsActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        SelectCompanyContactsActivity context = activityRef.get();

        // Messages that arrive while the activity is finishing are ignored too, so no view or
        // dialog is touched after finish().
        if (context != null && !context.isFinishing())
        {
            UcsLog.info(SelectCompanyContactsActivity.TAG, "[HttpFinishedHandler handleMessage1000] msg.what : " + msg.what);
            switch (msg.what)
            {
                // Only results with arg2 equal to 1 are taken as contact-search replies; arg1
                // carries the result code and obj the response body.
                case ImUiCallbackInterfaceImpl.MSG_SEND_SOAP_MESSAGE_BY_XCAP_RESULT:
                    //搜索联系人
                    if (1 == msg.arg2)
                    {
                        context.handleSearchFinished(msg.arg1, (String) msg.obj);
                    }
                    break;
                // The add-friend reply closes the dialog opened by addFriend, then reads the
                // result code and URI from the message's Bundle; the URI is only logged.
                case ImUiCallbackInterfaceImpl.MSG_ADD_LIST_RESULT:
                    if ((context.progressDialog != null) && (context.progressDialog.isShowing()))
                    {
                        context.progressDialog.dismiss();
                    }
                       Bundle ApplyFriendBundler = msg.getData();
                    int iResult = ApplyFriendBundler.getInt("AddFriendiResult");
                    String strUri = ApplyFriendBundler.getString("AddFriendUri");
                    UcsLog.info(SelectCompanyContactsActivity.TAG, "[HttpFinishedHandler handleMessage2000]MSG_ADD_FRIEND_OPERATE: iResult: " + iResult);
                    UcsLog.info(SelectCompanyContactsActivity.TAG, "[HttpFinishedHandler handleMessage2001]MSG_ADD_FRIEND_OPERATE: AddFriendUri: " + strUri);
                    // RESULT_OK and 202 both count as success and refresh the list; 404, 408 and
                    // 409 each pick their own toast text, and any other code shows the failure
                    // toast.
                    switch (iResult)
                    {
                        case ImUiCallbackInterfaceImpl.RESULT_OK:
                        case 202:
                            context.companyAdapter.notifyDataSetChanged();
                            Toast.makeText(context, context.getString(R.string.add_friends_request_sent), Toast.LENGTH_SHORT).show();
                            break;
                        case 404:
                            Toast.makeText(context, context.getString(R.string.no_such_operation), Toast.LENGTH_SHORT).show();
                            break;
                        case 408:
                            Toast.makeText(context, context.getString(R.string.request_overtime), Toast.LENGTH_SHORT).show();
                            break;
                        case 409:
                            Toast.makeText(context, context.getString(R.string.uri_already_friend), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(context, context.getString(R.string.add_friends_request_failed), Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;
                // obj must be a CompanyContact; addFriend does its own existing-friend and self
                // checks before sending anything.
                case 58:
                    //点击添加好友
                    CompanyContact friend = (CompanyContact) msg.obj;
                    context.addFriend(friend);
                    break;
                // Messages with this code are honoured only while isEnterpriseSearch is set and
                // are ignored otherwise. Any such message marks enterpriseSearchDone, which keeps
                // the 108 timeout branch from showing the empty state.
                case 300:
                    if ( context.isEnterpriseSearch )
                    {
                        context.enterpriseSearchDone = true;
                        // A non-null obj with arg1 200 is one employee record, appended to
                        // employeeList without refreshing the view. arg1 299 with no obj ends the
                        // stream, and any other pairing is treated as a failed search.
                        if ( msg.obj != null && msg.arg1 == 200 )
                        {
                            context.handleEmployeeInfo((FireEmployeInfoPara)msg.obj);
                        }
                        else if ( msg.arg1 == 299 && msg.obj == null )
                        {
                            if ( ( context.progressDialog != null ) && ( context.progressDialog.isShowing() ) )
                            {
                                context.progressDialog.dismiss();
                            }
                            // Clearing the flag here makes later messages with this code fall
                            // through until searchEnterprise sets it again.
                            context.isEnterpriseSearch = false;
                            StringBuffer mStringBuffer = new StringBuffer();
                            // When the stream ends with no records, the dialog is closed and
                            // the empty state is shown.
                            if ( context.employeeList != null && context.employeeList.size() > 0 )
                            {
                                for ( CompanyContact employee : context.employeeList )
                                {
                                    mStringBuffer.append(employee.getUri());
                                    mStringBuffer.append(",");
                                }
                                // Drops the trailing comma; the list is non-empty here, so the
                                // buffer is too. For URIs a and b the buffer goes from "a,b," to
                                // "a,b".
                                mStringBuffer.deleteCharAt(mStringBuffer.length() - 1);
                                UcsLog.info(SelectCompanyContactsActivity.TAG, "[handleEnterpResultMSG] content=" + mStringBuffer.toString());
                                // The list is not shown yet; handleCheckResult, called by the
                                // MOA-check case below, sets the flags, sorts and shows it.
                                ImUiInterface.checkURIIsMOA(mStringBuffer.toString());
                            }
                            else
                            {
                                context.emptyText.setVisibility(View.VISIBLE);
                                context.emptyText.setText(R.string.contact_list_empty);
                                context.companyListView.setVisibility(View.GONE);
                                context.emptyImage.setVisibility(View.GONE);
                            }
                        }
                        else
                        {
                            // Any other arg1/obj pairing, such as arg1 200 with a null obj, closes
                            // the dialog and shows the empty state but leaves isEnterpriseSearch
                            // set.
                            if ( ( context.progressDialog != null ) && ( context.progressDialog.isShowing() ) )
                            {
                                context.progressDialog.dismiss();
                            }
                            context.emptyText.setVisibility(View.VISIBLE);
                            context.emptyText.setText(R.string.contact_list_empty);
                            context.companyListView.setVisibility(View.GONE);
                            context.emptyImage.setVisibility(View.GONE);
                        }
                    }

                    break;
                // obj must be a FireCheckURIIsMOAResult; handleCheckResult dereferences it without
                // a null check.
                case ImUiCallbackInterfaceImpl.MSG_CHECK_U_R_I_IS_M_O_A_RESULT:

                    context.handleCheckResult((FireCheckURIIsMOAResult) msg.obj);
                    break;
                // Posted by the timer task ten seconds after a search starts, and only when
                // employeeList is still empty then.
                case 108:
                    if ( !context.enterpriseSearchDone )
                    {
                        context.emptyText.setVisibility(View.VISIBLE);
                        context.emptyText.setText(R.string.contact_list_empty);
                        context.companyListView.setVisibility(View.GONE);
                        context.emptyImage.setVisibility(View.GONE);
                        // msg.what, always 108 here, is passed as the format argument of the
                        // no-reply string.
                        Toast.makeText(context, context.getString(R.string.remote_no_reply_toastmsg, msg.what), Toast.LENGTH_SHORT).show();
                    }

                    break;
                default:
                    break;
            }
        }
    }
}
