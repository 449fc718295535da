/*
 * Routes messages posted to the handler that the activity registers with ImUiCallbackInterfaceImpl
 * back into the activity. Member-list results go to handleMemberResult, and a message with what
 * equal to 58 passes its CompanyContact to addFriend. Add-friend results update
 * MainService.imUserMap, prune memberList, may disable the batch button and then show a toast. The
 * handler reads and writes the activity's package-private fields (progressDialog, memberList,
 * memberAdapter, batchAddButton), so those fields must stay visible within the package.
 */
package com.talletia.softda.moa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talletia.softda.MainService;
import com.talletia.softda.im.bean.ImUser;
import com.talletia.softda.moa.bean.CompanyContact;
import com.talletia.softda.ocx.FireGotIMPrivateGroupMemberResult;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.UcsLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 处理群成员列表和加好友结果消息
 */
class AddFriendListDetailsActivity$GetIMGroupMembersHandler extends Handler
{
    /**
     * The weak reference lets a finished activity be collected while messages are pending. Each
     * handler keeps its own reference to the activity that created it.
     */
    private WeakReference<AddFriendListDetailsActivity> activityRef;
    
    public AddFriendListDetailsActivity$GetIMGroupMembersHandler(AddFriendListDetailsActivity activity)
    {
        activityRef = new WeakReference<AddFriendListDetailsActivity>(activity);
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // A null referent means the activity has already been collected, so the message is dropped
        // and no views are touched.
        AddFriendListDetailsActivity theActivity = activityRef.get();
        if (theActivity == null)
        {
            return;
        }
        UcsLog.info("AddFriendListDetailsActivity", "[GetIMGroupMembersHandler handleMessage] msg.what : " + msg.what);
        switch (msg.what)
        {
            case ImUiCallbackInterfaceImpl.MSG_GOT_I_M_PRIVATE_GROUP_MEMBER_RESULT:
                theActivity.handleMemberResult((FireGotIMPrivateGroupMemberResult)msg.obj);
                break;
            case ImUiCallbackInterfaceImpl.MSG_ADD_LIST_RESULT:
                
                // The dialog is only created by addFriend, so it can be null. It can also already
                // be gone if the user cancelled it, because addFriend makes it cancelable.
                if (theActivity.progressDialog != null && theActivity.progressDialog.isShowing())
                {
                    theActivity.progressDialog.dismiss();
                }
                Bundle bundle1AddFriend = msg.getData();
                int iResultAddFriend = bundle1AddFriend.getInt("AddFriendiResult");
                String uriAddFriend = bundle1AddFriend.getString("AddFriendUri");
                String nameAddFriend = bundle1AddFriend.getString("addName");
                // addFriend put this entry into the map before sending the request. The name
                // returned in the result bundle now overwrites both display and real name. If no
                // entry exists, nothing is changed.
                ImUser addFriendImUser = MainService.imUserMap.get(uriAddFriend);
                if (addFriendImUser != null)
                {
                    addFriendImUser.displayName = nameAddFriend;
                    addFriendImUser.realName = nameAddFriend;
                }
                UcsLog.info("AddFriendListDetailsActivity", "ConstMsgType.MSG_ADD_FRIEND_OPERATE[53] :AddFriendiResult["
                    + iResultAddFriend + "]AddFriendUri[" + uriAddFriend + "]");
                switch (iResultAddFriend)
                {
                    // 添加好友成功
                    case ImUiCallbackInterfaceImpl.RESULT_OK:
                    // A result of 202 falls through to the same branch as RESULT_OK: the contact
                    // leaves the list and the success toast is shown.
                    case 202:
                        if (uriAddFriend != null)
                        {
                            UcsLog.info("AddFriendListDetailsActivity", "MSG_ADD_FRIEND_OPERATE:theActivity.mMemberList1:"
                                + theActivity.memberList.size());
                            
                            // Removing from memberList inside a for-each loop only works because
                            // the loop breaks right after the removal. Only the first contact with
                            // a matching URI is removed.
                            for (CompanyContact item : theActivity.memberList)
                            {
                                if (item != null && uriAddFriend.equals(item.getUri()))
                                {
                                    theActivity.memberList.remove(item);
                                    theActivity.memberAdapter.setMembers(theActivity.memberList);
                                    break;
                                }
                            }
                            // 判断如果没有可添加好友的成员禁用批量添加好友按钮
                            ArrayList<CompanyContact> tempMemberList = new ArrayList<CompanyContact>();
                            // This uses the same addable filter as handleMemberResult and onClick:
                            // MOA users not yet in imUserUriList. addFriend adds the URI to that
                            // list before sending the request, so the contact just added no longer
                            // counts here. Once nothing addable remains, the batch button is
                            // disabled, and this class never re-enables it.
                            for (CompanyContact item : theActivity.memberList)
                            {
                                if (item.isUsedMOA()
                                    && !MainService.imUserUriList.contains(item.getUri()))
                                {
                                    tempMemberList.add(item);
                                }
                            }
                            
                            if (tempMemberList.size() == 0)
                            {
                                
                                theActivity.batchAddButton.setBackgroundResource(2130837566);
                                theActivity.batchAddButton.setEnabled(false);
                            }
                            // The adapter is refreshed even when no list entry matched the
                            // returned URI.
                            theActivity.memberAdapter.notifyDataSetChanged();
                            UcsLog.info("AddFriendListDetailsActivity", "MSG_ADD_FRIEND_OPERATE:theActivity.mMemberList2:"
                                + theActivity.memberList.size());
                        }
                        
                        // The success toast is shown even when the bundle carried no URI and the
                        // list was left untouched.
                        Toast
                            .makeText(theActivity,
                                theActivity.getString(2131166708),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 404:
                        Toast.makeText(theActivity,
                            theActivity.getString(2131166709),
                            Toast.LENGTH_SHORT).show();
                        break;
                    case 408:
                        Toast.makeText(theActivity,
                            theActivity.getString(2131166711),
                            Toast.LENGTH_SHORT).show();
                        break;
                    case 409:
                        Toast
                            .makeText(theActivity,
                                theActivity.getString(2131166712),
                                Toast.LENGTH_SHORT).show();
                        break;
                    
                    // Any result code not listed above ends here. On this path the entries that
                    // addFriend placed in MainService.imUserMap and imUserUriList are left as they
                    // are.
                    default:
                        Toast.makeText(theActivity,
                            theActivity.getString(2131166713),
                            Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            case 58:
                // msg.obj is cast directly, so a message with this code must carry a
                // CompanyContact.
                theActivity.addFriend((CompanyContact)msg.obj);
                break;
            default:
                break;
        }
        
    }
}
