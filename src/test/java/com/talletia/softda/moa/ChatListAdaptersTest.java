/*
 * Tests two list adapters against a real store and a main-looper Handler that copies every message
 * it handles into sent. The chat list adapter is given chat records built from stored messages,
 * and the message adapter an in-memory list. Rows are created through getView and clicked, then
 * the recorded messages are checked for their what, arg1 and obj.
 */
package com.talletia.softda.moa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.adapter.DialogueMessageAdapter;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.ImUser;
import com.talletia.softda.im.bean.SessionSnapShot;
import com.talletia.softda.moa.adapter.ChatListItemAdapter;
import com.talletia.softda.moa.bean.GroupInfo;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.SessionSnapShotUtil;
import com.talletia.softda.util.UcsUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rows of the chat list a message is forwarded from, and of a chat's messages: what they show
 * and what a tap asks the screen to do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatListAdaptersTest
{
    /**
     * Copies are kept because the looper recycles a Message once handleMessage returns.
     */
    private final List<Message> sent = new ArrayList<Message>();
    private Handler handler;

    @Before
    public void signIn()
    {
        // The service is created and the store opened before the current user is set to account
        // 1001, the account that message() stamps on each message.
        Robolectric.buildService(MainService.class).create();
        DatabaseService.init(RuntimeEnvironment.getApplication());
        UcsUser user = new UcsUser();
        user.account = "1001";
        MainService.setUcsUser(user);
        handler = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                sent.add(Message.obtain(msg));
            }
        };
    }

    @After
    public void close()
    {
        DatabaseService.close();
        MainService.setUcsUser(null);
    }

    private static View row(android.widget.BaseAdapter adapter, int position)
    {
        // Passing a null convertView always builds a fresh row; the FrameLayout gives the row a
        // parent to inflate against.
        return adapter.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()));
    }

    private static String text(View row, int id)
    {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aStoredChatIsListedAndATapPicksItsUserOrGroupForTheForward()
    {
        // One received message from PEER (type 2) and one group message (type 1). The group
        // message has the later time.
        ImUtil.insertMessage(ChatMessageStoreTest.message(ChatMessageStoreTest.PEER, false, 2, "see you", "1000000000001"));
        ImUtil.insertMessage(ChatMessageStoreTest.message(ChatMessageStoreTest.GROUP, true, 1, "hi all", "1000000000002"));
        List<SessionSnapShot> chats = SessionSnapShotUtil.getNonPublicSessionList(MainService.getLoginUserUri());
        // This reverses the records' natural order. The assertions expect the group chat at
        // position 0 and the user chat at position 1.
        Collections.sort(chats, Collections.reverseOrder());
        ChatListItemAdapter adapter = new ChatListItemAdapter(RuntimeEnvironment.getApplication(), chats, false, handler);

        View groupRow = row(adapter, 0);
        View userRow = row(adapter, 1);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.group_chat), text(groupRow, R.id.chat_item_name));
        assertEquals("hi all", text(groupRow, R.id.chat_item_content));
        // The user row's name is 2002, the number in PEER's URI. Its unread badge is hidden.
        assertEquals("2002", text(userRow, R.id.chat_item_name));
        assertEquals(View.GONE, userRow.findViewById(R.id.chat_item_unread).getVisibility());

        userRow.performClick();
        groupRow.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Clicks only post to the handler, so the main looper is idled before counting. A user
        // pick carries arg1 1 and an ImUser; a group pick carries arg1 0 and a GroupInfo.
        assertEquals(2, sent.size());
        assertEquals(ChatListItemAdapter.MSG_CHAT_SELECTED, sent.get(0).what);
        assertEquals(1, sent.get(0).arg1);
        assertEquals(ChatMessageStoreTest.PEER, ((ImUser) sent.get(0).obj).uri);
        assertEquals(0, sent.get(1).arg1);
        assertEquals(ChatMessageStoreTest.GROUP, ((GroupInfo) sent.get(1).obj).getUri());
    }

    @Test
    public void aChatsMessagesShowTheirTextAFailedSendAndTapsGoToTheScreen()
    {
        ImMessage ok = ChatMessageStoreTest.message(ChatMessageStoreTest.PEER, false, 1, "hello", "1000000000001");
        // tmIsShow makes the first row show its time. STATE_FAILED on the second row shows its
        // state view.
        ok.tmIsShow = true;
        ImMessage failed = ChatMessageStoreTest.message(ChatMessageStoreTest.PEER, false, 1, "lost", "1000000000002");
        failed.fileState = ImMessage.STATE_FAILED;
        List<ImMessage> list = Collections.synchronizedList(new ArrayList<ImMessage>());
        list.add(ok);
        list.add(failed);
        DialogueMessageAdapter adapter = new DialogueMessageAdapter(RuntimeEnvironment.getApplication(), list, handler);

        View first = row(adapter, 0);
        View second = row(adapter, 1);
        assertEquals("hello", text(first, R.id.chat_msg_content));
        assertEquals(View.VISIBLE, first.findViewById(R.id.chat_msg_time).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.chat_msg_state).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.chat_msg_state).getVisibility());

        // A tap on the failed row's content asks for full screen with arg1 1, and a long tap sends
        // MSG_LONG_CLICK.
        second.findViewById(R.id.chat_msg_content).performClick();
        second.findViewById(R.id.chat_msg_content).performLongClick();
        // Removing by messageId drops the first message. The failed one is left as the only item
        // and is checked by identity.
        adapter.removeMessage(ok.messageId);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(DialogueMessageAdapter.MSG_SHOW_FULLSCREEN, sent.get(0).what);
        assertEquals(1, sent.get(0).arg1);
        assertEquals(DialogueMessageAdapter.MSG_LONG_CLICK, sent.get(1).what);
        assertEquals(1, adapter.getCount());
        assertTrue(adapter.getItem(0) == failed);
    }
}
