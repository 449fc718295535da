/*
 * Checks that a group and its text reach a member who signs in later. It uses
 * ChattingActivityTest's static helpers to sign in, wait and open a chat. User A's session creates
 * the group on the engine, sends a text through the chat screen and waits until the text is marked
 * sent. The local database is then deleted and recreated, B becomes the current user, the home
 * screen is built and B signs in. The home chat list's first row must show the group and its text,
 * and opening it must show A's message. Before and After reset the static login state and the
 * database around each test.
 */
package com.talletia.softda.moa;

import static com.talletia.softda.moa.ChattingActivityTest.USER_A;
import static com.talletia.softda.moa.ChattingActivityTest.USER_B;
import static com.talletia.softda.moa.ChattingActivityTest.await;
import static com.talletia.softda.moa.ChattingActivityTest.open;
import static com.talletia.softda.moa.ChattingActivityTest.signInToEngine;
import static com.talletia.softda.moa.ChattingActivityTest.signOutOfEngine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.moa.main.MainActivity;
import com.talletia.softda.ocx.PublicGroupInputParaTemp;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.UcsUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import cn.com.talletia.account.SignedIn;

/**
 * A group chat's texts and the group reach its members through the IM engine: user A makes a group
 * with B and sends a text in it; B, signing in on this engine later, finds the group with the text.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupTextsTest
{
    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Before
    public void setUp()
    {
        Application app = RuntimeEnvironment.getApplication();
        MainService.init(app);
        DatabaseService.init(app);
        // A static flag that other tests may leave set, so it is cleared before each one.
        MainService.isMessageDealedByLoginActivity = false;
    }

    @After
    public void close()
    {
        NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
        DatabaseService.close();
        MainService.setUcsUser(null);
    }

    /** The signed-in user's new group with B, made on the engine; its URI. */
    static String groupWithB(String name) throws InterruptedException
    {
        // A one-element array, so the anonymous handler can write the result that the waiting code
        // reads.
        final String[] uri = {null};
        // The handler is registered before the create call, so the result cannot arrive before
        // anything listens; it reads only the create-group result and ignores every other message.
        ImUiCallbackInterfaceImpl.registerHandler("GroupTextsTest", new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                if (msg.what == ImUiCallbackInterfaceImpl.MSG_CREATE_PUBLIC_GROUP_RESULT)
                {
                    uri[0] = ((ImMessage) msg.obj).chatRoomUri;
                }
            }
        });
        PublicGroupInputParaTemp para = new PublicGroupInputParaTemp();
        para.cGroupName = name;
        // Only B is listed as a member; the creator is not added to the list here.
        para.GroupMemberList = new String[] {USER_B};
        ImUiInterface.createPublicGroup(para);
        await(() -> uri[0] != null);
        // Unregistered after the wait, so no later message writes the array; the assertion keeps a
        // null URI from reaching the caller.
        ImUiCallbackInterfaceImpl.unregisterHandler("GroupTextsTest");
        assertNotNull(uri[0]);
        return uri[0];
    }

    @Test
    public void aMemberSigningInLaterFindsTheGroupWithItsText() throws Exception
    {
        signInToEngine("10001", "Passw0rd!");
        String group;
        try
        {
            group = groupWithB("Project team");
            final ChattingActivity chat = open(group, 1);
            await(() -> chat.findViewById(R.id.chat_list).getVisibility() == View.VISIBLE);
            ((EditText) chat.findViewById(R.id.chat_input)).setText("meeting at 3");
            chat.findViewById(R.id.chat_send).performClick();
            // The sent text is the only message in the new chat, so it sits at index 0; the wait
            // ends when the engine reports it as sent.
            await(() -> chat.chatMessageList.get(0).fileState == ImMessage.STATE_SENT);
            assertEquals(ImMessage.STATE_SENT, chat.chatMessageList.get(0).fileState);
        }
        finally
        {
            // B's phone is another one: A's store goes
            signOutOfEngine();
            // The store is closed before its file is deleted, then reopened empty for B.
            DatabaseService.close();
            RuntimeEnvironment.getApplication().deleteDatabase(DatabaseService.DB_NAME);
            DatabaseService.init(RuntimeEnvironment.getApplication());
        }

        // B is made the current user and flagged as signed in before the home screen is built; the
        // engine sign-in follows only after the chat list view has been looked up.
        UcsUser b = new UcsUser();
        b.account = "10002";
        MainService.setUcsUser(b);
        NetWorkConstant.loginFlag = NetWorkConstant.HAS_LOGIN;
        ActivityController<MainActivity> homeScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = homeScreen.get();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView chats = (ListView) home.findViewById(R.id.lv_chat_list);
        signInToEngine("10002", "Secret#22");
        try
        {
            // Waits for at least one row; because B's database started empty, row 0 is the group.
            await(() -> chats.getAdapter() != null && chats.getAdapter().getCount() >= 1);
            View row = chats.getAdapter().getView(0, null, chats);
            assertEquals("Project team", ((TextView) row.findViewById(R.id.chat_item_name)).getText().toString());
            assertEquals("meeting at 3", ((TextView) row.findViewById(R.id.chat_item_content)).getText().toString());

            // the row opens the group chat, which shows A's text
            chats.performItemClick(row, 0, 0);
            // The click only starts the chat; its intent is taken from the home activity's shadow
            // and built here by hand.
            Intent toChat = shadowOf(home).getNextStartedActivity();
            assertEquals(group, toChat.getStringExtra("DialogueURI"));
            final ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, toChat).setup().get();
            await(() -> chat.chatMessageList.size() >= 1);
            ImMessage text = chat.chatMessageList.get(0);
            assertEquals("meeting at 3", text.content);
            assertEquals(USER_A, text.senderUri);
            assertEquals(2, text.type);
        }
        finally
        {
            // The home screen is destroyed before the engine sign-out, and both happen even when
            // an assertion fails.
            homeScreen.destroy();
            signOutOfEngine();
        }
    }
}
