/*
 * Opens the conference activity in a chosen call state by placing a call model and an activity
 * mode in the manager singleton. It then checks which fragment is added under which tag and what
 * that fragment's controls do. Call events are fed through the module controller's call event
 * handler, and the main looper is idled after each step so posted work has run before the
 * assertions. Every activity controller is kept in a static list and torn down after each test,
 * and the manager's flags, call model and mode are reset. Some steps advance the looper clock by
 * two seconds before checking that the screen is finishing.
 */
package com.talletia.softda.sdk_ucsp.view;

import static com.talletia.softda.sdk_ucsp.view.ConfMembersTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talletia.softda.R;
import com.talletia.softda.sdk.ucsp.bean.CallEventNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallModel;
import com.talletia.softda.sdk_ucsp.UcspModuleController;
import com.talletia.softda.sdk_ucsp.util.UcspConstant;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.fragment.ConfRingFragmentNew;
import com.talletia.softda.sdk_ucsp.view.fragment.SingleAudioFragment;
import com.talletia.softda.sdk_ucsp.view.fragment.VideoToAudioFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.com.talletia.account.SignedIn;

/**
 * The conference screen opened in a call state: which page it shows, and what its controls do.
 */
@RunWith(RobolectricTestRunner.class)
public class UcspConferenceActivityTest
{
    @Rule
    public final SignedIn signedIn = new SignedIn();

    /** The screens a test opened: destroyed after it, so none stays subscribed to the bus. */
    private static final List<ActivityController<UcspConferenceActivity>> screens = new ArrayList<>();

    @After
    public void endCall()
    {
        // setup() left each screen resumed, so pause and stop come before destroy to walk the
        // lifecycle in order.
        for (ActivityController<UcspConferenceActivity> screen : screens)
        {
            screen.pause().stop().destroy();
        }
        screens.clear();
        // The manager is a singleton shared by all tests, so its flags, call model and mode are
        // reset here.
        UcspManager.getInstance().clearConfFlags();
        UcspManager.getInstance().setCallModel(null);
        UcspManager.getInstance().setActivityMode(UcspConstant.ACTIVITY_MODE_CONF_NONE);
    }

    /**
     * Builds a call model with fixed ids, the given call type and media type, and empty talking
     * and info collections. It marks the SDK as initialised before the activity is built, so the
     * model and mode are in place when setup runs the lifecycle.
     */
    private static UcspConferenceActivity open(int activityMode, int callType, int mediaType)
    {
        CallModel call = new CallModel();
        call.callID = "call-1";
        call.callType = callType;
        call.mediaType = mediaType;
        call.caller = "10001";
        call.callee = "10002";
        call.inviterUri = "20002";
        call.memberListTalking = new ArrayList<>();
        call.memberInfo = new HashMap<>();
        // the video core was started at sign-in
        UcspManager.getInstance().setInitUcspSdkStatus(UcspManager.INIT_UCSP_SDK_STATUS_END);
        UcspManager.getInstance().setCallModel(call);
        UcspManager.getInstance().setActivityMode(activityMode);
        ActivityController<UcspConferenceActivity> screen = Robolectric.buildActivity(UcspConferenceActivity.class).setup();
        screens.add(screen);
        UcspConferenceActivity activity = screen.get();
        // Runs the work the activity posted during setup before the caller looks for pages.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Looks up a fragment by tag and fails with the tag in the message if none is found. The
     * fragment must also be added to its activity.
     */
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

        // The mic state is read before the click, so the test checks that the click inverts it
        // whichever state the manager started in.
        boolean micOn = UcspManager.getInstance().isIsMicOn();
        page.getView().findViewById(R.id.llv_mute).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(micOn != UcspManager.getInstance().isIsMicOn());
    }

    /** The ring page names a caller the program knows no name for by the number, once. */
    @Test
    public void incomingCallShowsTheRingPage()
    {
        UcspConferenceActivity activity = open(UcspConstant.ACTIVITY_MODE_CONF_RING, 1, 1);
        assertEquals("20002", ((TextView) shown(activity, "ConfRingFragment").getView()
                .findViewById(R.id.tv_name_account)).getText().toString());
        // Two seconds of looper time pass so delayed tasks run, and the ring screen must still be
        // open afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void hangUpClosesTheCallScreen()
    {
        UcspConferenceActivity activity = open(UcspConstant.ACTIVITY_MODE_CONF_MAIN, 1, 1);
        shown(activity, "SingleAudioFragment").getView().findViewById(R.id.llv_hang_off).performClick();
        // Advances the looper by two seconds before checking that hang-up has finished the
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
    }

    /** The core reports a call state the way the engine does: through the app's call observer. */
    private static void coreReports(int notifyEvent, int mediaType, boolean success)
    {
        // The media type is set on the model the manager returns, and the event then goes to the
        // module controller. The idle at the end runs the work the controller posts.
        CallEventNotifyPara para = new CallEventNotifyPara();
        para.aNotifyEvent = notifyEvent;
        para.success = success;
        para.theCallModelInfo = UcspManager.getInstance().getCallModel();
        para.theCallModelInfo.mediaType = mediaType;
        UcspModuleController.getInstance().onCallEventNotify(para);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A group conference call: the core's call model names the group, the owner and the inviter. */
    private static UcspConferenceActivity openGroupCall(int activityMode, int mediaType)
    {
        // Works like open but for a group call: call type 2 with a chat room uri, a conference
        // uri, and one number as both owner and inviter. Here the mode is set before the model.
        CallModel call = new CallModel();
        call.callID = "call-2";
        call.callType = 2;
        call.mediaType = mediaType;
        call.chatRoomUri = "group-7";
        call.confUri = "880011";
        call.ownerUri = "10003";
        call.inviterUri = "10003";
        call.memberListTalking = new ArrayList<>();
        call.curMemberList = new ArrayList<>();
        call.memberListManager = new ArrayList<>();
        call.memberInfo = new HashMap<>();
        UcspManager.getInstance().setInitUcspSdkStatus(UcspManager.INIT_UCSP_SDK_STATUS_END);
        UcspManager.getInstance().setActivityMode(activityMode);
        UcspManager.getInstance().setCallModel(call);
        ActivityController<UcspConferenceActivity> screen = Robolectric.buildActivity(UcspConferenceActivity.class).setup();
        screens.add(screen);
        UcspConferenceActivity activity = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void answeringAGroupCallShowsTheGroupPageWithItsHostOnceTheCoreConnects()
    {
        UcspConferenceActivity activity = openGroupCall(UcspConstant.ACTIVITY_MODE_CONF_RING, 1);
        Fragment ring = shown(activity, "ConfRingFragment");
        assertTrue(ring instanceof ConfRingFragmentNew);
        View slider = ring.getView().findViewById(R.id.slide_to_unlock);
        // Lays the slider out 400 px wide so the touch x positions below fall inside it.
        slider.layout(0, 0, 400, 80);
        // The touches go down at x 10, move to x 390 and lift there, all at y 40: a drag across
        // nearly the whole 400 px width.
        for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 390}, {MotionEvent.ACTION_UP, 390}})
        {
            // Each event is obtained with down time and event time 0 and meta state 0.
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], touch[1], 40, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Answering alone must not close the screen. The switch of pages is checked only after the
        // core report below.
        assertFalse(activity.isFinishing());

        // Event 6 with success and media type 1 is the report after which the ring page must be
        // gone and the group page shown.
        coreReports(6, 1, true);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ConfRingFragment"));
        View page = shown(activity, "GroupAudioFragment").getView();
        // The host label must contain the owner number set in openGroupCall.
        assertTrue(((TextView) page.findViewById(R.id.tv_host)).getText().toString().contains("10003"));

        // hanging up a conference asks leave or end; leaving closes the screen
        page.findViewById(R.id.img_audio_end_call).performClick();
        // Idling lets the leave-or-end dialog appear. The first item of the latest dialog is then
        // tapped, and the screen must be finishing two seconds later.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().findViewById(R.id.tv_item_1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void decliningAGroupCallClosesTheRingScreen()
    {
        UcspConferenceActivity activity = openGroupCall(UcspConstant.ACTIVITY_MODE_CONF_RING, 1);
        // Tapping refuse on the ring page, then letting two seconds of looper time pass, must
        // finish the activity.
        shown(activity, "ConfRingFragment").getView().findViewById(R.id.tv_refuse).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theOtherSideEndingTheCallClosesTheScreen()
    {
        UcspConferenceActivity activity = openGroupCall(UcspConstant.ACTIVITY_MODE_CONF_MAIN, 1);
        // Event 8 is the report the test expects to close a screen opened in main mode.
        coreReports(8, 1, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVideoConferenceSwitchedToVoiceShowsTheVoicePageWhoseButtonAsksForVideoAgain()
    {
        // Starts as a video group call and reports event 6 with video. It then sets the manager's
        // video-to-audio click flag before event 7 with audio, after which the voice page must be
        // shown.
        UcspConferenceActivity activity = openGroupCall(UcspConstant.ACTIVITY_MODE_CONF_MAIN, 2);
        coreReports(6, 2, true);
        UcspManager.getInstance().setClickVideoToAudio(true);
        coreReports(7, 1, true);
        View page = shown(activity, VideoToAudioFragment.TAG).getView();

        // The voice page's switch button must set the manager's audio-to-video click flag. The
        // following event 7 with video must then remove the voice page.
        page.findViewById(R.id.ll_switch_to_audio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UcspManager.getInstance().isClickAudioToVideo());
        coreReports(7, 2, true);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(VideoToAudioFragment.TAG));
    }

    @Test
    public void aOneToOneVideoCallShowsNoLabelOfAHiddenButton() throws InterruptedException
    {
        UcspConferenceActivity activity = open(UcspConstant.ACTIVITY_MODE_CONF_MAIN, 1, 2);
        coreReports(6, 2, true);
        // switch to voice waits 3 s after the call connects; switch to audio, the landscape list and the top header stay hidden here
        for (int label : new int[]{R.id.tv_switch_to_voice_call, R.id.tv_switch_to_audio, R.id.tb_open_camera_left, R.id.tv_top_member})
        {
            // isShown is false when the view or any ancestor is not visible or the view is
            // detached. The resource entry name labels the failure.
            assertFalse(activity.getResources().getResourceEntryName(label), activity.findViewById(label).isShown());
        }

        // Waits with the idleUntil helper imported from ConfMembersTest until the switch-to-voice
        // row is shown.
        idleUntil(() -> activity.findViewById(R.id.rl_switch_to_voice_call).isShown());
        TextView toVoice = activity.findViewById(R.id.tv_switch_to_voice_call);
        assertTrue(toVoice.isShown());
        // Once shown, the label must read the string resource for switching to a voice call.
        assertEquals(activity.getString(R.string.switch_voice_call), toVoice.getText().toString());
    }
}
