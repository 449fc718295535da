/*
 * Passes messages from the IM callback layer and from TimeOutThread to the gesture lock screen.
 * Message 100, the timeout, and a SOAP result for request 11 both call restartGestureCheck. The
 * activity is held through a weak reference, so a message that arrives after the activity has been
 * collected is dropped.
 */
package com.talletia.softda.moa;

import android.os.Handler;
import android.os.Message;

import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.UcsLog;

import java.lang.ref.WeakReference;

class GestureCheckHandler extends Handler
{
    private final WeakReference<GestureCheckActivity> activityRef;

    public GestureCheckHandler(GestureCheckActivity activity)
    {
        activityRef = new WeakReference<GestureCheckActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        GestureCheckActivity activity = activityRef.get();
        if (activity != null)
        {
            UcsLog.info("GestureCheckActivity", "[SearchHandler handleMessage] msg.what : " + msg.what);

            switch (msg.what)
            {
                case 100:
                    activity.restartGestureCheck();
                    break;

                case ImUiCallbackInterfaceImpl.MSG_SEND_SOAP_MESSAGE_BY_XCAP_RESULT:
                {
                    // arg2 carries the request ID. SOAP results for any other request delivered to
                    // this handler are ignored.
                    int requestID = msg.arg2;
                    if (11 == requestID)
                    {
                        activity.restartGestureCheck();
                    }
                }
                    break;

                default:
                    break;
            }
        }
    }
}
