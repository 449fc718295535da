/*
 * Drives a new group chat end to end through real activities under Robolectric, signed in to the
 * IM engine with two friends in the user cache. The group is made by picking the first two rows on
 * the friend-picker screen, and the chat that the picker starts is then opened. Every activity
 * built through open is recorded in a shared list, so the teardown can pause, stop and destroy
 * each one before it signs out and clears the static caches in MainService and DataCacheService.
 * One test follows the owner to the delete button. The other calls the teardown itself, wipes the
 * local database and cached members, signs in as a member, and leaves the same group.
 */
package com.talletia.softda.moa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.EngineWait;
import com.talletia.softda.LinkedQueueService;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.ImUser;
import com.talletia.softda.login.interf.UcsLoginUiInterface;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.uiimpl.UCSLoginCallbackInterfaceImpl;
import com.talletia.softda.receiver.NetWorkConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.com.talletia.account.SignedIn;

/**
 * A new group chat (made from the + menu's select-friends screen on the IM engine stand-in) gets
 * its details from the engine: the chat shows its group bar and member count, and its settings
 * screen lists the members and lets the owner delete the group.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatSettingsTest {

    @Rule
    public final SignedIn signedIn = new SignedIn();

    /**
     * Controllers of the activities built through open, in build order; the teardown walks this
     * list, so no test has to destroy its own screens.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void signInToIm() {
        Application app = RuntimeEnvironment.getApplication();
        MainService.init(app);
        DatabaseService.init(app);
        EngineWait.signIn("10001", "Passw0rd!");
        // newGroupChat clicks rows 0 and 1 of the picker and expects these two cached friends
        // there.
        friend("sip:10002@softda.local", "Li Si");
        friend("sip:100000000003@softda.local", "Wang Wu");
    }

    @After
    public void signOut() {
        for (ActivityController<?> controller : opened) {
            // Each activity goes through pause, stop and destroy before the engine sign-out below,
            // so none of them is still running when the session and caches are cleared.
            controller.pause().stop().destroy();
        }
        opened.clear();
        EngineWait.signOut();
        // These maps and lists are static and outlive a test; clearing them keeps one test's users
        // and group members out of the next.
        MainService.imUserMap.clear();
        MainService.imUserUriList.clear();
        MainService.friendUris.clear();
        DataCacheService.publicGroupMembers.clear();
        MainService.setUserInfo(null);
        // The login flag and the signed-in users are static as well; resetting them leaves the app
        // signed out for the next test.
        NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
        MainService.setUcsUser(null);
        DatabaseService.close();
    }

    /**
     * Caches a user under the given URI, with the name used as its display and real name and the
     * upper-cased name as its pinyin name, so "abc" gives "ABC".
     */
    private static void friend(String uri, String name) {
        ImUser user = new ImUser();
        user.uri = uri;
        user.displayName = name;
        user.realName = name;
        user.pinyinName = name.toUpperCase();
        DataCacheService.addUser(user);
    }

    /**
     * Builds the activity with the intent and runs it through setup (create, start, resume),
     * records the controller for the teardown, and returns the live activity.
     */
    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Makes a group with the two friends as the + menu does and opens its chat. */
    private ChattingActivity newGroupChat() {
        SelectFriendsChatActivity screen = open(SelectFriendsChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectFriendsChatActivity.class));
        ListView list = screen.findViewById(R.id.select_contact_listview);
        // Picks two friends; with the signed-in user this makes three members, the count the test
        // waits for later. performItemClick needs a row view, so the adapter builds one for each
        // position.
        for (int i = 0; i < 2; i++) {
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        screen.findViewById(R.id.btn_confirm).performClick();
        // The picker finishes once the engine has answered the confirm; only then is the started
        // chat intent read from its shadow and opened.
        EngineWait.waitFor(screen::isFinishing);
        return open(ChattingActivity.class, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theNewGroupsDetailsShowInItsChatAndSettingsWhereTheOwnerDeletesIt() {
        ChattingActivity chat = newGroupChat();
        // The group's URI travels in the chat intent's DialogueURI extra and keys every cache
        // lookup below.
        String group = chat.getIntent().getStringExtra("DialogueURI");
        View settings = chat.findViewById(R.id.chat_settings);
        TextView subtitle = chat.findViewById(R.id.chat_subtitle);
        // Formats the count with 3 through the same string resource the chat uses, so the subtitle
        // is compared word for word.
        String threeMembers = chat.getString(R.string.chat_group_member_count, 3);
        // the details come after the creation and again after each invited friend joined
        EngineWait.waitFor(() -> threeMembers.equals(subtitle.getText().toString()));

        assertEquals(threeMembers, subtitle.getText().toString());
        assertEquals(View.VISIBLE, settings.getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_group_bar).getVisibility());
        // The cached owner is the account signed in by the setup, the case in which the settings
        // button offers delete.
        assertEquals("sip:10001@softda.local", DataCacheService.getGroupInfo(group).getOwnerUri());

        settings.performClick();
        Intent toSettings = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupChatSettingActivity.class.getName(), toSettings.getComponent().getClassName());
        GroupChatSettingActivity screen = open(GroupChatSettingActivity.class, toSettings);
        ListView members = screen.findViewById(R.id.group_setting_members);
        // Three rows: the owner and the two friends; row 1 holds a friend's name as the adapter
        // returns it.
        assertEquals(3, members.getAdapter().getCount());
        assertEquals("李四", members.getAdapter().getItem(1));
        Button quit = screen.findViewById(R.id.group_setting_quit);
        assertEquals(screen.getString(R.string.group_setting_delete), quit.getText().toString());

        // Deleting waits on the engine, so the test polls until the settings screen finishes; by
        // then the group has left the cache and the chat has hidden its settings button.
        quit.performClick();
        EngineWait.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertNull(DataCacheService.getGroupInfo(group));
        assertEquals(View.GONE, settings.getVisibility());
    }

    @Test
    public void aMemberLeavesTheGroupFromItsSettings() {
        ChattingActivity ownersChat = newGroupChat();
        String group = ownersChat.getIntent().getStringExtra("DialogueURI");
        // Waits until the owner's side holds all three members and no group request is still
        // queued, so the sign-out below does not cut off work still in flight.
        EngineWait.waitFor(() -> DataCacheService.getPublicGroupMemberInfo(group) != null
                && DataCacheService.getPublicGroupMemberInfo(group).size() == 3
                && LinkedQueueService.groupReqProcessCount == 0);
        // Calling the teardown here destroys the owner's screens and empties opened, so the After
        // run later tears down only what this test opens after this point.
        signOut();
        // Li Si's phone is another one: the owner's store and caches go
        RuntimeEnvironment.getApplication().deleteDatabase(DatabaseService.DB_NAME);
        DatabaseService.init(RuntimeEnvironment.getApplication());
        // Drops the member list cached by the owner's session, so the wait below passes only once
        // the member's own sign-in has loaded it.
        DataCacheService.publicGroupMembers.remove(group);
        EngineWait.signIn("10002", "Secret#22");
        EngineWait.waitFor(() -> DataCacheService.getPublicGroupMemberInfo(group) != null);

        Intent toChat = new Intent(RuntimeEnvironment.getApplication(), ChattingActivity.class);
        toChat.putExtra("DialogueURI", group);
        // Opens the group chat directly from its URI with ChatType 1, without going back through
        // the picker.
        toChat.putExtra("ChatType", 1);
        ChattingActivity chat = open(ChattingActivity.class, toChat);
        View settings = chat.findViewById(R.id.chat_settings);
        assertEquals(View.VISIBLE, settings.getVisibility());
        settings.performClick();
        GroupChatSettingActivity screen = open(GroupChatSettingActivity.class, shadowOf(chat).getNextStartedActivity());
        Button quit = screen.findViewById(R.id.group_setting_quit);
        // For a member who does not own the group, the same button reads leave instead of delete.
        assertEquals(screen.getString(R.string.group_setting_leave), quit.getText().toString());
        assertEquals(3, ((ListView) screen.findViewById(R.id.group_setting_members)).getAdapter().getCount());

        // Leaving ends like deleting: the screen finishes, the group leaves this phone's cache and
        // the settings button is hidden.
        quit.performClick();
        EngineWait.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertNull(DataCacheService.getGroupInfo(group));
        assertEquals(View.GONE, settings.getVisibility());
    }
}
