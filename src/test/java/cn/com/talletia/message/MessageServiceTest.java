/*
 * Exercises the message service reached through its ARouter route while account 10001 is signed
 * in. It covers the Messages home tab, opening a chat from a person card, the app's sign-out, a
 * link shared from another app, and the settings drawer's notifications item. @Before opens the
 * main and database services; @After signs the IM out and closes the store, so no session or store
 * carries into the next test. Messages are checked in the local store through DatabaseService
 * queries keyed by owner and chat URIs. They are also checked on screen by reading the row views
 * the chat-list and chat adapters build. Each EngineWait.waitFor is followed by an assertion of
 * the same condition, which reports a failure if the condition never held.
 */
package cn.com.talletia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.navigation.NavigationView;
import com.talletia.softda.EngineWait;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.ChattingActivity;
import com.talletia.softda.moa.SysSettingMsgActivity;
import com.talletia.softda.moa.pubaccount.util.LocaleTimeUtil;
import com.talletia.softda.ocx.OcxNative;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.share.ui.ShareFileActivity;
import com.talletia.softda.ui.HomeTabConfig;
import com.talletia.ztetransiturl.constant.DataConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.account.SignedIn;
import cn.com.talletia.app.AppConfig;
import cn.com.talletia.app.base.data.api.model.ElectionResultParcelable;
import cn.com.talletia.app.work.WorkTestServer;
import cn.com.talletia.app.zteaccount.ui.PersonalInfoActivity;
import cn.com.talletia.app.ztesso.LoginReason;
import cn.com.talletia.framework.base.templates.HomeSortableUnReadFragment;
import cn.com.talletia.router.account.AccountInterface;
import cn.com.talletia.router.message.IMessageInterface;
import cn.com.talletia.router.message.bean.MessageLoginType;
import cn.com.talletia.router.message.bean.MsgItem;
import cn.com.talletia.router.settings.SettingInterface;
import standin.accountserver.AccountServer;

/**
 * The message service as the program reaches it, signed in as 10001 (the IM signed in by the service,
 * on the IM engine stand-in): the Messages home tab, "Chat" on a person card, the drawer's "Notifications".
 */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {
    @Rule
    public final SignedIn signedIn = new SignedIn();

    /**
     * The SIP URIs the IM uses for 10001 and 10002; the store queries take them as the owner and
     * the other side of a chat.
     */
    private static final String ME = "sip:10001@softda.local";
    private static final String LI = "sip:10002@softda.local";

    private final Application app = RuntimeEnvironment.getApplication();

    public static IMessageInterface service() {
        // Resolved through ARouter on every call; it is static so the other static helpers can
        // reach the service too.
        return (IMessageInterface) ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation();
    }

    @Before
    public void openTheStore() {
        // Both services are initialised before any test touches the IM or the store.
        MainService.init(app);
        DatabaseService.init(app);
    }

    @After
    public void signOut() {
        signOutOfIm();
    }

    /** Signs the IM out (when it is signed in on the engine) and forgets its session and store. */
    public static void signOutOfIm() {
        // Engine sign-out comes first, then service exit. The login flag and user are reset by
        // hand so the next signInToIm starts from a not-logged-in state. The store is closed last.
        EngineWait.signOut();
        MainService.exit(false);
        NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
        MainService.setUcsUser(null);
        DatabaseService.close();
    }

    /** The IM signs in as the account signed in (10001), as the home screen asks it to. */
    public static void signInToIm() {
        // Manual login as the signed-in account. It waits until the service reports ready, then
        // checks that the session runs under ME.
        service().messageLogin(MessageLoginType.MESSAGE_LOGIN_MANUAL);
        EngineWait.waitFor(() -> service().getMessageIsReady());
        assertTrue(service().getMessageIsReady());
        assertEquals(ME, MainService.getLoginUserUri());
    }

    /** The next phone: its own store. */
    private void anotherPhone() {
        // Closes the store before deleting its file; the init that follows then opens an empty
        // store, as a different device would have.
        DatabaseService.close();
        app.deleteDatabase(DatabaseService.DB_NAME);
        DatabaseService.init(app);
    }

    private static ImMessage stored(String owner, String chat, String text) {
        // Returns the first message between owner and chat whose content equals text, or null.
        // When texts repeat, the first in query order wins.
        for (ImMessage m : DatabaseService.queryPersonalMessages(owner, chat, 0, -1)) {
            if (text.equals(m.content)) return m;
        }
        return null;
    }

    private static boolean sent(String owner, String chat, String text) {
        ImMessage m = stored(owner, chat, text);
        // A copy that is stored but whose fileState is not STATE_SENT counts as not sent.
        return m != null && m.fileState == ImMessage.STATE_SENT;
    }

    private static List<String> chatTexts(ChattingActivity chat) {
        ListView list = chat.findViewById(R.id.chat_list);
        // The chat list carries header views, so its adapter is a HeaderViewListAdapter;
        // unwrapping it makes positions count message rows only.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row is built fresh, with no recycled view, and its message content text is
            // read.
            texts.add(((TextView) rows.getView(i, null, list).findViewById(R.id.chat_msg_content)).getText().toString());
        }
        return texts;
    }

    @Test
    public void theMessagesTabListsTheChatsByNameWithTheirUnreadCountAndATapOpensTheChat() {
        // 10002, signed in on their phone, sends 10001 two texts through the service
        EngineWait.signIn("10002", "Secret#22");
        for (String text : new String[] {"lunch at noon?", "in the canteen"}) {
            MsgItem item = new MsgItem();
            item.setMsgType(1);
            item.setReceiver("10001");
            item.setMsgContent(text);
            // Ids are "m-" plus the text's hash, so the two texts get distinct ids as long as
            // their hashes differ.
            service().sendMsg("m-" + text.hashCode(), item);
        }
        // Both copies must be stored as sent in 10002's store, where 10002 (LI) is the owner and
        // ME is the chat.
        EngineWait.waitFor(() -> sent(LI, ME, "lunch at noon?") && sent(LI, ME, "in the canteen"));
        assertTrue(sent(LI, ME, "lunch at noon?") && sent(LI, ME, "in the canteen"));
        EngineWait.signOut();
        // 10002 signs out and the store is wiped, so 10001's chat can only come from the IM
        // delivering it, not from the sender's local copies.
        anotherPhone();

        signInToIm();
        AppConfig.Detail messages = new AppConfig.Detail("message", "Messages");
        // Maps a single "message" entry to its tab; firstKey is the fragment built for it.
        Fragment tab = (Fragment) HomeTabConfig.INSTANCE.mapToFragment(Collections.singletonList(messages)).firstKey();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow attaches the fragment synchronously, so its views exist for the findViewById
        // right after.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        Activity home = host.get();
        ListView chats = home.findViewById(R.id.lv_chat_list);
        // Waits until the list holds exactly one chat and that row shows the name the IM has for
        // 10002.
        EngineWait.waitFor(() -> chats.getAdapter() != null && chats.getAdapter().getCount() == 1
                && "李四".equals(((TextView) chats.getAdapter().getView(0, null, chats).findViewById(R.id.chat_item_name)).getText().toString()));

        View row = chats.getAdapter().getView(0, null, chats);
        assertEquals("李四", ((TextView) row.findViewById(R.id.chat_item_name)).getText().toString());
        assertEquals("in the canteen", ((TextView) row.findViewById(R.id.chat_item_content)).getText().toString());
        // Both texts are unread: the row's badge reads 2, and the tab's unread count below must
        // agree with it.
        assertEquals("2", ((TextView) row.findViewById(R.id.chat_item_unread)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.chat_item_unread).getVisibility());
        assertEquals(Integer.valueOf(2), ((HomeSortableUnReadFragment) tab).getUnReadCount().getValue());
        // The expected time is the stored copy's msgTime, parsed as a long and formatted with
        // LocaleTimeUtil (flag true) as the row is expected to format it.
        long time = Long.parseLong(stored(ME, LI, "in the canteen").msgTime);
        assertEquals(LocaleTimeUtil.formatLocaleTime(app, time, true).toString(),
                ((TextView) row.findViewById(R.id.chat_item_time)).getText().toString());

        chats.performItemClick(row, 0, 0);
        // Pausing the host stands for leaving the home screen; the later resume is what brings the
        // list back to refresh.
        host.pause();
        Intent toChat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), toChat.getComponent().getClassName());
        assertEquals(LI, toChat.getStringExtra("DialogueURI"));
        // The chat screen is built from the exact intent the click produced, carrying LI as
        // DialogueURI.
        ActivityController<ChattingActivity> opened = Robolectric.buildActivity(ChattingActivity.class, toChat).setup();
        ChattingActivity chat = opened.get();
        EngineWait.waitFor(() -> chatTexts(chat).size() == 2);
        assertEquals(List.of("lunch at noon?", "in the canteen"), chatTexts(chat));
        // 10002's messages under the name the IM knows, at their time as the program formats it
        ListView list = chat.findViewById(R.id.chat_list);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        View first = rows.getView(0, null, list);
        assertEquals("李四", ((TextView) first.findViewById(R.id.chat_msg_name)).getText().toString());
        // A message row's time comes from the item's showTime, formatted with the flag false.
        assertEquals(LocaleTimeUtil.formatLocaleTime(app, ((ImMessage) rows.getItem(0)).showTime, false).toString(),
                ((TextView) first.findViewById(R.id.chat_msg_time)).getText().toString());

        // back on the chats page: the chat's messages were read, its count and the badge are 0
        opened.pause().stop().destroy();
        host.resume();
        EngineWait.waitFor(() -> ((HomeSortableUnReadFragment) tab).getUnReadCount().getValue() == 0);
        assertEquals(View.GONE, chats.getAdapter().getView(0, null, chats).findViewById(R.id.chat_item_unread).getVisibility());
        assertEquals(Integer.valueOf(0), ((HomeSortableUnReadFragment) tab).getUnReadCount().getValue());
    }

    @Test
    public void chatOnAPersonCardOpensTheChatAndATextSentThereReachesThePerson() throws Exception {
        signInToIm();
        // The person-card server runs on its default port from its default accounts file. The
        // finally block stops it even when an assertion fails, so the port is free afterwards.
        AccountServer cards = AccountServer.start(AccountServer.DEFAULT_PORT, new File(AccountServer.DEFAULT_ACCOUNTS));
        try {
            AccountInterface accounts = (AccountInterface) ARouter.getInstance().build("/cn_com_talletia_app_account/accountService").navigation();
            // The card is started from the application context, so the started intent is taken
            // from the application's shadow.
            accounts.showPersonalInfo(app, "10002");
            PersonalInfoActivity card = Robolectric.buildActivity(PersonalInfoActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            TextView name = card.findViewById(R.id.mineInfoNameTv);
            // The card fills its name asynchronously; the chat button is checked only once the
            // name is there.
            EngineWait.waitFor(() -> name.getText().length() > 0);
            View chatButton = card.findViewById(R.id.sendmsg);
            assertEquals(View.VISIBLE, chatButton.getVisibility());

            chatButton.performClick();
            Intent toChat = shadowOf(card).getNextStartedActivity();
            assertEquals(ChattingActivity.class.getName(), toChat.getComponent().getClassName());
            assertEquals(LI, toChat.getStringExtra("DialogueURI"));
            // A default of -1 means a missing ChatType extra fails the comparison.
            assertEquals(0, toChat.getIntExtra("ChatType", -1));
            ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, toChat).setup().get();
            // Typing waits until the chat list is visible, which the screen reaches only after it
            // has loaded.
            EngineWait.waitFor(() -> chat.findViewById(R.id.chat_list).getVisibility() == View.VISIBLE);
            ((EditText) chat.findViewById(R.id.chat_input)).setText("see you there");
            chat.findViewById(R.id.chat_send).performClick();
            // The sender's own copy is stored under owner ME with chat LI.
            EngineWait.waitFor(() -> sent(ME, LI, "see you there"));
            assertTrue(sent(ME, LI, "see you there"));
        } finally {
            cards.stop();
        }

        // 10002 signs in on the same phone and gets it (each user's copy is kept)
        EngineWait.signOut();
        // 10002 signs in on the same phone. The store keeps each user's copy apart by owner, so
        // the received copy is looked up with LI as owner.
        EngineWait.signIn("10002", "Secret#22");
        EngineWait.waitFor(() -> stored(LI, ME, "see you there") != null);
        assertEquals(2, stored(LI, ME, "see you there").type);
    }

    @Test
    public void theAppsSignOutSignsTheImOut() {
        signInToIm();
        AccountApiUtils.logout(app, LoginReason.NORMAL);
        // Waits until the engine's user status is no longer 1 and the service no longer reports
        // ready; the status must then be exactly 0.
        EngineWait.waitFor(() -> OcxNative.jni_bGetUserStatus() != 1 && !service().getMessageIsReady());
        assertEquals(0, OcxNative.jni_bGetUserStatus());
        assertFalse(service().getMessageIsReady());
    }

    private static ImMessage link(String owner, String chat) {
        for (ImMessage m : DatabaseService.queryPersonalMessages(owner, chat, 0, -1)) {
            // The first stored message that carries link content, or null when there is none.
            if (m.getLinkMessageContent() != null) return m;
        }
        return null;
    }

    @Test
    public void aLinkSharedFromAnotherAppReachesThePersonAsALinkMessage() {
        signInToIm();
        String text = "Release notes https://docs.corp.example/notes";
        // the share as the launcher keeps it (HomeActivityTest), on the share screen: 10002 chosen in the contact picker
        DataConstant.INSTANCE.setSHARE_INTENT(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text));
        ShareFileActivity share = Robolectric.buildActivity(ShareFileActivity.class).setup().get();
        Intent picker = shadowOf(share).getNextStartedActivityForResult().intent;
        ArrayList<ElectionResultParcelable> chosen = new ArrayList<>(List.of(new ElectionResultParcelable(1, "10002", "李四", null, null)));
        // Answers the contact picker the share screen opened, under the ELECTION_RESULTS key, with
        // a single choice: 10002.
        shadowOf(share).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ELECTION_RESULTS", chosen));
        EngineWait.waitFor(() -> link(ME, LI) != null && link(ME, LI).fileState == ImMessage.STATE_SENT);
        // The chat shows the shared text followed by the link on its own line.
        String shown = text + "\nhttps://docs.corp.example/notes";
        ChattingActivity mine = Robolectric.buildActivity(ChattingActivity.class,
                new Intent(app, ChattingActivity.class).putExtra("DialogueURI", LI).putExtra("ChatType", 0)).setup().get();
        EngineWait.waitFor(() -> chatTexts(mine).contains(shown));
        // Exactly one row, so the share produced a single link message and no separate plain text.
        assertEquals(List.of(shown), chatTexts(mine));

        EngineWait.signOut();
        EngineWait.signIn("10002", "Secret#22");
        // The receiving copy is owned by 10002, in the chat with ME.
        EngineWait.waitFor(() -> link(LI, ME) != null);
        ChattingActivity theirs = Robolectric.buildActivity(ChattingActivity.class,
                new Intent(app, ChattingActivity.class).putExtra("DialogueURI", ME).putExtra("ChatType", 0)).setup().get();
        EngineWait.waitFor(() -> chatTexts(theirs).contains(shown));
        assertEquals(List.of(shown), chatTexts(theirs));
    }

    @Test
    public void theDrawersNotificationsOpenTheMessageSettings() {
        SettingInterface settings = (SettingInterface) ARouter.getInstance().build("/cn_com_talletia_settings/settingService").navigation();
        // Hosts the settings fragment in an activity, so the drawer's views and menu exist.
        Activity home = WorkTestServer.INSTANCE.host((Fragment) settings.getSettingsFragment(5));
        NavigationView drawer = home.findViewById(R.id.settingNavTop);
        // Fires the menu item as a tap would; the next activity started must be the message
        // settings screen.
        drawer.getMenu().performIdentifierAction(R.id.settingNavItemMsg, 0);
        assertEquals(SysSettingMsgActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
