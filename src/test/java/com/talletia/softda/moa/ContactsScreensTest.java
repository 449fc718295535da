/*
 * Robolectric tests of the contact screens, run against static caches in MainService and a
 * database that start() opens and clear() closes. Friends enter the cache through friend(), chats
 * through ImUtil.insertMessage, and the device address book through the DeviceContacts provider,
 * which is registered under the ContactsContract authority. Each screen is built with Robolectric,
 * its list rows are rendered straight from the adapter with row(), and navigation is checked by
 * reading the next started intent with started(). The MainService and NetWorkConstant fields
 * outlive a test, so clear() resets the ones the tests change.
 */
package com.talletia.softda.moa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.EngineWait;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.ImUser;
import com.talletia.softda.moa.adapter.PhoneContactsAdapter;
import com.talletia.softda.moa.bean.NewFriend;
import com.talletia.softda.moa.bean.PhoneContact;
import com.talletia.softda.moa.dbutils.ContactPhoneUtil;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.SessionSnapShotUtil;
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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.com.talletia.account.SignedIn;

/**
 * The contact screens: my friends and new friends list what the store holds, recent contacts
 * lists the stored chats; a tap opens the friend's detail or the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsScreensTest {

    /**
     * SIP URIs of the two friends; the detail and chat intents are checked against them in the
     * "Uri" and "DialogueURI" extras.
     */
    private static final String ZHANG = "sip:20001@talletia.test";
    private static final String LI = "sip:20002@talletia.test";

    /**
     * JUnit applies this rule around each test.
     */
    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Before
    public void start() {
        // Both services get the Robolectric application before the user is set and before any
        // screen is built.
        MainService.init(RuntimeEnvironment.getApplication());
        DatabaseService.init(RuntimeEnvironment.getApplication());
        // The account "10001" set here is what the invite test later expects to find in the invite
        // text.
        UcsUser user = new UcsUser();
        user.account = "10001";
        MainService.setUcsUser(user);
        MainService.newFriends.clear(); // requests an IM engine test's user got
    }

    @After
    public void clear() {
        // The caches and the login flag are static, so without these resets one test's friends,
        // requests or HAS_LOGIN would leak into the next.
        MainService.friendUris.clear();
        MainService.imUserMap.clear();
        MainService.newFriends.clear();
        NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
        MainService.setUcsUser(null);
        DatabaseService.close();
    }

    /**
     * Display and real name are the same, and the pinyin drives sorting and search: in the first
     * test LI SI sorts before ZHANG SAN, gets the header "L", and the search "zs" keeps only ZHANG
     * SAN.
     */
    private static void friend(String uri, String name, String pinyin) {
        ImUser user = new ImUser();
        user.uri = uri;
        user.displayName = name;
        user.realName = name;
        user.pinyinName = pinyin;
        DataCacheService.addUser(user);
    }

    /**
     * Builds a fresh view for the position with no recycled view, so the row exists even though
     * the ListView was never laid out. performClick on such a row reaches only listeners set on
     * the view itself, so tests that need the list's item listener use performItemClick instead.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static Intent started(android.app.Activity activity) {
        // Each call takes one intent off the shadow's queue, so two calls read two different
        // starts; it returns null when nothing was started.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void myFriendsListsTheStoredFriendsAndATapOpensTheDetail() {
        // Inserted out of order on purpose: the list must sort them by pinyin.
        friend(LI, "Li Si", "LI SI");
        friend(ZHANG, "Zhang San", "ZHANG SAN");
        // A pending request counts toward row 0's badge but not toward the friends title.
        MainService.newFriends.add(new NewFriend("sip:20003@talletia.test", "Wang Wu"));

        // setup() takes the activity through create, start, resume and visible.
        MyFriendsActivity screen = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
        // The title counts friends only: 2, not 3 with the request.
        assertEquals(String.format(screen.getString(R.string.str_friends_title_count), 2),
                ((TextView) screen.findViewById(R.id.tv_friend_title)).getText().toString());
        ListView list = screen.findViewById(R.id.lv_friend_list);
        ListAdapter adapter = list.getAdapter();
        // 5 = the three fixed rows at the top plus the two friends.
        assertEquals(5, adapter.getCount());
        // Row 0 is the new friends entry, and its badge shows the one pending request.
        assertEquals("1", ((TextView) row(list, 0).findViewById(R.id.tv_entry_count)).getText().toString());
        // Friends start at position 3, below the fixed rows; LI SI comes before ZHANG SAN at 4.
        View first = row(list, 3);
        assertEquals("Li Si", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("L", ((TextView) first.findViewById(R.id.textheader)).getText().toString());

        // The row's own click listener opens the detail, with the URI in the "Uri" extra.
        first.performClick();
        Intent detail = started(screen);
        assertEquals(CompanyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(LI, detail.getStringExtra("Uri"));
        // started() above already consumed the detail intent, so this one is the new friends
        // screen.
        row(list, 0).performClick();
        assertEquals(NewFriendsActivity.class.getName(), started(screen).getComponent().getClassName());

        ((TextView) screen.findViewById(R.id.et_search)).setText("zs");
        // The search refilters the adapter as soon as the text is set; 4 = the three fixed rows
        // plus the single match.
        assertEquals(4, adapter.getCount());
        assertEquals("Zhang San", ((TextView) row(list, 3).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aFriendRequestOpenedFromMyFriendsIsAcceptedIntoTheFriends() {
        String wang = "sip:20003@talletia.test";
        MainService.newFriends.add(new NewFriend(wang, "Wang Wu"));
        MyFriendsActivity friends = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
        ListView list = friends.findViewById(R.id.lv_friend_list);
        // Row 0 leads to the new friends screen, and that intent is reused below so the screen
        // gets the same extras.
        row(list, 0).performClick();

        NewFriendsActivity screen = Robolectric.buildActivity(NewFriendsActivity.class, started(friends)).setup().get();
        ListView requests = screen.findViewById(R.id.lv_newfriend);
        // The only request sits at row 0 of the requests list.
        View request = row(requests, 0);
        // the English screen shows the name's pinyin
        assertEquals("wang wu", ((TextView) request.findViewById(R.id.new_friend_name)).getText().toString());
        // Accepting takes the request out of newFriends, adds the URI to friendUris and imUserMap,
        // and removes the row, as the asserts below check.
        request.findViewById(R.id.add_friend).performClick();

        assertEquals(0, requests.getAdapter().getCount());
        assertTrue(MainService.newFriends.isEmpty());
        assertTrue(MainService.friendUris.contains(wang));
        assertEquals("Wang Wu", MainService.imUserMap.get(wang).displayName);
        // With nothing left to clear, the button only toasts the no-new-friends notice.
        screen.findViewById(R.id.btn_clear_newfriend).performClick();
        assertEquals(screen.getString(R.string.No_new_friend_notice_now), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutFriendsMyFriendsShowsTheAddPromptAndItsButtonLeadsToAddFriends() {
        // With no friends stored, the add prompt is shown and the search bar is gone.
        MyFriendsActivity screen = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_new_friend).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_search).getVisibility());

        // The popup is built around the screen and its entry is clicked without the popup being
        // shown.
        new FriendPopWindow(screen).getContentView().findViewById(R.id.add_friend).performClick();
        Intent add = started(screen);
        assertEquals(AddFriendsActivity.class.getName(), add.getComponent().getClassName());

        // Built from the intent the popup started, so it runs as it would after that tap.
        AddFriendsActivity ways = Robolectric.buildActivity(AddFriendsActivity.class, add).setup().get();
        ways.findViewById(R.id.add_friends_phone).performClick();
        assertEquals(ContactsActivity.class.getName(), started(ways).getComponent().getClassName());
    }

    @Test
    public void recentContactsListsTheStoredChatsAndATapOpensTheChat() {
        friend(ZHANG, "Zhang San", "ZHANG SAN");
        // The message helper is shared with ChatMessageStoreTest; LI is stored as a chat but not
        // added as a friend.
        ImUtil.insertMessage(ChatMessageStoreTest.message(ZHANG, false, 2, "see you", "1000000000001"));
        ImUtil.insertMessage(ChatMessageStoreTest.message(LI, false, 2, "hello", "1000000000002"));
        // Set before the screen is built; clear() sets it back to NOT_LOGIN.
        NetWorkConstant.loginFlag = NetWorkConstant.HAS_LOGIN;

        RecentContactActivity screen = Robolectric.buildActivity(RecentContactActivity.class).setup().get();
        // Runs the work posted to the main looper so the list is filled before it is checked.
        ShadowLooper.idleMainLooper();
        ListView list = screen.findViewById(R.id.lv_chat_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        // LI's chat ("hello") is expected at row 0, which puts ZHANG's at row 1.
        assertEquals("hello", ((TextView) row(list, 0).findViewById(R.id.chat_item_content)).getText().toString());

        // performItemClick goes through the list's OnItemClickListener; row 1 is ZHANG's chat.
        list.performItemClick(row(list, 1), 1, 1);
        Intent chat = started(screen);
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ZHANG, chat.getStringExtra("DialogueURI"));
        // The default of -1 tells a missing extra apart from 0; the group chat in
        // GroupChatCreationTest carries 1.
        assertEquals(0, chat.getIntExtra("ChatType", -1));

        ((TextView) screen.findViewById(R.id.et_search)).setText("zhang");
        // Only ZHANG's chat matches "zhang", so it moves to row 0.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("see you", ((TextView) row(list, 0).findViewById(R.id.chat_item_content)).getText().toString());
    }

    @Test
    public void deletingAChatFromRecentContactsRemovesItsMessagesAndItsRow() {
        ImUtil.insertMessage(ChatMessageStoreTest.message(ZHANG, false, 2, "see you", "1000000000001"));
        ImUtil.insertMessage(ChatMessageStoreTest.message(LI, false, 2, "hello", "1000000000002"));
        NetWorkConstant.loginFlag = NetWorkConstant.HAS_LOGIN;
        RecentContactActivity screen = Robolectric.buildActivity(RecentContactActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_chat_list);

        // The long-click listener is called directly on row 0, which holds LI's chat.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        // The dialog opened by that long click is the latest one shown.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_delete_msgandfriend).performClick();

        // The list, the session snapshots and the stored messages all lose LI's chat, while
        // ZHANG's single message stays.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, SessionSnapShotUtil.getList(MainService.getCurrentAccount()).size());
        assertTrue(DatabaseService.queryPersonalMessages(MainService.getLoginUserUri(), LI, 0, 10).isEmpty());
        assertEquals(1, DatabaseService.queryPersonalMessages(MainService.getLoginUserUri(), ZHANG, 0, 10).size());
    }

    @Test
    public void aFileStillSendingWhenTheAppStoppedIsMarkedFailedWhenRecentContactsOpens() {
        // A file message left in the sending state, as it would be if the app stopped mid-send.
        ImMessage file = ChatMessageStoreTest.message(ZHANG, false, 1, "a.doc", "1000000000001");
        file.fileState = ImMessage.STATE_SENDING;
        ImUtil.insertMessage(file);
        NetWorkConstant.loginFlag = NetWorkConstant.HAS_LOGIN;

        // Only building the screen is needed; no view of it is checked.
        Robolectric.buildActivity(RecentContactActivity.class).setup();
        // The state is polled rather than checked once, because setup() returning does not mean
        // the update has run.
        EngineWait.waitFor(() -> ImUtil.queryMessage(file.messageId).fileState == ImMessage.STATE_FAILED);
        assertEquals(ImMessage.STATE_FAILED, ImUtil.queryMessage(file.messageId).fileState);
    }

    @Test
    public void startingAChatWithOneSelectedFriendOpensTheChat() {
        // The same two friends as in the first test, so row 1 below is ZHANG SAN.
        friend(LI, "Li Si", "LI SI");
        friend(ZHANG, "Zhang San", "ZHANG SAN");
        MyFriendsActivity friends = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
        // The popup's send-chat entry starts the select-friends screen, which is built with that
        // intent.
        new FriendPopWindow(friends).getContentView().findViewById(R.id.tv_sendchat).performClick();
        SelectFriendsChatActivity select =
                Robolectric.buildActivity(SelectFriendsChatActivity.class, started(friends)).setup().get();
        ListView list = select.findViewById(R.id.select_contact_listview);
        // 2 rows: this list shows only the friends, with none of the fixed rows of My friends.
        assertEquals(2, list.getAdapter().getCount());

        // Confirming with nothing selected only toasts, and no intent is started.
        select.findViewById(R.id.btn_confirm).performClick();
        assertEquals(select.getString(R.string.string_must_select_one_user), ShadowToast.getTextOfLatestToast());
        // Selects ZHANG (row 1) through the list's item click listener.
        list.performItemClick(row(list, 1), 1, 1);
        select.findViewById(R.id.btn_confirm).performClick();
        Intent chat = started(select);
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ZHANG, chat.getStringExtra("DialogueURI"));
        assertEquals(0, chat.getIntExtra("ChatType", -1));
        // The select screen finishes itself once the chat is started.
        assertTrue(select.isFinishing());
    }

    /**
     * The device's address book: one contact with one number, and first a number of a contact
     * added after the contacts were listed (its id is not among them).
     */
    public static class DeviceContacts extends android.content.ContentProvider {
        /**
         * Accepts every creation; the provider holds no state.
         */
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
            // One provider answers both tables, telling them apart by whether the path contains
            // "phones".
            boolean phones = uri.getPath().contains("phones");
            // The phones cursor has contact_id and number columns; the contacts cursor has id,
            // name and photo id.
            android.database.MatrixCursor c = new android.database.MatrixCursor(phones
                    ? new String[] {"contact_id", "data1"} : new String[] {"_id", "display_name", "photo_id"});
            if (phones) {
                // Comes first in the phones cursor: contact 8 has no row in the contacts cursor,
                // so a correct load drops this number.
                c.addRow(new Object[] {"8", "13900000000"});
            }
            // Contact 7 with a null photo_id, and its number in the phones cursor.
            c.addRow(phones ? new Object[] {"7", "13800000000"} : new Object[] {"7", "Zhao Liu", null});
            return c;
        }
        /**
         * Writes are ignored, so the screens can only read from this address book.
         */
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void thePhoneContactsScreenListsTheDevicesContactsAndATapOpensTheDetail() {
        // Replaces the address book for the whole test.
        Robolectric.setupContentProvider(DeviceContacts.class, android.provider.ContactsContract.AUTHORITY);
        AddFriendsActivity ways = Robolectric.buildActivity(AddFriendsActivity.class).setup().get();
        ways.findViewById(R.id.add_friends_phone).performClick();
        ContactsActivity screen = Robolectric.buildActivity(ContactsActivity.class, started(ways)).setup().get();
        // asked once whether the contacts may be uploaded
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_no).performClick();

        ListView list = screen.findViewById(R.id.contactlist);
        // The list fills in later than setup(), so the test waits for exactly one row: contact 7,
        // with contact 8's number dropped.
        com.talletia.softda.EngineWait.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        View row = row(list, 0);
        assertEquals("Zhao Liu", ((TextView) row.findViewById(R.id.contact_name)).getText().toString());
        list.performItemClick(row, 0, 0);
        Intent detail = started(screen);
        assertEquals(PhoneDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The PhoneContact travels serialized in the "PhoneDetail" extra, and the number shown
        // must be contact 7's.
        assertEquals("13800000000", ((PhoneContact) detail.getSerializableExtra("PhoneDetail")).phone);
    }

    @Test
    public void aRowTappedWhileTheListReloadsOpensThatRowsContact() throws Exception {
        Robolectric.setupContentProvider(DeviceContacts.class, android.provider.ContactsContract.AUTHORITY);
        ContactsActivity screen = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.contactlist);
        com.talletia.softda.EngineWait.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        PhoneContact gone = new PhoneContact();
        gone.name = "Zhao Liu";
        gone.phone = "13800000000";
        // The contact stored here has the same name and number as the row already shown.
        gone.opertype = 1;
        ContactPhoneUtil.updateContacts(java.util.Collections.singletonList(gone));

        // Starts a reload while the old list is still on screen.
        screen.reloadContacts();
        // Polls up to 500 times at 20 ms, about 10 s, until message 901 sits in the handler's
        // queue. The main looper runs nothing until it is idled, so the reloaded list stays queued
        // while the row is tapped.
        for (int i = 0; i < 500 && !screen.handler.hasMessages(901); i++) {
            Thread.sleep(20);
        }
        // the reloaded list has not reached the screen yet
        list.performItemClick(row(list, 0), 0, 0);
        // The tap must open the number of the row as it is shown, not whatever the pending reload
        // holds.
        assertEquals("13800000000", ((PhoneContact) started(screen).getSerializableExtra("PhoneDetail")).phone);
        // Lets the queued reload run before the test ends.
        ShadowLooper.idleMainLooper();
    }

    /** The address book, with the table that failing names ("phones" or "contacts") unreadable. */
    public static class UnreadableContacts extends DeviceContacts {
        /**
         * Static, so the test can switch the failing table between loads without reaching the
         * provider instance.
         */
        static String failing = "phones";
        @Override public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
            // The paths end in "phones" or "contacts", so the suffix picks which table fails.
            if (uri.getPath().endsWith(failing)) {
                // A SecurityException, the exception Android raises when a read is not permitted.
                throw new SecurityException("no access to " + failing);
            }
            return super.query(uri, p, s, a, o);
        }
    }

    @Test
    public void aPhoneContactsScreenOpenedAgainAndClosedLeavesTheFirstOneItsAddFriendResults() {
        // The first screen is paused and stopped but kept alive.
        ActivityController<ContactsActivity> first = Robolectric.buildActivity(ContactsActivity.class).setup();
        first.pause().stop();
        // A second screen runs a full cycle and is destroyed while the first is in the background.
        Robolectric.buildActivity(ContactsActivity.class).setup().pause().stop().destroy();
        // The first screen returns to the foreground before the add result comes.
        first.restart().start().resume();

        // The add-list result is fed straight into the callback with RESULT_OK.
        new ImUiCallbackInterfaceImpl().onAddListResult(ZHANG, "Zhang San", ImUiCallbackInterfaceImpl.RESULT_OK);
        // The result is delivered through the main looper, so it is idled before the store is
        // read.
        ShadowLooper.idleMainLooper();
        // Stored under ZHANG's URI with the given display name.
        assertEquals("Zhang San", DatabaseService.getUserInfo(ZHANG).displayName);
    }

    @Test
    public void aPhoneScanThatCannotReadTheAddressBookMarksNoContactDeleted() {
        Robolectric.setupContentProvider(UnreadableContacts.class, android.provider.ContactsContract.AUTHORITY);
        ContactsActivity screen = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        // Waits for the screen's own first load so it cannot overlap the loads below.
        com.talletia.softda.EngineWait.waitFor(() -> screen.contactsLoaded);
        PhoneContact zhao = new PhoneContact();
        zhao.name = "Zhao Liu";
        zhao.phone = "13800000000";
        for (String failing : new String[] {"phones", "contacts"}) {
            UnreadableContacts.failing = failing;
            java.util.ArrayList<PhoneContact> deleted = new java.util.ArrayList<PhoneContact>();
            // One stored contact and an empty deleted list; the second argument is null.
            screen.loadContacts(java.util.Collections.singletonList(zhao), null, deleted);
            // The message is the failing table's name, so a failure shows which table it came
            // from.
            assertEquals(failing, 0, deleted.size());
        }
    }

    @Test
    public void aRecycledPhoneContactRowWithoutANumberShowsNoneOfTheContactBefore() {
        PhoneContact zhao = new PhoneContact();
        zhao.name = "Zhao Liu";
        zhao.pinyin = "zhao liu";
        zhao.phone = "13800000000";
        PhoneContact qian = new PhoneContact();
        qian.name = "Qian Qi";
        qian.pinyin = "qian qi";
        qian.phone = "";
        // The adapter is driven directly, outside any screen; the third argument is null.
        PhoneContactsAdapter adapter = new PhoneContactsAdapter(RuntimeEnvironment.getApplication(),
                java.util.Arrays.asList(zhao, qian), null);
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        // A new row is created for the contact with a number.
        View row = adapter.getView(0, null, parent);
        assertEquals("13800000000", ((TextView) row.findViewById(R.id.contact_phone)).getText().toString());

        // The row from position 0 is passed back as the recycled view, so the same TextViews are
        // rebound.
        adapter.getView(1, row, parent);
        assertEquals("Qian Qi", ((TextView) row.findViewById(R.id.contact_name)).getText().toString());
        // An empty number must clear the phone text, not leave the previous contact's number.
        assertEquals("", ((TextView) row.findViewById(R.id.contact_phone)).getText().toString());
    }

    @Test
    public void aPhoneContactsDetailShowsTheNumberAndInvitesBySms() {
        PhoneContact contact = new PhoneContact();
        contact.name = "Zhao Liu";
        contact.phone = "13800000000";
        contact.uri = "sip:13800000000@talletia.test";
        // With these fields set, the detail hides the chat button, as asserted below.
        contact.status = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneDetailActivity.class);
        intent.putExtra("PhoneDetail", contact);
        PhoneDetailActivity screen = Robolectric.buildActivity(PhoneDetailActivity.class, intent).setup().get();
        assertEquals("Zhao Liu", ((TextView) screen.findViewById(R.id.tv_contact_detail_nickname)).getText().toString());
        assertEquals("13800000000", ((TextView) screen.findViewById(R.id.tv_detail_contact_number)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_chat_friend).getVisibility());

        // Add friend sends an SMS invite as ACTION_SENDTO with an smsto: URI for the number.
        screen.findViewById(R.id.btn_add_friend).performClick();
        Intent sms = started(screen);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000000", sms.getDataString());
        // The call button starts an intent with a tel: URI for the same number.
        screen.findViewById(R.id.btn_call_phone_number).performClick();
        assertEquals("tel:13800000000", started(screen).getDataString());
    }

    @Test
    public void theInviteScreenShowsTheInviteWithTheDownloadAddressAndCancelCloses() {
        MainService.setUserInfo(null); // no IM user info: the invite names the account
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteUseMOAActivity.class);
        // The contact's URI goes in the "NativeContact" extra.
        intent.putExtra("NativeContact", "sip:13800000000@talletia.test");
        InviteUseMOAActivity invite = Robolectric.buildActivity(InviteUseMOAActivity.class, intent).setup().get();
        String text = ((TextView) invite.findViewById(R.id.tvMoaInvite)).getText().toString();
        // The text is the assertion message, so a failure shows what the invite said.
        assertTrue(text, text.contains(PropertiesUtil.getDownloadUrl()) && text.contains("10001"));

        // btnLeft is the cancel button, and it finishes the screen.
        invite.findViewById(R.id.btnLeft).performClick();
        assertTrue(invite.isFinishing());
    }
}
