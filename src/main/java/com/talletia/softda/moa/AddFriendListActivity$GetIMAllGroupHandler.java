/*
 * Receives messages on the handler's thread and passes the private group list reply to
 * AddFriendListActivity.handleIMResult. Any other message code is only logged. The activity is
 * held through a weak reference, so a message that arrives after the activity has been collected
 * is dropped before it is logged.
 */
package com.talletia.softda.moa;

import android.os.Handler;
import android.os.Message;

import com.talletia.softda.ocx.FireGotIMAllPrivateGroupList;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.UcsLog;

import java.lang.ref.WeakReference;

class AddFriendListActivity$GetIMAllGroupHandler extends Handler
{
    /**
     * Weak, so that a registered handler does not keep a destroyed activity reachable.
     */
    private WeakReference<AddFriendListActivity> activityRef;
    
    public AddFriendListActivity$GetIMAllGroupHandler(AddFriendListActivity refActivity)
    {
        activityRef = new WeakReference<AddFriendListActivity>(refActivity);
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        
        AddFriendListActivity theActivity = activityRef.get();
        if (theActivity == null)
        {
            return;
        }
        
        UcsLog.debug("AddFriendListActivity",
                "[GetIMAllGroupHandler handleMessage] msg.what : " + msg.what);
        
        switch (msg.what)
        {
        
            // 获取到所有私有群列表
            case ImUiCallbackInterfaceImpl.MSG_GOT_I_M_ALL_PRIVATE_GROUP_LIST:
            {
                // The sender must put a FireGotIMAllPrivateGroupList in obj for this code, because
                // any other type throws ClassCastException here.
                FireGotIMAllPrivateGroupList ret =
                        (FireGotIMAllPrivateGroupList)msg.obj;
                
                UcsLog.debug("AddFriendListActivity",
                        "[GetIMAllGroupHandler handleMessage]CALL  theActivity.handleIMResult(ret):"
                                + msg.what);
                theActivity.handleIMResult(ret);
                break;
            }
            default:
                break;
        }
        
    }
}
