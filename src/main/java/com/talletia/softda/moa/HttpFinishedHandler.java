/*
 * Passes SOAP results from the IM callback layer to the invite screen, with arg1 as the response
 * code and obj as the response body. The activity is held weakly and skipped once it is finishing,
 * so a late reply for a closed screen does nothing.
 */
package com.talletia.softda.moa;

import android.os.Handler;
import android.os.Message;

import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.UcsLog;

import java.lang.ref.WeakReference;

class HttpFinishedHandler extends Handler
{
    private WeakReference<InviteUseMOAActivity> activityRef;

    public HttpFinishedHandler(InviteUseMOAActivity activity)
    {
        activityRef = new WeakReference<InviteUseMOAActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        InviteUseMOAActivity activity = activityRef.get();
        if ((activity != null) && (!activity.isFinishing()))
        {
            UcsLog.info("InviteUseMOAActivity", "[HttpFinishedHandler handleMessage] msg.what : " + msg.what);
            switch (msg.what)
            {
                case ImUiCallbackInterfaceImpl.MSG_SEND_SOAP_MESSAGE_BY_XCAP_RESULT:
                    // Every SOAP result message is treated as the invite reply; arg2 is not read.
                    activity.handleInviteResult(msg.arg1, (String) msg.obj);
                    break;
                              
                default:
                    break;
            }
        }
    }
}
