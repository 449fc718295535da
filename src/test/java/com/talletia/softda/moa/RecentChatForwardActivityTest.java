/*
 * Stores three messages through ImUtil, two in one person's chat and one in a group, then starts
 * the forward screen the way a chat's text menu does. The screen's list must hold one row per
 * chat. Typing into the search field then filters the same adapter in place, first narrowing the
 * list and then widening it again.
 */
package com.talletia.softda.moa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.UcsUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.talletia.account.SignedIn;

/** Forwarding a chat's text: the screen lists the user's recent chats to pick from. */
@RunWith(RobolectricTestRunner.class)
public class RecentChatForwardActivityTest
{
    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Before
    public void signInToIm()
    {
        // MainService is created through Robolectric's service controller here, instead of the
        // static init the other tests call.
        Robolectric.buildService(MainService.class).create();
        DatabaseService.init(RuntimeEnvironment.getApplication());
        UcsUser user = new UcsUser();
        user.account = "1001";
        // With a current user set, the stored messages belong to this account's recent chats.
        MainService.setUcsUser(user);
    }

    @After
    public void close()
    {
        DatabaseService.close();
        MainService.setUcsUser(null);
    }

    @Test
    public void forwardingATextListsEachRecentChatOnce()
    {
        // Two messages share the same peer, so that chat must still give only one row.
        ImUtil.insertMessage(ChatMessageStoreTest.message(ChatMessageStoreTest.PEER, false, 2, "hi", "1000000000001"));
        ImUtil.insertMessage(ChatMessageStoreTest.message(ChatMessageStoreTest.PEER, false, 1, "hi back", "1000000000002"));
        ImUtil.insertMessage(ChatMessageStoreTest.message(ChatMessageStoreTest.GROUP, true, 1, "all", "1000000000003"));

        // as the chat's message menu starts it (forward a text)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecentChatForwardActivity.class);
        intent.putExtra("DialogueURI", ChatMessageStoreTest.PEER);
        intent.putExtra("ChatType", 0);
        intent.putExtra("MessageContent", "hi back");
        intent.putExtra("forwardType", "textMsg");
        RecentChatForwardActivity forward = Robolectric.buildActivity(RecentChatForwardActivity.class, intent).setup().get();

        assertFalse(forward.isFinishing());
        ListView chats = (ListView) forward.findViewById(R.id.chat_list);
        // Two rows: the peer's chat and the group's chat, each listed once even though the peer
        // has two messages.
        assertEquals(2, chats.getAdapter().getCount());

        // a broader search lists again the chats that a narrower one left out
        EditText search = (EditText) forward.findViewById(R.id.et_search_input);
        search.setText("chat"); // the group's name "Group chat" only
        // The adapter is filtered as soon as the text changes, so the count can be read right
        // after setText.
        assertEquals(1, chats.getAdapter().getCount());
        search.setText("h"); // also the text of the other chat
        assertEquals(2, chats.getAdapter().getCount());
    }
}
