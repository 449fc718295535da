/*
 * Runs group conferences end to end through the IM and conference engines in the test process.
 * signInToAGroupOfThree() signs in account 10001, creates a public group with LI and WANG, and
 * waits until the group's three members are cached. groupCall() then opens the call type choice
 * for that group, picks members in the member picker and returns the conference screen. The tests
 * check the member list, muting, the host handover, the switch between video and audio, joining by
 * number, and a call to oneself. Every activity opened goes into opened, so signOut() can end them
 * all before it signs out and closes the database.
 */
package com.talletia.softda.sdk_ucsp.view;

import static com.talletia.softda.sdk_ucsp.view.ChooseConfTypeActivityTest.endCalls;
import static com.talletia.softda.sdk_ucsp.view.ChooseConfTypeActivityTest.opens;
import static com.talletia.softda.sdk_ucsp.view.ChooseConfTypeActivityTest.started;
import static com.talletia.softda.sdk_ucsp.view.ConfMembersTest.idleUntil;
import static com.talletia.softda.sdk_ucsp.view.ConfMembersTest.openMemberList;
import static com.talletia.softda.sdk_ucsp.view.ConfMembersTest.row;
import static com.talletia.softda.sdk_ucsp.view.ConfMembersTest.withListener;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.EngineWait;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.ConfMsgContent;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.moa.SelectGroupMemberActivity;
import com.talletia.softda.moa.bean.GroupMemberInfo;
import com.talletia.softda.modules.message.chat.listener.ChatItemOnClickListener;
import com.talletia.softda.ocx.PublicGroupInputParaTemp;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.talletia.account.SignedIn;

/**
 * Group conferences started from a group chat's call type choice, with the user signed in to the
 * IM engine (stubs/im-engine) in a group with 10002 and 100000000003: the group's members are
 * chosen, and the conference engine (stubs/sdk-jni) sets the conference up.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupConferenceCallsTest
{
    /**
     * Group members are named by these full URIs, while the conference side reports members by
     * bare account, as the mute check against "10002" shows, so tests match on either form.
     */
    private static final String LI = "sip:10002@softda.local";
    private static final String WANG = "sip:100000000003@softda.local";

    @Rule
    public final SignedIn signedIn = new SignedIn();

    /**
     * Holds every controller built here or found by opens(), which is given this list; signOut()
     * ends them through endCalls().
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    private String group;

    @Before
    public void signInToAGroupOfThree()
    {
        Application app = RuntimeEnvironment.getApplication();
        MainService.init(app);
        DatabaseService.init(app);
        started(null);
        EngineWait.signIn("10001", "Passw0rd!");
        // The sign-in must have set the shared login flag before the group can be created.
        assertEquals(NetWorkConstant.HAS_LOGIN, NetWorkConstant.loginFlag);
        EngineWait.waitFor(MainService::hasVoipAbility); // set on the main thread after the sign-in flag
        // A one-element array lets the handler lambda, which runs on the main looper, pass the new
        // group's URI back; it stays null until the create-group result arrives.
        String[] made = {null};
        ImUiCallbackInterfaceImpl.registerHandler("GroupConferenceCallsTest", new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == ImUiCallbackInterfaceImpl.MSG_CREATE_PUBLIC_GROUP_RESULT)
            {
                made[0] = ((ImMessage) msg.obj).chatRoomUri;
            }
            // Returning false leaves the message unconsumed, so the Handler still goes on to its
            // own handling of it.
            return false;
        }));
        PublicGroupInputParaTemp para = new PublicGroupInputParaTemp();
        para.cGroupName = "Launch team";
        para.GroupMemberList = new String[] {LI, WANG};
        ImUiInterface.createPublicGroup(para);
        // The wait covers all three conditions, because the member picker later reads the group
        // members from the cache, not from the result message.
        EngineWait.waitFor(() -> made[0] != null && GroupModuleNameUtil.isMoaGroup(made[0])
                && DataCacheService.getPublicGroupMemberInfo(made[0]) != null);
        // The handler is unregistered once the group exists, so it cannot catch results in later
        // tests.
        ImUiCallbackInterfaceImpl.unregisterHandler("GroupConferenceCallsTest");
        group = made[0];
        // Three: the signed-in user plus LI and WANG.
        assertEquals(3, DataCacheService.getPublicGroupMemberInfo(group).size());
    }

    @After
    public void signOut()
    {
        // Teardown runs in order: the screens are ended first, then the engine is signed out, then
        // the static user and login state is cleared, and the database is closed last.
        endCalls(opened);
        EngineWait.signOut();
        MainService.setUserInfo(null);
        NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
        MainService.setUcsUser(null);
        DatabaseService.close();
    }

    /** The group chat's audio conference choice, the given members chosen; the conference screen. */
    private UcspConferenceActivity groupCall(String... members)
    {
        return groupCall(R.id.llv_conf_audio, members);
    }

    /** The group chat's conference choice (audio or video button, both shown to 10001), the given members chosen; the conference screen. */
    private UcspConferenceActivity groupCall(int button, String... members)
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseConfTypeActivity.class);
        // The group's URI and chat type 1 are the extras the choice screen is given for this group
        // chat.
        intent.putExtra("key_chat_room_uri", group);
        intent.putExtra("key_chat_type", 1);
        ActivityController<ChooseConfTypeActivity> choice = Robolectric.buildActivity(ChooseConfTypeActivity.class, intent).setup();
        opened.add(choice);
        // Checked before the click, because performClick fires even on a hidden view; without the
        // check the test would pass when the button is not offered.
        assertEquals(View.VISIBLE, choice.get().findViewById(button).getVisibility());
        choice.get().findViewById(button).performClick();

        // opens() gets opened, so the picker is closed with the rest in signOut().
        SelectGroupMemberActivity picker = opens(SelectGroupMemberActivity.class, opened);
        ListView list = picker.findViewById(R.id.select_member_list);
        List<GroupMemberInfo> groupMembers = DataCacheService.getPublicGroupMemberInfo(group);
        // For each wanted URI, the row at the same index as that member in the cached group list
        // is clicked. This relies on the picker listing members in cache order. With LI and WANG
        // two rows are clicked; with only the user's own URI, one.
        for (int i = 0; i < groupMembers.size(); i++)
        {
            for (String member : members)
            {
                if (groupMembers.get(i).userUri.equals(member))
                {
                    // getView() builds a fresh row for that position, which serves as the clicked
                    // view.
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                }
            }
        }
        picker.findViewById(R.id.select_member_confirm).performClick();
        // Confirming must close the picker before the conference screen is looked for.
        assertTrue(picker.isFinishing());
        return opens(UcspConferenceActivity.class, opened);
    }

    private static List<String> listed(RecyclerView list)
    {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
        {
            TextView name = row(list, i).findViewById(R.id.tv_name);
            // A row with no name field, such as a heading, is recorded as an empty string, so list
            // indexes stay equal to adapter positions.
            names.add(name == null ? "" : name.getText().toString());
        }
        return names;
    }

    @Test
    public void signingInToTheImSignsInTheConferenceSide()
    {
        // Both must hold: the SDK finished initialising and a login request id exists; the id
        // alone could belong to a sign-in still in progress.
        EngineWait.waitFor(() -> UcspManager.getInstance().getInitUcspSdkStatus() == UcspManager.INIT_UCSP_SDK_STATUS_END
                && UcspManager.getInstance().getLoginReqId() != null);
        String firstSignIn = UcspManager.getInstance().getLoginReqId();
        EngineWait.signOut();
        EngineWait.signIn("10001", "Passw0rd!");

        // A new sign-in must produce a login request id that differs from the first, which shows
        // the conference side signed in again.
        EngineWait.waitFor(() -> !firstSignIn.equals(UcspManager.getInstance().getLoginReqId()));
        assertNotEquals(firstSignIn, UcspManager.getInstance().getLoginReqId());
        assertEquals(UcspManager.INIT_UCSP_SDK_STATUS_END, UcspManager.getInstance().getInitUcspSdkStatus());
    }

    @Test
    public void aGroupCallListsTheChosenMembersAndRemovingOneDropsIt() throws Exception
    {
        UcspConferenceActivity screen = groupCall(LI, WANG);
        RecyclerView list = openMemberList(screen).getView().findViewById(R.id.lv_member_list);
        // Five rows; the two chosen members sit at positions 3 and 4 in either order, each name
        // ending in its account number.
        idleUntil(() -> list.getAdapter().getItemCount() == 5);
        List<String> names = listed(list);
        assertTrue(names.toString(), names.get(3).endsWith("10002") || names.get(4).endsWith("10002"));
        assertTrue(names.toString(), names.get(3).endsWith("100000000003") || names.get(4).endsWith("100000000003"));

        // The position of 10002's row, found by the account number its name ends with.
        int li = names.get(3).endsWith("10002") ? 3 : 4;
        row(list, li).findViewById(R.id.tv_more).performClick();
        // The second item of that member's menu removes the member; the list then drops to four
        // rows, with 100000000003 left at position 3.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_2).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        names = listed(list);
        assertTrue(names.toString(), names.get(3).endsWith("100000000003"));
    }

    /** A conference with 10002 and 王五, both in it (they answer one round trip after being rung). */
    private UcspConferenceActivity joinedBy10002AndWang(int button)
    {
        UcspConferenceActivity screen = groupCall(button, LI, WANG);
        // Three connected members: the host plus both called members once they answer.
        EngineWait.waitFor(() -> UcspManager.getInstance().getConnectedMemberList().size() == 3);
        assertEquals(3, UcspManager.getInstance().getConnectedMemberList().size());
        return screen;
    }

    /** The first item of the member's menu (mute or unmute), the menu open. */
    private static TextView menuOf(RecyclerView list, String account)
    {
        // Any menu still open from an earlier call is dismissed first, so the returned item
        // belongs to the new menu.
        if (ShadowDialog.getLatestDialog() != null)
        {
            ShadowDialog.getLatestDialog().dismiss();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the page takes no second click within 800 ms
        List<String> names = listed(list);
        // Names ending in the account are replaced by the bare account, so indexOf finds the row
        // whatever name precedes the number.
        names.replaceAll(name -> name.endsWith(account) ? account : name);
        row(list, names.indexOf(account)).findViewById(R.id.tv_more).performClick();
        return ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_1);
    }

    @Test
    public void theCalledMembersJoinAndShowByName() throws Exception
    {
        RecyclerView list = openMemberList(joinedBy10002AndWang(R.id.llv_conf_audio)).getView().findViewById(R.id.lv_member_list);
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        // All three are connected, so the heading counts three, and four rows remain.
        assertEquals("In the meeting (3)", ((TextView) row(list, 0)).getText().toString());
        List<String> names = listed(list);
        assertTrue(names.toString(), names.contains("Li Si10002") && names.contains("Wang Wu100000000003"));
    }

    @Test
    public void theOwnMicAMembersMuteAndMuteAllShow() throws Exception
    {
        UcspConferenceActivity screen = joinedBy10002AndWang(R.id.llv_conf_audio);
        UcspManager manager = UcspManager.getInstance();
        // The state before the toggle is read first, so the test works whether the mic starts on
        // or off: it waits only for the value to flip.
        boolean micOn = manager.isIsMicOn();
        withListener(screen.getSupportFragmentManager().findFragmentByTag("GroupAudioFragment").getView(), R.id.llv_mute).performClick();
        EngineWait.waitFor(() -> manager.isIsMicOn() != micOn);
        assertNotEquals(micOn, manager.isIsMicOn());

        Fragment page = openMemberList(screen);
        RecyclerView list = page.getView().findViewById(R.id.lv_member_list);
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        TextView mute = menuOf(list, "10002");
        // 10002 is not muted yet, so the first menu item offers Mute.
        assertEquals("Mute", mute.getText().toString());
        mute.performClick();
        // The connected list names members by bare account, so the match is against "10002", not
        // the full URI.
        idleUntil(() -> manager.getConnectedMemberList().stream().anyMatch(m -> m.getUserUri().equals("10002") && m.isMute()));

        TextView muteAll = (TextView) withListener(page.getView(), R.id.tv_left);
        // The one-second idle clears the page's 800 ms guard against a second click after the menu
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        muteAll.performClick();
        // Every member but the host, account 10001, must end up muted; the button then switches to
        // the cancel-all-mute text.
        idleUntil(() -> manager.getConnectedMemberList().stream().allMatch(m -> m.getUserUri().equals("10001") || m.isMute()));
        assertEquals(page.getString(R.string.ucsp_cancel_all_mute), muteAll.getText().toString());
    }

    @Test
    public void theHostRolePassesTo10002() throws Exception
    {
        UcspConferenceActivity screen = joinedBy10002AndWang(R.id.llv_conf_audio);
        // The host picker is built on its own, without an intent, and reads the running conference
        // from the manager; its two entries are the two other members, in either order.
        ActivityController<SelectConfHostActivity> pick = Robolectric.buildActivity(SelectConfHostActivity.class).setup();
        opened.add(pick);
        ListView hosts = pick.get().findViewById(R.id.lv_select_host);
        assertEquals(2, hosts.getAdapter().getCount());
        // The index of the entry named Li Si, found by name because the order is not fixed.
        int li = String.valueOf(hosts.getAdapter().getItem(0)).equals("Li Si") ? 0 : 1;
        assertEquals("Li Si", String.valueOf(hosts.getAdapter().getItem(li)));
        hosts.performItemClick(null, li, li);

        String told = "Li Si10002 is now the host.";
        // The toast, the current owner and the host flag are all checked after the handover: the
        // owner becomes 10002 and the user stops being the sponsor.
        EngineWait.waitFor(() -> told.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(told, ShadowToast.getTextOfLatestToast());
        assertEquals("10002", UcspManager.getInstance().getCurrentOwnerUri());
        assertFalse(UcspManager.getInstance().isSponsor());
    }

    @Test
    public void videoSwitchesToAudioFromTheMoreMenuAndBack() throws Exception
    {
        // Microphone and camera permissions are granted before the video call is placed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.CAMERA);
        UcspConferenceActivity screen = joinedBy10002AndWang(R.id.llv_conf_video);
        UcspManager manager = UcspManager.getInstance();
        // Media type 2 is video; after the switch it becomes 1.
        assertEquals(2, manager.getCurrentMediaType());
        withListener(screen.getWindow().getDecorView(), R.id.ll_more).performClick();
        // Row 1 of the more menu's function list, laid out by row() so that its view holder
        // exists.
        View toAudio = row(ShadowDialog.getLatestDialog().findViewById(R.id.first_fun_menu), 1);
        assertEquals("Switch to audio", ((TextView) toAudio.findViewById(R.id.fun_text)).getText().toString());
        toAudio.performClick();
        // Both the media type and the audio page are awaited, because the fragment may be added
        // after the type changes.
        EngineWait.waitFor(() -> manager.getCurrentMediaType() == 1
                && screen.getSupportFragmentManager().findFragmentByTag("VideoToAudioFragment") != null);
        Fragment audio = screen.getSupportFragmentManager().findFragmentByTag("VideoToAudioFragment");
        assertNotNull("the audio page is not shown", audio);

        // On the audio page, the control with the switch id now reads Switch to video and takes
        // the call back to media type 2.
        assertEquals("Switch to video", ((TextView) audio.getView().findViewById(R.id.tv_switch_to_audio)).getText().toString());
        withListener(audio.getView(), R.id.ll_switch_to_audio).performClick();
        EngineWait.waitFor(() -> manager.getCurrentMediaType() == 2);
        assertEquals(2, manager.getCurrentMediaType());
    }

    @Test
    public void joiningTheConferenceByItsNumberOpensIt()
    {
        UcspConferenceActivity first = groupCall(LI, WANG);
        String number = UcspManager.getInstance().getCurrentConfNum();
        // the host leaves; the conference stays open for the members it calls
        View page = first.getSupportFragmentManager().findFragmentByTag("GroupAudioFragment").getView();
        // The host ends the call, and the first item of the confirm dialog lets the conference run
        // on without the host.
        page.findViewById(R.id.img_audio_end_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().findViewById(R.id.tv_item_1).performClick();
        // A null call model shows the host has left; endCalls() then closes the screens so that
        // joining opens a new one.
        EngineWait.waitFor(() -> UcspManager.getInstance().getCallModel() == null);
        endCalls(opened);

        // the conference's message in the group chat: its enter button joins by the number
        ConfMsgContent content = new ConfMsgContent();
        content.setConfNum(number);
        content.setConfName("Launch team");
        ImMessage message = new ImMessage();
        message.confMsgContent = content;
        message.confStatus = 2;
        // A bare View given the enter button's id and carrying the message as its tag is all the
        // listener's onClick needs to join by number.
        View enter = new View(RuntimeEnvironment.getApplication());
        enter.setId(R.id.tv_meeting_enter);
        enter.setTag(message);
        new ChatItemOnClickListener("chat", () -> true).onClick(enter);

        UcspConferenceActivity joined = opens(UcspConferenceActivity.class, opened);
        // The one-second idle lets the screen finish setting up, or close, before its state is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(joined.isFinishing());
        assertEquals(number, UcspManager.getInstance().getCurrentConfNum());
        assertTrue(UcspManager.getInstance().isConnected());
        assertTrue(joined.getSupportFragmentManager().findFragmentByTag("GroupAudioFragment").isAdded());
    }

    @Test
    public void aGroupCallToNoOneButOneselfIsRefusedWithTheScreensMessage()
    {
        // Only the user's own URI is chosen, so the call has no one else to ring.
        UcspConferenceActivity screen = groupCall("sip:10001@softda.local");
        String refused = screen.getString(R.string.conf_end_reason_auto_end_call_self);
        EngineWait.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        // The extra two seconds let the screen close itself after the toast, so finishing can be
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
