/*
 * Tests the call type choice screen and the conference screen it leads to, with an account signed
 * in. A choice asks UcspManager for a call, and the test then reads the start requests recorded by
 * the shadow application, opens the requested UcspConferenceActivity itself and waits on the
 * engine through EngineWait. The static helpers for ending calls, reading started screens and
 * opening a started screen are shared with other conference tests. Every screen a test sets up
 * goes into one list, so after each test the call can be ended and the screens destroyed.
 */
package com.talletia.softda.sdk_ucsp.view;

import static com.talletia.softda.sdk_ucsp.view.ConfMembersTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talletia.softda.EngineWait;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.ocx.OcxNative;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_ucsp.util.UcspConstant;
import com.talletia.softda.sdk_ucsp.util.UcspManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.com.talletia.account.SignedIn;

/**
 * The call type choice a chat opens: a choice starts the call through the conference manager, and
 * the conference engine (the stand-in of stubs/sdk-jni) sets it up, which opens the call screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseConfTypeActivityTest
{
    @Rule
    public final SignedIn signedIn = new SignedIn();

    /**
     * Controllers of the screens this test set up, in order; endCalls tears them down and empties
     * the list.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void noCallYet()
    {
        UcspManager.getInstance().setTempMediaType(0);
        // Drains start requests left by earlier tests, so started() and opens() only see this
        // test's requests.
        started(null);
    }

    @After
    public void endCall()
    {
        endCalls(opened);
    }

    /** Ends the call still running, closes the screens the test opened and resets the manager. */
    static void endCalls(List<ActivityController<?>> opened)
    {
        UcspManager manager = UcspManager.getInstance();
        // A live meeting is handed off first, and the wait lasts until the engine drops the call
        // model, so the call has ended before its screens are destroyed.
        if (manager.isMeeting())
        {
            manager.handOff(false, false);
            EngineWait.waitFor(() -> manager.getCallModel() == null);
        }
        for (ActivityController<?> screen : opened)
        {
            // Each screen is taken through pause, stop and destroy, the same order Android uses to
            // close an activity.
            screen.pause().stop().destroy();
        }
        opened.clear();
        // Flags, call model and activity mode are reset even when no meeting was running, so the
        // shared manager instance starts the next test with no call.
        manager.clearConfFlags();
        manager.setCallModel(null);
        manager.setActivityMode(UcspConstant.ACTIVITY_MODE_CONF_NONE);
    }

    /** The last screen of that type started so far (null: none); every start request is taken. */
    static Intent started(Class<? extends Activity> type)
    {
        Intent found = null;
        Intent next;
        // getNextStartedActivity removes each request it returns, so the loop empties the queue;
        // with a null type nothing matches and the call only drains, otherwise the last match
        // wins.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
        {
            if (type != null && type.getName().equals(next.getComponent().getClassName()))
            {
                found = next;
            }
        }
        return found;
    }

    /** Waits until a screen of that type is started and opens it as Android would. */
    static <T extends Activity> T opens(Class<T> type, List<ActivityController<?>> opened)
    {
        // One-element array so the lambda can pass out the intent it found; because started()
        // drains the queue, a request missed in one poll is gone for later polls.
        Intent[] intent = {null};
        EngineWait.waitFor(() -> (intent[0] = started(type)) != null);
        assertNotNull(type.getSimpleName() + " was not started", intent[0]);
        // Built from the started intent and taken through setup, so the screen gets the extras the
        // program put in; idling afterwards runs what its start posted.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent[0]).setup();
        opened.add(screen);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    private ChooseConfTypeActivity open(String chatRoomUri, int chatType)
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseConfTypeActivity.class);
        intent.putExtra("key_chat_room_uri", chatRoomUri);
        intent.putExtra("key_chat_type", chatType);
        ActivityController<ChooseConfTypeActivity> choice = Robolectric.buildActivity(ChooseConfTypeActivity.class, intent).setup();
        opened.add(choice);
        return choice.get();
    }

    /** A call from the one-to-one chat with 10002 (the choice's audio or video button), its call screen open. */
    private UcspConferenceActivity callTo10002(int button)
    {
        // Both permissions are granted up front, because without the microphone one no call starts
        // (see the permission test below).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA);
        ChooseConfTypeActivity choice = open("sip:10002@softda.local", 0);
        choice.findViewById(button).performClick();
        // The choice screen closes itself on the click, before the call screen has been requested.
        assertTrue(choice.isFinishing());
        return opens(UcspConferenceActivity.class, opened);
    }

    /** A call to 10002 with the IM signed in and 10002's info looked up, as the chat with 10002 does. */
    private void withLiSiKnown(Runnable call)
    {
        MainService.init(RuntimeEnvironment.getApplication());
        DatabaseService.init(RuntimeEnvironment.getApplication());
        EngineWait.signIn("10001", "Passw0rd!");
        try
        {
            // Asks for 10002's list info, then waits until the group module returns a name for
            // 10002, so the call screen has a name to show.
            OcxNative.jni_bIMSSearchOneListInfo("sip:10002@softda.local");
            EngineWait.waitFor(() -> "李四".equals(GroupModuleNameUtil.getChName("10002")));
            call.run();
        }
        finally
        {
            // Cleanup runs even when the call or its assertions fail, and roughly undoes the setup
            // in reverse: calls, sign-out, user, database.
            endCalls(opened);
            EngineWait.signOut();
            MainService.setUcsUser(null);
            DatabaseService.close();
        }
    }

    /** The call screen names Li Si once, with the number. */
    @Test
    public void anAudioCallWith10002OpensTheCallScreenShowingItsNameAndNumber()
    {
        withLiSiKnown(() -> {
            UcspConferenceActivity screen = callTo10002(R.id.llv_conf_audio);

            // The name field lives in the fragment tagged SingleAudioFragment, so it is found
            // through that fragment's view; the expected text is the name followed directly by the
            // number.
            TextView peer = screen.getSupportFragmentManager().findFragmentByTag("SingleAudioFragment").getView()
                    .findViewById(R.id.tv_name_account);
            assertEquals("Li Si10002", peer.getText().toString());
            assertEquals("10002", UcspManager.getInstance().getCurrentCallee());
            assertTrue(UcspManager.getInstance().isP2P());
            assertFalse(screen.isFinishing());
        });
    }

    /** The caller owns a one-to-one video call, so the video page's header names the other side. */
    @Test
    public void aVideoCallWith10002ShowsItsNameAndNumberAtTheTop()
    {
        withLiSiKnown(() -> assertEquals("Li Si10002", ((TextView) callTo10002(R.id.llv_conf_video)
                .findViewById(R.id.tv_top_member)).getText().toString()));
    }

    @Test
    public void hangingUpEndsTheCallAndClosesTheScreen()
    {
        UcspConferenceActivity screen = callTo10002(R.id.llv_conf_audio);

        screen.getSupportFragmentManager().findFragmentByTag("SingleAudioFragment").getView()
                .findViewById(R.id.llv_hang_off).performClick();
        // Waits on the engine until the call model is gone, then advances the main looper two
        // seconds of clock time so any delayed closing of the screen and its toast have run.
        EngineWait.waitFor(() -> UcspManager.getInstance().getCallModel() == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertNull("the engine did not end the call", UcspManager.getInstance().getCallModel());
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.conf_end_reason_ui_hungup_call_self), ShadowToast.getTextOfLatestToast());
    }

    /** Once the answered video call hides its controls, a tap on the video shows them (Hang up among them) and a second tap hides them. */
    @Test
    public void aTapOnTheVideoBringsBackTheHiddenControlsWhoseHangUpEndsTheCall() throws InterruptedException
    {
        UcspConferenceActivity screen = callTo10002(R.id.llv_conf_video);
        View controls = screen.findViewById(R.id.rl_tb_list);
        // The controls are first shown and then hide themselves; both waits are needed so that the
        // taps start from the hidden state.
        idleUntil(controls::isShown);
        idleUntil(() -> !controls.isShown());

        tapTheVideo(screen);
        assertTrue(controls.isShown());
        tapTheVideo(screen);
        assertFalse(controls.isShown());
        // A third tap shows the controls again, so the Hang up button is visible and can be
        // clicked.
        tapTheVideo(screen);
        View hangUp = screen.findViewById(R.id.rl_quit);
        assertTrue(hangUp.isShown());
        hangUp.performClick();
        EngineWait.waitFor(() -> UcspManager.getInstance().getCallModel() == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.conf_end_reason_ui_hungup_call_self), ShadowToast.getTextOfLatestToast());
    }

    private static void tapTheVideo(UcspConferenceActivity screen)
    {
        View video = screen.findViewById(R.id.zl_big_remote);
        int[] at = new int[2];
        video.getLocationInWindow(at);
        // Tap point is the centre of the big remote video in window coordinates: its position in
        // the window plus half its width and half its height.
        float x = at[0] + video.getWidth() / 2f;
        float y = at[1] + video.getHeight() / 2f;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
        {
            // Down and then up at the same point, dispatched to the decor view so the touch
            // travels through the window's view tree as a real tap does.
            screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videoChoiceInAOneToOneChatStartsAVideoCallAndCloses()
    {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA);
        ChooseConfTypeActivity activity = open("sip:20002@example.test", 0);
        assertEquals(activity.getString(R.string.start_video_call),
                ((TextView) activity.findViewById(R.id.tv_conf_video)).getText().toString());

        activity.findViewById(R.id.llv_conf_video).performClick();

        // The pending media type is set as soon as the click happens (2 after the video choice),
        // while the current media type and callee are checked only after the call screen has been
        // requested.
        assertEquals(2, UcspManager.getInstance().getTempMediaType());
        assertTrue(activity.isFinishing());
        EngineWait.waitFor(() -> started(UcspConferenceActivity.class) != null);
        assertEquals(2, UcspManager.getInstance().getCurrentMediaType());
        // The callee is the user part of the room uri, without the scheme and the domain.
        assertEquals("20002", UcspManager.getInstance().getCurrentCallee());
    }

    @Test
    public void withoutTheMicrophonePermissionNoCallStartsAndTheChoiceStaysOpen()
    {
        // No permission is granted in this test, so the audio click must leave the pending type at
        // 0 and keep the choice open.
        ChooseConfTypeActivity activity = open("sip:20002@example.test", 0);

        activity.findViewById(R.id.llv_conf_audio).performClick();

        assertEquals(0, UcspManager.getInstance().getTempMediaType());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void groupChatShowsConferenceLabelsAndAnEmptyRoomOnlyCloses()
    {
        // Chat type 1 with an empty room uri: the labels switch to the group conference text, and
        // a click only closes the screen while the pending type stays 0.
        ChooseConfTypeActivity activity = open("", 1);
        assertEquals(activity.getString(R.string.ucsp_group_conf),
                ((TextView) activity.findViewById(R.id.tv_conf_audio)).getText().toString());

        activity.findViewById(R.id.llv_conf_audio).performClick();

        assertEquals(0, UcspManager.getInstance().getTempMediaType());
        assertTrue(activity.isFinishing());
    }
}
