package com.talletia.softda.call;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.ocx.OcxNative;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

/**
 * The call screen: a voice call with the user in the "userUri" extra. An outgoing call
 * (isIncomingCall false) is placed when the screen opens; hanging up leaves the call and closes
 * the screen, and a screen closed otherwise (Back) leaves the call it placed. While it is open the
 * call counts in MainService.callCount.
 */
public class CallingActivity extends Activity implements View.OnClickListener
{
    private static final String TAG = "CallingActivity";

    /** Whether the screen answers a call (true) or places one (false). */
    public static boolean isIncomingCall;
    /** The same flag under the name the contact screens set. */
    public static boolean isIncoming;
    /** Where the camera preview of a video call is drawn, while the screen shows one. */
    public static SurfaceHolder mLocalSurfaceHolder;

    private String userUri;
    private int incomingCallType;
    private boolean inCall;
    /** Whether the call this screen placed is still kept by the IM engine. */
    private boolean placed;
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_activity_calling);
        userUri = getIntent().getStringExtra("userUri");
        incomingCallType = getIntent().getIntExtra("incomingCallType", 0);
        boolean incoming = isIncomingCall || isIncoming;

        TextView nameView = (TextView) findViewById(R.id.call_peer_name);
        statusView = (TextView) findViewById(R.id.call_status);
        Button hangUp = (Button) findViewById(R.id.call_hang_up);
        hangUp.setOnClickListener(this);

        String name = SystemUtil.getDisplayName("", userUri);
        if (SystemUtil.isEmpty(name))
        {
            name = SystemUtil.getAccountFromUri(userUri);
        }
        nameView.setText(name);
        UcsLog.info(TAG, "call " + userUri + " type=" + incomingCallType + " incoming=" + incoming);

        if (SystemUtil.isEmpty(userUri))
        {
            finish();
            return;
        }
        MainService.callCount++;
        inCall = true;
        if (incoming)
        {
            statusView.setText(R.string.call_status_incoming);
            return;
        }
        try
        {
            placed = OcxNative.jni_bCreateMultiCall(MainService.getLoginUserUri(), userUri, 0);
        }
        catch (UnsatisfiedLinkError e)
        {
            UcsLog.error(TAG, "no call layer: " + e.getMessage());
            placed = false;
        }
        statusView.setText(placed ? R.string.call_status_calling : R.string.call_status_failed);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.call_hang_up)
        {
            leaveCall();
            finish();
        }
    }

    private void leaveCall()
    {
        placed = false;
        try
        {
            OcxNative.jni_bLeaveCall();
        }
        catch (UnsatisfiedLinkError e)
        {
            UcsLog.error(TAG, "no call layer: " + e.getMessage());
        }
    }

    @Override
    protected void onDestroy()
    {
        if (inCall)
        {
            inCall = false;
            MainService.callCount--;
        }
        if (placed)
        {
            leaveCall();
        }
        super.onDestroy();
    }
}
