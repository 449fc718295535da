/*
 * Runs the conference screen under Robolectric on a hand-built CallModel placed in the UcspManager
 * singleton, then checks the member list page, a member's menu, the invite flow and the paging of
 * many videos. Each test builds its call with conference() and member(), opens the screen with
 * open(), and then reaches the member list through openMemberList(). endCall() tears the screen
 * down and clears the shared manager state, so each test starts with no call. Work finished on
 * worker threads is awaited with idleUntil(), and requests to the conference core are detected by
 * coreAsked() in the log lines tagged UcspManager.
 */
package com.talletia.softda.sdk_ucsp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talletia.softda.R;
import com.talletia.softda.sdk.ucsp.bean.CallConfMemberInfo;
import com.talletia.softda.sdk.ucsp.bean.CallModel;
import com.talletia.softda.sdk_ucsp.adapter.ConfMoreParticipantsPagerAdapter;
import com.talletia.softda.sdk_ucsp.bean.BookMeetingMember;
import com.talletia.softda.sdk_ucsp.event.ConfStateEvent;
import com.talletia.softda.sdk_ucsp.util.UcspConstant;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.util.chose.ChoseUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import cn.com.talletia.account.SignedIn;

/**
 * The members of a running conference: the member list page, its member actions and the adding of
 * members, each checked on what shows and on what the conference core is asked.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfMembersTest
{
    @Rule
    public final SignedIn signedIn = new SignedIn();

    private static ActivityController<UcspConferenceActivity> screen;

    @After
    public void endCall()
    {
        // a screen left open would keep taking the bus events of the next test
        screen.pause().stop().destroy();
        // UcspManager is a process-wide singleton, so the call and the activity mode must be
        // cleared here; open() sets both again for the next test.
        UcspManager.getInstance().setCallModel(null);
        UcspManager.getInstance().setActivityMode(UcspConstant.ACTIVITY_MODE_CONF_NONE);
    }

    /**
     * Adds one member to three collections of the call: the manager list and the current list by
     * URI, and the info map keyed by that same URI. A duplicate id would add the URI twice to each
     * list but overwrite the single map entry.
     */
    private static void member(CallModel call, String id, String name, int status)
    {
        CallConfMemberInfo info = new CallConfMemberInfo();
        // For id 20002 this gives sip:20002 at the test domain, the exact string that coreAsked()
        // later matches in the core's log lines.
        info.memberUri = "sip:" + id + "@example.test";
        info.memberName = name;
        info.displayMemberID = id;
        info.memberStatus = status;
        call.memberListManager.add(info.memberUri);
        call.curMemberList.add(info.memberUri);
        call.memberInfo.put(info.memberUri, info);
    }

    /** A running conference (call type 2) that this user hosts, opened on its page. */
    private static UcspConferenceActivity open(int mediaType, int streamType, CallModel call)
    {
        call.callID = "conf-1";
        call.callType = 2;
        call.mediaType = mediaType;
        call.conferenceStreamType = streamType;
        // The host flag is what makes the member list show the host's own buttons, which the first
        // test checks.
        call.isCallOwner = true;
        call.ownerUri = "sip:10001@example.test";
        call.confUri = "sip:conf-1@example.test";
        call.caller = "10001";
        // The SDK status and the call are put in place before buildActivity(), so the screen's
        // setup already sees a running call.
        UcspManager.getInstance().setInitUcspSdkStatus(UcspManager.INIT_UCSP_SDK_STATUS_END);
        UcspManager.getInstance().setCallModel(call);
        UcspManager.getInstance().setActivityMode(UcspConstant.ACTIVITY_MODE_CONF_MAIN);
        // setup() runs the activity through create, start and resume; the idle that follows then
        // runs whatever those steps posted to the main looper.
        screen = Robolectric.buildActivity(UcspConferenceActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    private static CallModel conference()
    {
        // Every list and the map start empty because member() adds to them without any null check.
        CallModel call = new CallModel();
        call.memberListTalking = new ArrayList<>();
        call.memberListManager = new ArrayList<>();
        call.curMemberList = new ArrayList<>();
        call.memberInfo = new HashMap<>();
        return call;
    }

    /** Runs the main looper until the condition holds (the lists are built on worker threads). */
    static void idleUntil(BooleanSupplier done) throws InterruptedException
    {
        // Five seconds of wall-clock time. The condition is tested first, so one that already
        // holds returns at once without idling.
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean())
        {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Each pass sleeps 20 ms of real time to let worker threads progress, then advances
            // the paused main looper by 100 ms so posted and delayed tasks run.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static boolean coreAsked(String line)
    {
        // startsWith matches a prefix, so a check for addMember with a member's URI and
        // "isSuccess" passes whatever text follows in that log line.
        return ShadowLog.getLogsForTag("UcspManager").stream().anyMatch(item -> item.msg.startsWith(line));
    }

    static View row(RecyclerView list, int position)
    {
        // A RecyclerView creates no view holders until it is measured and laid out, so it is given
        // a fixed 1080 by 1920 size first; a position without a bound holder would make the lookup
        // return null and this line throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view of that id that takes clicks (the page's tip overlay repeats some ids). */
    static View withListener(View view, int id)
    {
        // Depth-first search that returns the first match in child order. A view of the right id
        // but with no listener is passed over, and null comes back when nothing matches, so
        // callers that click the result fail with a NullPointerException.
        if (view.getId() == id && view.hasOnClickListeners())
        {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            View found = withListener(((ViewGroup) view).getChildAt(i), id);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    static Fragment openMemberList(UcspConferenceActivity activity)
    {
        // The add-member control on the audio page is what opens the member list fragment; idling
        // lets the fragment transaction commit before the lookup by tag.
        withListener(activity.getSupportFragmentManager().findFragmentByTag("GroupAudioFragment").getView(),
                R.id.llv_add_member).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment list = activity.getSupportFragmentManager().findFragmentByTag("GroupConfMemberListFragmentNew");
        assertNotNull("the member list is not shown", list);
        return list;
    }

    @Test
    public void memberListShowsTheCallsMembersAndRemovingOneAsksTheCore() throws Exception
    {
        CallModel call = conference();
        member(call, "20002", "Alice", 3);
        member(call, "20003", "Bob", 1);
        Fragment page = openMemberList(open(1, 0, call));
        RecyclerView list = page.getView().findViewById(R.id.lv_member_list);
        // Four rows for the two members, built off the main thread, so the count is awaited rather
        // than read once.
        idleUntil(() -> list.getAdapter().getItemCount() == 4);

        // With one member of status 3 and one of status 1, the heading counts one; the 20002 row
        // (status 3) hides its invite button while row 3 shows it.
        assertEquals("In the meeting (1)", ((TextView) row(list, 0)).getText().toString());
        View alice = row(list, 1);
        String name = ((TextView) alice.findViewById(R.id.tv_name)).getText().toString();
        // The row may show either the name or the account id, so either one is accepted.
        assertTrue(name, name.contains("Alice") || name.contains("20002"));
        assertEquals(View.GONE, alice.findViewById(R.id.tv_invite).getVisibility());
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.tv_invite).getVisibility());
        // the host's own buttons: mute all and hand over the host role
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.tv_left).getVisibility());

        // The row's more button opens a menu dialog whose first item reads the mute string; its
        // second item is expected to close the dialog and send endMember for that member's URI.
        alice.findViewById(R.id.tv_more).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.sipmute),
                ((TextView) menu.findViewById(R.id.tv_item_1)).getText().toString());
        menu.findViewById(R.id.tv_item_2).performClick();
        assertFalse(menu.isShowing());
        idleUntil(() -> coreAsked("endMember uri:sip:20002@example.test"));
    }

    @Test
    public void invitingParticipantsAddsTheChosenNewMembersToTheCall() throws Exception
    {
        CallModel call = conference();
        member(call, "20002", "Alice", 3);
        Fragment page = openMemberList(open(1, 0, call));
        View invite = page.getView().findViewById(R.id.tv_member_list_add);
        assertEquals(View.VISIBLE, invite.getVisibility());
        invite.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the contact picker's answer: one new member, and one who is in the meeting already
        BookMeetingMember carol = new BookMeetingMember("20004", "Carol", "Carol", "", "");
        carol.userUri = "sip:20004@example.test";
        BookMeetingMember alice = new BookMeetingMember("20002", "Alice", "Alice", "", "");
        alice.userUri = "sip:20002@example.test";
        // The answer is handed to the ChoseUtil singleton, as the contact picker would hand it.
        ChoseUtil.getInstance().meetingMembersChosen(Arrays.asList(carol, alice));
        idleUntil(() -> coreAsked("addMember uri:sip:20004@example.test isSuccess"));
        // No addMember line at all for 20002, successful or not: a member already in the call is
        // skipped.
        assertFalse(coreAsked("addMember uri:sip:20002@example.test"));
    }

    @Test
    public void manyMembersOfAVideoConferenceFillPagesOfFourVideos() throws Exception
    {
        CallModel call = conference();
        // Ten members, ids 20010 to 20019, all with status 3.
        for (int i = 0; i < 10; i++)
        {
            member(call, "2001" + i, "Member " + i, 3);
        }
        // Media type 2 is the video conference here, as the media switch test elsewhere also reads
        // it.
        UcspConferenceActivity activity = open(2, 2, call);
        // Two state events for conf-1 are posted on the default bus, which the screen opened just
        // before can receive; the pager is checked only after both are posted.
        EventBus.getDefault().post(new ConfStateEvent("conf-1", 130024));
        EventBus.getDefault().post(new ConfStateEvent("conf-1", 130001));
        ViewPager pager = activity.findViewById(R.id.video_share_view_pager);
        // the shared-screen page, then nine videos (all but one's own) on pages of four
        idleUntil(() -> pager.getAdapter().getCount() == 4);
        assertEquals(View.VISIBLE, pager.getVisibility());
        TextView pageNumber = activity.findViewById(R.id.svc_page);
        assertTrue(pageNumber.getText().toString(), pageNumber.getText().toString().endsWith("/4"));

        // Moved without animation, then idled, so the page's fragment gets created and its view
        // gets built.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = ((ConfMoreParticipantsPagerAdapter) pager.getAdapter()).getItem(1);
        TextView firstVideo = page.getView().findViewById(R.id.uri_name1);
        // The first video's label is filled in asynchronously, so the test waits until it shows a
        // member's name or id.
        idleUntil(() -> firstVideo.getText().toString().matches(".*(Member|2001).*"));
    }
}
