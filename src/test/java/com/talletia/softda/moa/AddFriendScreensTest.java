/*
 * Drives the add-friend screens against the IM engine, with user 10001 signed in before each test.
 * It checks both the screens and the shared maps and lists in MainService that the engine's
 * answers fill. Engine answers arrive on another thread and are handled on the main looper, so
 * every step that waits for one goes through await, which idles the looper until a condition holds
 * or ten seconds pass. Helpers open a named group's member screen, search the company directory
 * and read the single friend listed. Teardown signs out and clears the MainService collections,
 * since they are static and would otherwise carry friends into the next test.
 */
package com.talletia.softda.moa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.softda.EngineWait;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.ImUser;
import com.talletia.softda.login.interf.UcsLoginUiInterface;
import com.talletia.softda.moa.bean.CompanyContact;
import com.talletia.softda.moa.bean.EnterpContact;
import com.talletia.softda.moa.bean.NewFriend;
import com.talletia.softda.moa.main.MainActivity;
import com.talletia.softda.ocx.IMPrivateGroup;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.util.UcsUser;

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

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import cn.com.talletia.account.SignedIn;

/**
 * Adding friends from the IM engine's groups (its departments) and the company contacts, the
 * friends listed again at the next sign-ins, setting a friend's remark and inviting a phone contact
 * by SMS, with the user signed in to the engine (the stand-in of stubs/im-engine) as the app does at
 * start.
 */
@RunWith(RobolectricTestRunner.class)
public class AddFriendScreensTest {

    /**
     * Engine addresses of the three accounts the tests use; ZHANG is the address of 10001, the
     * user signed in before each test.
     */
    private static final String LI = "sip:10002@softda.local";
    private static final String WANG = "sip:100000000003@softda.local";
    private static final String ZHANG = "sip:10001@softda.local";

    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Before
    public void signInToIm() {
        Application app = RuntimeEnvironment.getApplication();
        MainService.init(app);
        DatabaseService.init(app);
        EngineWait.signIn("10001", "Passw0rd!");
        // Stops at once if the engine did not accept the sign-in, since every test assumes a
        // signed-in user.
        assertEquals(NetWorkConstant.HAS_LOGIN, NetWorkConstant.loginFlag);
    }

    @After
    public void signOut() {
        EngineWait.signOut();
        UcsLoginUiInterface.getUcsLoginCallbackInterface().cleanLoginTimer();
        MainService.imUserMap.clear();
        MainService.imUserUriList.clear();
        MainService.friendUris.clear();
        MainService.newFriends.clear();
        // Also resets the user info and the current user, so the next sign-in starts from nothing.
        MainService.setUserInfo(null);
        NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
        MainService.setUcsUser(null);
        DatabaseService.close();
    }

    /** Runs the main looper until the engine's answer (on its own thread) has been handled. */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        // The loop ends when the condition holds or after ten seconds without failing on timeout,
        // so the assertions after each await are what catch a missing answer.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs the tasks queued on the main looper, where the engine's answers are delivered;
            // the short sleep gives the engine thread time to post them.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag rather than swallowing it, so later sleeps throw at
                // once and the loop spins until the condition holds or the deadline passes.
                Thread.currentThread().interrupt();
            }
        }
        // A last idle handles anything posted during the final round, even when the loop ended on
        // the deadline.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(Activity activity) {
        // Takes the next intent the screen started, so each call consumes one and a second call
        // sees the one after it.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row view from the adapter, with no convertView to recycle.
        return list.getAdapter().getView(position, null, list);
    }

    /** The groups screen as the add-friends screen opens it, and the members of the tapped group. */
    private static AddFriendListDetailsActivity openGroup(String name) {
        AddFriendsActivity ways = Robolectric.buildActivity(AddFriendsActivity.class).setup().get();
        ways.findViewById(R.id.add_friends_groups).performClick();
        AddFriendListActivity groups = Robolectric.buildActivity(AddFriendListActivity.class, started(ways)).setup().get();
        ListView list = groups.findViewById(R.id.companyListView);
        // The list becomes visible once the engine's group answer has been shown, and exactly
        // three groups are expected.
        await(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(3, list.getAdapter().getCount());
        int position = 0;
        // Walks the positions until the group's name matches, so the name must be one of the
        // groups listed.
        while (!name.equals(((IMPrivateGroup) list.getAdapter().getItem(position)).cGroupName)) {
            position++;
        }
        // The position is also passed as the row id.
        list.performItemClick(row(list, position), position, position);
        // The member screen is opened from the intent the groups screen started, and its title
        // must be the tapped group's name.
        AddFriendListDetailsActivity members =
                Robolectric.buildActivity(AddFriendListDetailsActivity.class, started(groups)).setup().get();
        assertEquals(name, ((TextView) members.findViewById(R.id.group_name_text)).getText().toString());
        ListView memberList = members.findViewById(R.id.lv_group_members);
        await(() -> memberList.getVisibility() == View.VISIBLE);
        return members;
    }

    @Test
    public void aGroupsMemberIsAddedAsAFriendFromItsRow() {
        AddFriendListDetailsActivity members = openGroup("市场部");
        ListView list = members.findViewById(R.id.lv_group_members);
        assertEquals(1, list.getAdapter().getCount());
        View li = row(list, 0);
        // The row shows Li Si, while the display name stored in the user map after the add is
        // expected to be 李四.
        assertEquals("Li Si", ((TextView) li.findViewById(R.id.user_name)).getText().toString());

        li.findViewById(R.id.accept_chat).performClick();
        await(() -> members.memberList.isEmpty());

        assertTrue(members.memberList.isEmpty());
        // Once the added member leaves the list, batch add is disabled because no one is left to
        // add.
        assertFalse(members.batchAddButton.isEnabled());
        assertEquals("李四", MainService.imUserMap.get(LI).displayName);
        assertEquals(members.getString(R.string.add_friend_result_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDirectoryContactWhoUsesTheAppIsAskedFromTheDetail() {
        EnterpContact li = new EnterpContact();
        li.setUri(LI);
        li.setName("李四");
        li.setUsedMOA(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterpDetailActivity.class);
        intent.putExtra("CompanyDetail", li);
        ActivityController<EnterpDetailActivity> screen = Robolectric.buildActivity(EnterpDetailActivity.class, intent).setup();
        try {
            EnterpDetailActivity detail = screen.get();
            detail.addFriendView.performClick();
            // The add view hides once the engine's answer has been handled.
            await(() -> detail.addFriendView.getVisibility() == View.GONE);

            assertEquals(View.GONE, detail.addFriendView.getVisibility());
            // another screen left open by an earlier test may toast the same answer after it
            assertTrue(ShadowToast.showedToast(detail.getString(R.string.friend_request_send_tip)));
        } finally {
            // Destroyed in finally so that, after a failure, the screen does not keep taking later
            // answers.
            screen.destroy();
        }
    }

    @Test
    public void theBatchScreenAddsTheSelectedMembers() {
        AddFriendListDetailsActivity members = openGroup("财务部");
        members.batchAddButton.performClick();
        Intent batchIntent = started(members);
        @SuppressWarnings("unchecked")
        ArrayList<CompanyContact> offered = (ArrayList<CompanyContact>) batchIntent.getSerializableExtra("memberList");
        // The batch screen receives the members as a serializable extra, with WANG first.
        assertEquals(WANG, offered.get(0).getUri());

        AddFriendListBatchDetailActivity batch =
                Robolectric.buildActivity(AddFriendListBatchDetailActivity.class, batchIntent).setup().get();
        batch.findViewById(R.id.btn_add).performClick();
        // Adding with nothing selected only shows a reminder toast.
        assertEquals(batch.getString(R.string.select_friend_first), ShadowToast.getTextOfLatestToast());
        batch.findViewById(R.id.select_all_layout).performClick();
        // Select all picks the one member on offer.
        assertEquals(1, batch.selectedMembers.size());
        batch.findViewById(R.id.btn_add).performClick();
        await(() -> batch.members.isEmpty());

        assertTrue(batch.members.isEmpty());
        assertEquals("王五", MainService.imUserMap.get(WANG).displayName);
        // The added member is stored both in the user map and in the URI list.
        assertTrue(MainService.imUserUriList.contains(WANG));
    }

    @Test
    public void aMemberTheServerDoesNotAddCanBeAddedAgain() {
        String unknown = "sip:10999@softda.local";
        CompanyContact member = new CompanyContact();
        member.setUri(unknown);
        member.setName("Zhao Liu");
        member.setFullSpelling("Zhao Liu");
        ArrayList<CompanyContact> offered = new ArrayList<CompanyContact>();
        offered.add(member);
        Intent batchIntent = new Intent(RuntimeEnvironment.getApplication(), AddFriendListBatchDetailActivity.class);
        batchIntent.putExtra("memberList", offered);
        AddFriendListBatchDetailActivity batch =
                Robolectric.buildActivity(AddFriendListBatchDetailActivity.class, batchIntent).setup().get();

        batch.findViewById(R.id.select_all_layout).performClick();
        batch.findViewById(R.id.btn_add).performClick();
        // the engine answers 404 for an account it does not know: the member is no friend
        await(() -> !MainService.imUserMap.containsKey(unknown));

        assertFalse(MainService.imUserMap.containsKey(unknown));
        assertFalse(MainService.imUserUriList.contains(unknown));
        // The member stays on the batch screen, so it can be chosen and added again.
        assertEquals(1, batch.members.size());
    }

    @Test
    public void theBatchScreenListsAMemberWhoseNameEndsWithAComma() {
        ArrayList<CompanyContact> offered = new ArrayList<CompanyContact>();
        // Both names contain a comma, and the second has nothing after it.
        for (String name : new String[] {"Li Si,Li", "Wang Wu,"}) {
            CompanyContact member = new CompanyContact();
            member.setName(name);
            member.setFullSpelling(name);
            offered.add(member);
        }
        Intent batchIntent = new Intent(RuntimeEnvironment.getApplication(), AddFriendListBatchDetailActivity.class);
        batchIntent.putExtra("memberList", offered);

        AddFriendListBatchDetailActivity batch =
                Robolectric.buildActivity(AddFriendListBatchDetailActivity.class, batchIntent).setup().get();

        ListView list = batch.findViewById(R.id.grouped_memberlist);
        assertEquals(2, list.getAdapter().getCount());
        // The first row is expected to read Wang Wu without its trailing comma, even though Wang
        // Wu is the second contact offered.
        assertEquals("Wang Wu", ((TextView) row(list, 0).findViewById(R.id.addr_contact_name)).getText().toString());
    }

    @Test
    public void aSavedRemarkIsStoredForTheFriend() {
        ImUser li = new ImUser();
        li.uri = LI;
        li.displayName = "李四";
        li.realName = "李四";
        // Li goes into the user map first, so the remark screen can show his current display name
        // in the input.
        MainService.imUserMap.put(LI, li);
        CompanyContact contact = new CompanyContact();
        contact.setUri(LI);
        contact.setName("李四");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetRemarksActivity.class);
        intent.putExtra("CompanyDetail", contact);
        intent.putExtra("Uri", LI);
        SetRemarksActivity remarks = Robolectric.buildActivity(SetRemarksActivity.class, intent).setup().get();
        EditText input = remarks.findViewById(R.id.et_remarks);
        assertEquals("李四", input.getText().toString());

        input.setText("Lao Li");
        remarks.findViewById(R.id.tv_save).performClick();
        // The screen finishes once the save has been handled, and the new remark is then read back
        // from the database.
        await(remarks::isFinishing);

        assertTrue(remarks.isFinishing());
        assertEquals("Lao Li", DatabaseService.queryUserInfo(LI).displayName);
        assertEquals(remarks.getString(R.string.setremarks_succeed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNumberKnownOnlyToThePhoneBookOpensTheRemarkWithTheRestoreHint() {
        // Registers the device contacts provider from ContactsScreensTest, so the number exists in
        // the phone book but not among the IM users.
        Robolectric.setupContentProvider(ContactsScreensTest.DeviceContacts.class, android.provider.ContactsContract.AUTHORITY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetRemarksActivity.class);
        intent.putExtra("Uri", "sip:13800000000@softda.local");
        SetRemarksActivity remarks = Robolectric.buildActivity(SetRemarksActivity.class, intent).setup().get();

        assertEquals("", ((EditText) remarks.findViewById(R.id.et_remarks)).getText().toString());
        // With no IM user for the number, the input starts empty and the restore hint is shown.
        assertEquals(View.VISIBLE, remarks.findViewById(R.id.layout_setremarks_hint).getVisibility());
    }

    @Test
    public void anInviteIsSentAsAnSmsThroughTheEngine() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteUseMOAActivity.class);
        intent.putExtra("NativeContact", "sip:13800000000@softda.local");
        InviteUseMOAActivity invite = Robolectric.buildActivity(InviteUseMOAActivity.class, intent).setup().get();

        invite.findViewById(R.id.btnInvite).performClick();
        // The screen closes itself after the engine answers the invite.
        await(invite::isFinishing);

        assertTrue(invite.isFinishing());
        assertEquals(invite.getString(R.string.invite_fri_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAddedUserIsAskedAtSignInAndAcceptsFromTheContactsTab() {
        AddFriendListDetailsActivity members = openGroup("市场部");
        row(members.findViewById(R.id.lv_group_members), 0).findViewById(R.id.accept_chat).performClick();
        await(() -> members.memberList.isEmpty());
        // 10001 has sent the request, and signing out lets 10002 sign in next on the same engine.
        EngineWait.signOut();

        UcsUser li = new UcsUser();
        li.account = "10002";
        // The current user is set to 10002 before the main screen is built, and the screen is
        // built before the sign-in so it sees the request arrive.
        MainService.setUcsUser(li);
        ActivityController<MainActivity> homeScreen = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            MainActivity home = homeScreen.get();
            TextView count = home.findViewById(R.id.tv_new_friend_count);
            EngineWait.signIn("10002", "Secret#22");
            await(() -> count.getVisibility() == View.VISIBLE);
            // The badge shows a count of 1 for the single request from 10001.
            assertEquals("1", count.getText().toString());

            home.findViewById(R.id.rl_new_friends).performClick();
            NewFriendsActivity requests = Robolectric.buildActivity(NewFriendsActivity.class, started(home)).setup().get();
            ListView list = requests.findViewById(R.id.lv_newfriend);
            assertEquals(ZHANG, ((NewFriend) list.getAdapter().getItem(0)).uri);
            TextView empty = requests.findViewById(R.id.tv_emptyview_new_friend);
            assertEquals(View.GONE, empty.getVisibility());
            // Accepting from the row removes the request, hides the badge and adds 10001 to the
            // friend URIs.
            row(list, 0).findViewById(R.id.add_friend).performClick();
            await(() -> empty.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, empty.getVisibility());
            assertEquals(0, list.getAdapter().getCount());
            assertEquals(View.GONE, count.getVisibility());
            assertTrue(MainService.friendUris.contains(ZHANG));
            // A new requests screen also shows the empty view, so the accepted request is not
            // listed again.
            NewFriendsActivity none = Robolectric.buildActivity(NewFriendsActivity.class).setup().get();
            assertEquals(View.VISIBLE, none.findViewById(R.id.tv_emptyview_new_friend).getVisibility());
        } finally {
            homeScreen.destroy();
        }
    }

    /** The account of the one friend that My friends lists. */
    private static String theOneFriendListed() {
        ActivityController<MyFriendsActivity> screen = Robolectric.buildActivity(MyFriendsActivity.class).setup();
        try {
            MyFriendsActivity friends = screen.get();
            // The title must show a count of 1, and the friend's account is read from the subtitle
            // of the row at position 3.
            assertEquals(String.format(friends.getString(R.string.str_friends_title_count), 1),
                    ((TextView) friends.findViewById(R.id.tv_friend_title)).getText().toString());
            return ((TextView) row(friends.findViewById(R.id.lv_friend_list), 3).findViewById(R.id.subtitle)).getText().toString();
        } finally {
            screen.destroy();
        }
    }

    private static ListView searchTheCompanyFor(String name) {
        CompanyActivity company = Robolectric.buildActivity(CompanyActivity.class).setup().get();
        ((EditText) company.findViewById(R.id.contacts_search_edit)).setText(name);
        company.findViewById(R.id.contacts_search_img).performClick();
        // The search is finished once the progress dialog is no longer showing.
        await(() -> !company.progressDialog.isShowing());
        return company.findViewById(R.id.listview_company);
    }

    @Test
    public void theFriendsMadeAreListedAgainAfterEachNewSignIn() {
        // 10001 sends a request to 李四 from the company search, then 10002 signs in and accepts it
        // from the requests screen.
        row(searchTheCompanyFor("李四"), 0).findViewById(R.id.accept_chat).performClick();
        await(() -> MainService.friendUris.contains(LI));
        EngineWait.signOutOfTheApp();
        EngineWait.signIn("10002", "Secret#22");
        NewFriendsActivity requests = Robolectric.buildActivity(NewFriendsActivity.class).setup().get();
        row(requests.findViewById(R.id.lv_newfriend), 0).findViewById(R.id.add_friend).performClick();
        EngineWait.signOutOfTheApp();

        // After signing in again, 10001 must list 10002 as its only friend, and the add button on
        // 李四's search row must be hidden.
        EngineWait.signIn("10001", "Passw0rd!");
        assertEquals("10002", theOneFriendListed());
        assertEquals(View.GONE, row(searchTheCompanyFor("李四"), 0).findViewById(R.id.accept_chat).getVisibility());
        EngineWait.signOut(); // removes 10001's friends on the engine, as the end of the test does 10002's
        EngineWait.signIn("10002", "Secret#22");
        // 10002, signed in again, must list 10001 as its one friend.
        assertEquals("10001", theOneFriendListed());
    }
}
