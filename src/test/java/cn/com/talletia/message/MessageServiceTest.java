package cn.com.talletia.message;

import static org.junit.Assert.assertEquals;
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.navigation.NavigationView;
import com.talletia.softda.EngineWait;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.ChattingActivity;
import com.talletia.softda.moa.SysSettingMsgActivity;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.ui.HomeTabConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.List;

import cn.com.talletia.account.SignedIn;
import cn.com.talletia.app.AppConfig;
import cn.com.talletia.app.work.WorkTestServer;
import cn.com.talletia.app.zteaccount.ui.PersonalInfoActivity;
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

    private static final String ME = "sip:10001@softda.local";
    private static final String LI = "sip:10002@softda.local";

    private final Application app = RuntimeEnvironment.getApplication();

    public static IMessageInterface service() {
        return (IMessageInterface) ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation();
    }

    @Before
    public void openTheStore() {
        MainService.init(app);
        DatabaseService.init(app);
    }

    @After
    public void signOut() {
        signOutOfIm();
    }

    /** Signs the IM out (when it is signed in on the engine) and forgets its session and store. */
    public static void signOutOfIm() {
        EngineWait.signOut();
        MainService.exit(false);
        NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
        MainService.setUcsUser(null);
        DatabaseService.close();
    }

    /** The IM signs in as the account signed in (10001), as the home screen asks it to. */
    public static void signInToIm() {
        service().messageLogin(MessageLoginType.MESSAGE_LOGIN_MANUAL);
        EngineWait.waitFor(() -> service().getMessageIsReady());
        assertTrue(service().getMessageIsReady());
        assertEquals(ME, MainService.getLoginUserUri());
    }

    /** The next phone: its own store. */
    private void anotherPhone() {
        DatabaseService.close();
        app.deleteDatabase(DatabaseService.DB_NAME);
        DatabaseService.init(app);
    }

    private static ImMessage stored(String owner, String chat, String text) {
        for (ImMessage m : DatabaseService.queryPersonalMessages(owner, chat, 0, -1)) {
            if (text.equals(m.content)) return m;
        }
        return null;
    }

    private static boolean sent(String owner, String chat, String text) {
        ImMessage m = stored(owner, chat, text);
        return m != null && m.fileState == ImMessage.STATE_SENT;
    }

    private static List<String> chatTexts(ChattingActivity chat) {
        ListView list = chat.findViewById(R.id.chat_list);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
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
            service().sendMsg("m-" + text.hashCode(), item);
        }
        EngineWait.waitFor(() -> sent(LI, ME, "lunch at noon?") && sent(LI, ME, "in the canteen"));
        assertTrue(sent(LI, ME, "lunch at noon?") && sent(LI, ME, "in the canteen"));
        EngineWait.signOut();
        anotherPhone();

        signInToIm();
        AppConfig.Detail messages = new AppConfig.Detail("message", "Messages");
        Fragment tab = (Fragment) HomeTabConfig.INSTANCE.mapToFragment(Collections.singletonList(messages)).firstKey();
        Activity home = WorkTestServer.INSTANCE.host(tab);
        ListView chats = home.findViewById(R.id.lv_chat_list);
        EngineWait.waitFor(() -> chats.getAdapter() != null && chats.getAdapter().getCount() == 1
                && "李四".equals(((TextView) chats.getAdapter().getView(0, null, chats).findViewById(R.id.chat_item_name)).getText().toString()));

        View row = chats.getAdapter().getView(0, null, chats);
        assertEquals("李四", ((TextView) row.findViewById(R.id.chat_item_name)).getText().toString());
        assertEquals("in the canteen", ((TextView) row.findViewById(R.id.chat_item_content)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.chat_item_unread)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.chat_item_unread).getVisibility());
        assertEquals(Integer.valueOf(2), ((HomeSortableUnReadFragment) tab).getUnReadCount().getValue());

        chats.performItemClick(row, 0, 0);
        Intent toChat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), toChat.getComponent().getClassName());
        assertEquals(LI, toChat.getStringExtra("DialogueURI"));
        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, toChat).setup().get();
        EngineWait.waitFor(() -> chatTexts(chat).size() == 2);
        assertEquals(List.of("lunch at noon?", "in the canteen"), chatTexts(chat));
    }

    @Test
    public void chatOnAPersonCardOpensTheChatAndATextSentThereReachesThePerson() throws Exception {
        signInToIm();
        AccountServer cards = AccountServer.start(AccountServer.DEFAULT_PORT, new File(AccountServer.DEFAULT_ACCOUNTS));
        try {
            AccountInterface accounts = (AccountInterface) ARouter.getInstance().build("/cn_com_talletia_app_account/accountService").navigation();
            accounts.showPersonalInfo(app, "10002");
            PersonalInfoActivity card = Robolectric.buildActivity(PersonalInfoActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            TextView name = card.findViewById(R.id.mineInfoNameTv);
            EngineWait.waitFor(() -> name.getText().length() > 0);
            View chatButton = card.findViewById(R.id.sendmsg);
            assertEquals(View.VISIBLE, chatButton.getVisibility());

            chatButton.performClick();
            Intent toChat = shadowOf(card).getNextStartedActivity();
            assertEquals(ChattingActivity.class.getName(), toChat.getComponent().getClassName());
            assertEquals(LI, toChat.getStringExtra("DialogueURI"));
            assertEquals(0, toChat.getIntExtra("ChatType", -1));
            ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, toChat).setup().get();
            EngineWait.waitFor(() -> chat.findViewById(R.id.chat_list).getVisibility() == View.VISIBLE);
            ((EditText) chat.findViewById(R.id.chat_input)).setText("see you there");
            chat.findViewById(R.id.chat_send).performClick();
            EngineWait.waitFor(() -> sent(ME, LI, "see you there"));
            assertTrue(sent(ME, LI, "see you there"));
        } finally {
            cards.stop();
        }

        // 10002 signs in on their phone and gets it
        EngineWait.signOut();
        anotherPhone();
        EngineWait.signIn("10002", "Secret#22");
        EngineWait.waitFor(() -> stored(LI, ME, "see you there") != null);
        assertEquals(2, stored(LI, ME, "see you there").type);
    }

    @Test
    public void theDrawersNotificationsOpenTheMessageSettings() {
        SettingInterface settings = (SettingInterface) ARouter.getInstance().build("/cn_com_talletia_settings/settingService").navigation();
        Activity home = WorkTestServer.INSTANCE.host((Fragment) settings.getSettingsFragment(5));
        NavigationView drawer = home.findViewById(R.id.settingNavTop);
        drawer.getMenu().performIdentifierAction(R.id.settingNavItemMsg, 0);
        assertEquals(SysSettingMsgActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
