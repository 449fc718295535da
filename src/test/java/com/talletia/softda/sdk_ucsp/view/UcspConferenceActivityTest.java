package com.talletia.softda.sdk_ucsp.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.talletia.softda.R;
import com.talletia.softda.sdk.ucsp.bean.CallModel;
import com.talletia.softda.sdk_ucsp.util.UcspConstant;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.fragment.SingleAudioFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.talletia.account.SignedIn;

/**
 * The conference screen opened in a call state: which page it shows, and what its controls do.
 */
@RunWith(RobolectricTestRunner.class)
public class UcspConferenceActivityTest
{
    @Rule
    public final SignedIn signedIn = new SignedIn();

    @After
    public void endCall()
    {
        UcspManager.getInstance().setCallModel(null);
        UcspManager.getInstance().setActivityMode(UcspConstant.ACTIVITY_MODE_CONF_NONE);
    }

    private static UcspConferenceActivity open(int activityMode, int callType, int mediaType)
    {
        CallModel call = new CallModel();
        call.callID = "call-1";
        call.callType = callType;
        call.mediaType = mediaType;
        call.caller = "10001";
        call.callee = "10002";
        call.memberListTalking = new ArrayList<>();
        call.memberInfo = new HashMap<>();
        // the video core was started at sign-in
        UcspManager.getInstance().setInitUcspSdkStatus(UcspManager.INIT_UCSP_SDK_STATUS_END);
        UcspManager.getInstance().setCallModel(call);
        UcspManager.getInstance().setActivityMode(activityMode);
        UcspConferenceActivity activity = Robolectric.buildActivity(UcspConferenceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment shown(UcspConferenceActivity activity, String tag)
    {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " is not shown", fragment);
        assertTrue(fragment.isAdded());
        return fragment;
    }

    @Test
    public void oneToOneAudioCallShowsTheCallPageAndItsMuteSwitchesTheMic()
    {
        UcspConferenceActivity activity = open(UcspConstant.ACTIVITY_MODE_CONF_MAIN, 1, 1);
        Fragment page = shown(activity, "SingleAudioFragment");
        assertTrue(page instanceof SingleAudioFragment);

        boolean micOn = UcspManager.getInstance().isIsMicOn();
        page.getView().findViewById(R.id.llv_mute).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(micOn != UcspManager.getInstance().isIsMicOn());
    }

    @Test
    public void incomingCallShowsTheRingPage()
    {
        UcspConferenceActivity activity = open(UcspConstant.ACTIVITY_MODE_CONF_RING, 1, 1);
        assertTrue(shown(activity, "ConfRingFragment") instanceof Fragment);
        assertFalse(activity.isFinishing());
    }
}
