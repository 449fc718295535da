/*
 * Tests of group creation from the select-friends screen against the IM engine session that
 * signInToIm opens, with two friends put into the cache first. Picking both and confirming shows a
 * progress dialog; the test waits for the screen to finish, then checks the intent for the group
 * chat. The invites that chat sends are caught by a handler registered with
 * ImUiCallbackInterfaceImpl before the chat opens and unregistered afterwards. The refusal test
 * feeds a failing creation result straight into the callback and checks that the screen stays
 * open.
 */
package com.talletia.softda.moa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.EngineWait;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.ImUser;
import com.talletia.softda.login.interf.UcsLoginUiInterface;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.uiimpl.UCSLoginCallbackInterfaceImpl;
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
import java.util.Arrays;
import java.util.List;

import cn.com.talletia.account.SignedIn;

/**
 * Group chat creation from the select-friends screen of the home screen's + menu, with the user signed in to the IM engine (the
 * stand-in of stubs/im-engine): the engine makes the group and the group chat opens, inviting the
 * picked friends.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatCreationTest {

    /**
     * LI sorts before WANG by the upper-cased names, so they are positions 0 and 1 in the list.
     */
    private static final String LI = "sip:10002@softda.local";
    private static final String WANG = "sip:100000000003@softda.local";

    @Rule
    public final SignedIn signedIn = new SignedIn();

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void signInToIm() {
        Application app = RuntimeEnvironment.getApplication();
        MainService.init(app);
        DatabaseService.init(app);
        EngineWait.signIn("10001", "Passw0rd!");
        // Friends are added only once the engine sign-in has set HAS_LOGIN.
        assertEquals(NetWorkConstant.HAS_LOGIN, NetWorkConstant.loginFlag);
        friend(LI, "Li Si");
        friend(WANG, "Wang Wu");
    }

    @After
    public void signOut() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        EngineWait.signOut();
        MainService.imUserMap.clear();
        // imUserUriList is cleared here as well as the maps cleared in the other test classes.
        MainService.imUserUriList.clear();
        MainService.friendUris.clear();
        MainService.setUserInfo(null);
        NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
        MainService.setUcsUser(null);
        DatabaseService.close();
    }

    private static void friend(String uri, String name) {
        ImUser user = new ImUser();
        user.uri = uri;
        user.displayName = name;
        user.realName = name;
        // The upper-cased name serves as pinyin, and it sets the order of the select list.
        user.pinyinName = name.toUpperCase();
        DataCacheService.addUser(user);
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The select-friends screen with the intent the home screen's + menu sends (MainActivity, ll_popupwindow_item2). */
    private SelectFriendsChatActivity openFromPlusMenu() {
        return open(SelectFriendsChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectFriendsChatActivity.class));
    }

    private static void pick(SelectFriendsChatActivity screen, int position) {
        ListView list = screen.findViewById(R.id.select_contact_listview);
        // The row is built fresh and passed to performItemClick, so the list's item listener
        // toggles the pick.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void twoPickedFriendsMakeAGroupWhoseChatOpensAndInvitesThem() {
        SelectFriendsChatActivity screen = openFromPlusMenu();
        pick(screen, 0);
        pick(screen, 1);
        // Non-digits are stripped from the count label, so only the number 2 is compared, whatever
        // the wording.
        assertEquals("2", ((android.widget.TextView) screen.findViewById(R.id.chat_selected_count_rl)).getText()
                .toString().replaceAll("\\D", ""));

        screen.findViewById(R.id.btn_confirm).performClick();
        // The progress dialog is up as soon as confirm is clicked, before the engine answers.
        assertTrue(screen.progressDialog.isShowing());
        EngineWait.waitFor(screen::isFinishing);

        assertFalse(screen.progressDialog.isShowing());
        Intent toChat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), toChat.getComponent().getClassName());
        String group = toChat.getStringExtra("DialogueURI");
        // The engine names groups sip:group followed by digits at softda.local.
        assertTrue(group, group.matches("sip:group\\d+@softda\\.local"));
        // ChatType 1 marks a group chat; 0 is the default if the extra is missing.
        assertEquals(1, toChat.getIntExtra("ChatType", 0));
        // The picked URIs are passed in the order they were picked.
        assertEquals(Arrays.asList(LI, WANG), toChat.getSerializableExtra("GroupSelectedUriList"));

        // the group chat invites the picked friends into the engine's group
        List<Object[]> invites = new ArrayList<>();
        Handler watch = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Each invite result carries an Object[] whose item 0 is the invited URI, item 2
                // the group and item 3 the result code.
                if (msg.what == ImUiCallbackInterfaceImpl.MSG_INVITE_TO_MY_PU_GROUP_SEND_RESULT) {
                    invites.add((Object[]) msg.obj);
                }
            }
        };
        // Registered before the chat opens so that no invite result is missed.
        ImUiCallbackInterfaceImpl.registerHandler("GroupChatCreationTest", watch);
        try {
            ChattingActivity chat = open(ChattingActivity.class, toChat);
            // One invite is expected for each picked friend.
            EngineWait.waitFor(() -> invites.size() == 2);
            assertFalse(chat.isFinishing());
            assertEquals(2, invites.size());
            for (Object[] invite : invites) {
                assertEquals(group, invite[2]);
                assertEquals(200, invite[3]);
            }
            assertEquals(Arrays.asList(LI, WANG), Arrays.asList(invites.get(0)[0], invites.get(1)[0]));
        } finally {
            ImUiCallbackInterfaceImpl.unregisterHandler("GroupChatCreationTest");
        }
    }

    @Test
    public void aGroupTheImLayerRefusesLeavesTheScreenOpenWithAToast() {
        SelectFriendsChatActivity screen = openFromPlusMenu();
        pick(screen, 0);
        pick(screen, 1);
        screen.findViewById(R.id.btn_confirm).performClick();
        // the IM layer's answer when it cannot make the group (the engine holds no more groups)
        new ImUiCallbackInterfaceImpl().onCreatePublicGroupResult("", "", 503, 1);
        // Delivers the refusal through the main looper before the screen is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // On refusal the screen stays open, drops its progress dialog and toasts the failure.
        assertFalse(screen.isFinishing());
        assertFalse(screen.progressDialog.isShowing());
        assertEquals(screen.getString(R.string.string_fail_to_create_group), ShadowToast.getTextOfLatestToast());
        // the engine's own answer to the request still comes (and opens the chat): let it pass
        EngineWait.waitFor(screen::isFinishing);
    }
}
