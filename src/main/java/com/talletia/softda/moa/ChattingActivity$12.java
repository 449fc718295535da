/*
 * Click handler for a dialog button that closes the dialog and opens CallingActivity for the
 * current recipient as an outgoing call.
 */
package com.talletia.softda.moa;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talletia.softda.call.CallingActivity;

final class ChattingActivity$12 implements android.view.View.OnClickListener
{
    final ChattingActivity activity;
    final Dialog dialog;
    
    ChattingActivity$12(ChattingActivity obj, Dialog dialog2)
    {
        this.activity = obj;
        this.dialog = dialog2;
    }
    
    @Override
    public void onClick(View arg0)
    {
        this.dialog.dismiss();
        Bundle bundle = new Bundle();
        bundle.putString("userUri", this.activity.recipientUri);
        bundle.putInt("incomingCallType", -3);
        Intent intent = new Intent(this.activity, CallingActivity.class);
        intent.putExtras(bundle);
        // The call is marked as outgoing twice: by the bundle's incomingCallType of -3 and by the
        // static isIncomingCall flag, which is set before startActivity runs.
        CallingActivity.isIncomingCall = false;
        this.activity.startActivity(intent);
    }
}
