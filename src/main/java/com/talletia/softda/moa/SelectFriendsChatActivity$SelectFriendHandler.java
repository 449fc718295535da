/*
 * Receives callbacks from the IM layer and the main service and applies them to the selection
 * screen. On a roster change it refreshes the friend list, unless a search is running.
 * Group-creation outcomes close the progress dialog and then open the group chat or the forward
 * dialog. A delivered company-contact list is filtered against friends, merged into the selection,
 * and the counters are redrawn.
 */
package com.talletia.softda.moa;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.R;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.bean.CompanyContact;
import com.talletia.softda.moa.bean.GroupInfo;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.UserNameInCrease;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Routes messages registered under TAG to the activity that created this handler. Nothing happens
 * once that activity has been collected.
 */
class SelectFriendsChatActivity$SelectFriendHandler extends Handler
{
    private static final String TAG = "SelectFriendsChatActivity";
    /**
     * Held weakly, so a pending message does not keep a finished activity reachable.
     */
    private WeakReference<SelectFriendsChatActivity> mActivity;

    public SelectFriendsChatActivity$SelectFriendHandler(SelectFriendsChatActivity activity)
    {
        mActivity = new WeakReference<SelectFriendsChatActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg)
    {
        // The activity is resolved on every message, because it may have been collected between
        // messages.
        super.handleMessage(msg);
        // A null result means the activity is gone, and the message is dropped.
        SelectFriendsChatActivity activity = mActivity.get();
        if (activity == null)
        {
            return;
        }

        UcsLog.info(TAG, "[SelectFriendHandler handleMessage] msg.what : " + msg.what);
        ImMessage imMessage;
        switch (msg.what)
        {
            case ImUiCallbackInterfaceImpl.MSG_ROSTER_CHANGED:
                // While searching, displayUriList holds the filtered matches, so replacing it here
                // would discard the search results; the refresh is skipped.
                if (activity.mAdapter != null && !activity.isSearching)
                {
                    SelectFriendsChatActivity.displayUriList = DataCacheService.getFriendUriList();
                    if (SelectFriendsChatActivity.displayUriList != null
                            && SelectFriendsChatActivity.displayUriList.size() > 0)
                    {
                        // Sorted by UserNameInCrease so list rows and the letter index keep the
                        // same order as elsewhere on this screen.
                        Collections.sort(SelectFriendsChatActivity.displayUriList, UserNameInCrease.getInstance());
                    }

                    activity.mAdapter.setFriends(SelectFriendsChatActivity.displayUriList);
                    activity.mAdapter.notifyDataSetChanged();
                }
                break;
            // A failed group creation closes the wait dialog and shows a toast; the selection is
            // kept, so the user can retry.
            case ImUiCallbackInterfaceImpl.MSG_CREATE_PUBLIC_GROUP_FAILED:
                if (activity.progressDialog != null && activity.progressDialog.isShowing())
                {
                    activity.progressDialog.dismiss();
                }
                Toast.makeText(activity, activity.getString(R.string.string_fail_to_create_group),
                        Toast.LENGTH_SHORT).show();
                break;
            // These two codes only close the wait dialog.
            case 32:
            case 64:
                if (activity.progressDialog != null && activity.progressDialog.isShowing())
                {
                    activity.progressDialog.dismiss();
                }
                break;
            // For this code, msg.obj carries the new group URI as a String; the group chat opens
            // and this screen closes.
            case 66:
                if (activity.progressDialog != null && activity.progressDialog.isShowing())
                {
                    activity.progressDialog.dismiss();
                }

                // The cast assumes the sender always puts a String here; anything else would throw
                // ClassCastException.
                String publicUri = (String) msg.obj;
                Intent intentToChat = new Intent(activity, ChattingActivity.class);
                intentToChat.putExtra("DialogueURI", publicUri);
                intentToChat.putExtra("ChatType", 1);
                activity.startActivity(intentToChat);
                // Finishing after startActivity leaves the new chat on top of the stack.
                activity.finish();
                break;
            // The create result carries an ImMessage, and its chatRoomUri is the new group.
            case ImUiCallbackInterfaceImpl.MSG_CREATE_PUBLIC_GROUP_RESULT:
                if (activity.progressDialog != null && activity.progressDialog.isShowing())
                {
                    activity.progressDialog.dismiss();
                }

                imMessage = (ImMessage) msg.obj;
                UcsLog.info(TAG, "----flag one---" + SelectFriendsChatActivity.flag);
                // In forward mode, the user confirms the forward into the new group. In any other
                // mode, the group chat opens directly with the selected members.
                if ("2".equals(SelectFriendsChatActivity.flag) && SelectFriendsChatActivity.forwardType != null)
                {
                    // If the group is not yet in the cache, no dialog appears and the screen stays
                    // open with the progress dialog already closed.
                    GroupInfo groupInfo = DataCacheService.getGroupInfo(imMessage.chatRoomUri);

                    UcsLog.debug(TAG, TAG + " ONCLICK");
                    // showForwardGroupDialog titles the dialog with the name built from the
                    // selection, because friends are selected.
                    if (groupInfo != null)
                    {
                        UcsLog.info(TAG, "[SelectFriendHandler handleMessage] groupUri["
                                + imMessage.chatRoomUri + "] ");

                        // 根据标志位和转发内容判断要进行那种转发
                        activity.showForwardGroupDialog(groupInfo);

                    }
                }
                else
                {
                    // Only the group URI is logged; the group chat below is opened regardless of
                    // cache state.
                    UcsLog.info(TAG, "[SelectFriendHandler handleMessage] groupUri["
                            + imMessage.chatRoomUri + "] ");

                    // Opening the group chat in non-forward mode; ChatType 1 marks a group
                    // conversation.
                    Intent newIntent = new Intent(activity, ChattingActivity.class);
                    newIntent.putExtra("DialogueURI", imMessage.chatRoomUri);
                    newIntent.putExtra("ChatType", 1);
                    // The selected URIs travel with the intent so the chat screen receives the
                    // member list.
                    newIntent.putExtra("GroupSelectedUriList", SelectFriendsChatActivity.selectedUris);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    activity.startActivity(newIntent);
                    activity.finish();
                }
                break;
            case 140103:
                // Unchecked cast: msg.obj must be an ArrayList<CompanyContact> or null for this
                // code, and the result replaces the shared contactList.
                SelectFriendsChatActivity.contactList = (ArrayList<CompanyContact>) msg.obj;
                // A null or empty list skips filtering and logging, but the selection below is
                // still recomputed.
                if (SelectFriendsChatActivity.contactList != null && SelectFriendsChatActivity.contactList.size() > 0)
                {
                    // Contacts who are already friends are ticked in checkedUris and removed from
                    // the list, so they are counted only once.
                    SelectFriendsChatActivity.contactList =
                            activity.filterContactsInFriends(SelectFriendsChatActivity.contactList);
                    UcsLog.info(TAG, "obj= " + SelectFriendsChatActivity.contactList.toString());
                    UcsLog.info(TAG, "size= " + SelectFriendsChatActivity.contactList.size());
                }

                // The adapter is refreshed because filtering may have ticked new friends.
                if (activity.mAdapter != null)
                {
                    activity.mAdapter.notifyDataSetChanged();
                }
                // Merges the ticked friends with the remaining contacts into selectedUris and adds
                // the new contacts to lastSelectedContacts.
                activity.updateSelection(SelectFriendsChatActivity.checkedUris, SelectFriendsChatActivity.contactList);
                // The confirm button and the counter are redrawn from the rebuilt selectedUris.
                activity.updateSelectedCount();
                break;
            default:
                break;
        }
    }
}
