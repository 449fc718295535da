/*
 * Handles IM callbacks for AddFriendListBatchDetailActivity on the handler's thread. It reaches
 * the activity through a weak reference and drops messages once the activity is gone. For an
 * add-friend result, it copies the returned name into the matching MainService.imUserMap entry. On
 * success it also removes the added contact from the activity's members and selectedMembers, then
 * refreshes the selection count and the list. A message with code 58 carries a CompanyContact and
 * is sent through the activity's addFriend, the same path the add button uses.
 */
package com.talletia.softda.moa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talletia.softda.MainService;
import com.talletia.softda.im.bean.ImUser;
import com.talletia.softda.moa.bean.CompanyContact;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.UcsLog;

import java.lang.ref.WeakReference;

class AddFriendListBatchDetailActivity$GetIMGroupMembersHandler extends Handler
{
    /**
     * Each handler keeps its own reference to the activity that created it.
     */
    private WeakReference<AddFriendListBatchDetailActivity> activityRef;
    
    public AddFriendListBatchDetailActivity$GetIMGroupMembersHandler(AddFriendListBatchDetailActivity refActivity)
    {
        activityRef =
                new WeakReference<AddFriendListBatchDetailActivity>(refActivity);
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        
        AddFriendListBatchDetailActivity theActivity = activityRef.get();
        if (theActivity == null)
        {
            return;
        }
        
        UcsLog.debug("AddFriendListBatchDetailActivity",
                "[GetIMGroupMembersHandler handleMessage] msg.what : "
                        + msg.what);
        
        switch (msg.what)
        {
        
            // 添加好友操作结果
            case ImUiCallbackInterfaceImpl.MSG_ADD_LIST_RESULT:
                // Reads the reply from the message's Bundle. A missing result key gives 0, and
                // missing string keys give null.
                Bundle data = msg.getData();
                int iResult = data.getInt("AddFriendiResult");
                String friendUri = data.getString("AddFriendUri");
                String addName = data.getString("addName");
                
                UcsLog.debug("AddFriendListBatchDetailActivity", "AddName ==========>"
                        + addName);
                // Names are updated from the reply for users that addFriend put into imUserMap; a
                // failed add has already taken them out again.
                ImUser user = MainService.imUserMap.get(friendUri);
                if (user != null)
                {
                    // Both displayName and realName take the returned name, replacing the names
                    // addFriend copied from the contact.
                    user.displayName = addName;
                    user.realName = addName;
                }
                
                UcsLog.debug("AddFriendListBatchDetailActivity",
                        "ConstMsgType.MSG_ADD_FRIEND_OPERATE[" + msg.what
                                + "] :" + "AddFriendiResult[" + iResult
                                + "]" + "AddFriendUri[" + friendUri + "]");
                switch (iResult)
                {
                    case ImUiCallbackInterfaceImpl.RESULT_OK:
                    // The 202 code is handled exactly like RESULT_OK.
                    case 202:
                        
                        if (friendUri != null)
                        {
                            UcsLog.debug("AddFriendListBatchDetailActivity",
                                    "MSG_ADD_FRIEND_OPERATE:theActivity.mMemberList1:"
                                            + theActivity.members.size());
                            
                            // Removes at most one member, the first whose uri matches. The break
                            // right after the removal is needed, because continuing a for-each
                            // over an ArrayList that was just modified throws
                            // ConcurrentModificationException.
                            for (CompanyContact g : theActivity.members)
                            {
                                if (g != null
                                        && friendUri.equals(g.getUri()))
                                {
                                    theActivity.members.remove(g);
                                    theActivity.selectedMembers.remove(g);
                                    theActivity.adapter
                                            .notifyDataSetChanged();
                                    break;
                                }
                                
                            }
                            
                            // Runs even when no member matched, so after a success reply the
                            // button count and select-all icon match selectedMembers.
                            theActivity.updateSelectionState();
                            theActivity.adapter.notifyDataSetChanged();
                            UcsLog.debug("AddFriendListBatchDetailActivity",
                                    "MSG_ADD_FRIEND_OPERATE:theActivity.mMemberList2:"
                                            + theActivity.members.size());
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 58:
                // obj must be a CompanyContact. addFriend then applies its already-added and self
                // checks before sending the request.
                theActivity.addFriend((CompanyContact)msg.obj);
                break;
            default:
                break;
        }
        
    }
}
