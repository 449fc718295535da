/*
 * Tests the message store. Before each test the service is created, the database opened and
 * account 1001 made the current user; after it the database is closed. Messages come from
 * message(), which ChatListAdaptersTest and ChatFileMessagesTest also use. They are inserted
 * through ImUtil and read back through DatabaseService page queries, SessionSnapShotUtil chat
 * records, and ImMessage's URL and link helpers.
 */
package com.talletia.softda.moa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talletia.softda.MainService;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.LinkMessageContent;
import com.talletia.softda.im.bean.SessionSnapShot;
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

import java.util.List;

/** The chat screens' message store: pages of a chat, the chat list's records, message times. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatMessageStoreTest
{
    /**
     * PEER and GROUP are shared with ChatListAdaptersTest, where the number in PEER is shown as
     * the user row's name.
     */
    static final String PEER = "sip:2002@talletia.test";
    static final String GROUP = "group:77@talletia.test";

    @Before
    public void signIn()
    {
        Robolectric.buildService(MainService.class).create();
        DatabaseService.init(RuntimeEnvironment.getApplication());
        UcsUser user = new UcsUser();
        user.account = "1001";
        MainService.setUcsUser(user);
    }

    @After
    public void close()
    {
        DatabaseService.close();
        MainService.setUcsUser(null);
    }

    /** A message as the chat screen builds it: with a user the chat is its senderUri, in a group its chatRoomUri. */
    static ImMessage message(String chat, boolean group, int type, String text, String time)
    {
        ImMessage m = new ImMessage();
        // The id joins "UE", the text and the time: "hello" at "1000000000001" gives
        // "UEhello1000000000001". Ids are distinct only while text and time pairs differ.
        m.messageId = "UE" + text + time;
        m.loginUserUri = MainService.getLoginUserUri();
        // loginUserUri is set either way. In a group, senderUri is the logged-in user.
        if (group)
        {
            m.chatRoomUri = chat;
            m.senderUri = MainService.getLoginUserUri();
        }
        else
        {
            m.senderUri = chat;
        }
        m.type = type;
        m.content = text;
        m.msgTime = time;
        // showTime parses the same string, so time must be a decimal number, or Long.parseLong
        // throws NumberFormatException.
        m.showTime = Long.parseLong(time);
        return m;
    }

    @Test
    public void pagesOfAChatComeNewestFirstAndKeepChatsApart()
    {
        String me = MainService.getLoginUserUri();
        for (int i = 0; i < 5; i++)
        {
            // "100000000000" + i gives the 13-digit times 1000000000000 to 1000000000004. Each
            // insert must return a positive result.
            assertTrue(ImUtil.insertMessage(message(PEER, false, 1, "p" + i, "100000000000" + i)) > 0);
        }
        ImUtil.insertMessage(message(GROUP, true, 1, "g", "1000000000009"));

        // Offset 0 with count 2 gives p4 then p3. Offset 2 with count 18 gives the remaining
        // three, ending with p0. The group message appears only in the group query.
        List<ImMessage> first = DatabaseService.queryPersonalMessages(me, PEER, 0, 2);
        assertEquals("p4", first.get(0).content);
        assertEquals("p3", first.get(1).content);
        List<ImMessage> next = DatabaseService.queryPersonalMessages(me, PEER, 2, 18);
        assertEquals(3, next.size());
        assertEquals("p0", next.get(2).content);
        assertEquals(1, DatabaseService.queryGroupMessages(me, GROUP, 0, 18).size());
        // Only p3 and p4 are later than time 1000000000002, so the count is 2.
        assertEquals(2, DatabaseService.queryPersonalMessagesAfter(me, PEER, "1000000000002").size());
    }

    @Test
    public void theChatListKeepsEachChatsLastMessageAndCountsUnreadReceivedOnes()
    {
        ImUtil.insertMessage(message(PEER, false, 2, "hello", "1000000000001"));
        ImUtil.insertMessage(message(PEER, false, 2, "again", "1000000000002"));
        // Two received (type 2) messages and one type 1 message. The chat record keeps the last
        // one's text, "answer", and counts only the two type 2 messages as unread; sessionType 0
        // marks a user chat.
        ImUtil.insertMessage(message(PEER, false, 1, "answer", "1000000000003"));
        ImUtil.insertMessage(message(GROUP, true, 1, "to all", "1000000000004"));

        SessionSnapShot peer = SessionSnapShotUtil.getSessionSnapShot(PEER, MainService.getLoginUserUri());
        assertEquals("answer", peer.content);
        assertEquals(2, peer.unreadCount);
        assertEquals(0, peer.sessionType);
        List<SessionSnapShot> chats = SessionSnapShotUtil.getNonPublicSessionList(MainService.getLoginUserUri());
        // There are two records, one for the peer and one for the group.
        assertEquals(2, chats.size());

        // Deleting the peer's history also removes its record, so the lookup returns null.
        SessionSnapShotUtil.deleteChatHistoryBySession(PEER);
        assertNull(SessionSnapShotUtil.getSessionSnapShot(PEER, MainService.getLoginUserUri()));
    }

    @Test
    public void aNewMessageTimeNeverGoesBeforeTheChatsLastMessage()
    {
        // A message an hour ahead puts the chat's last time after now. getMsgTime then returns
        // that time plus 1, not the current time.
        long later = System.currentTimeMillis() + 3600000L;
        ImUtil.insertMessage(message(PEER, false, 2, "from the future", String.valueOf(later)));
        assertEquals(later + 1, Long.parseLong(ImUtil.getMsgTime(0, PEER)));
        assertEquals(later + 1, ImUtil.getShowTime(0, 1, PEER, String.valueOf(later + 1)));
        // A time string that is not a number gives a show time of 0.
        assertEquals(0L, ImUtil.getShowTime(0, 1, PEER, "not a time"));
    }

    @Test
    public void sendResultsAndSnapFilesAreRecordedOnTheMessage()
    {
        ImMessage m = message(PEER, false, 1, "x", "1000000000001");
        ImUtil.insertMessage(m);
        // Result code 999 marks the stored message STATE_FAILED.
        SessionSnapShotUtil.handleSendMsgResult(m, 999);
        assertEquals(ImMessage.STATE_FAILED, ImUtil.queryMessage(m.messageId).fileState);

        // The number after "#snap=" is the time limit, and the URL before the fragment is the real
        // file URL. A non-numeric limit gives 0.
        assertEquals(10, ImMessage.getSnapChatTimeLimitByUrl("http://h/f.jpg#snap=10"));
        assertEquals("http://h/f.jpg", ImMessage.getRealMessageFileUrl("http://h/f.jpg#snap=10"));
        assertEquals(0, ImMessage.getSnapChatTimeLimitByUrl("http://h/f.jpg#snap=x"));
    }

    @Test
    public void aLinkTravelsAsItsMessageTextWithQuotesKept()
    {
        LinkMessageContent link = new LinkMessageContent();
        link.setAppType(2);
        // Quotes and angle brackets in the title survive formatForXml and parsing back.
        // messageType 21 makes getLinkMessageContent read the text as a link, while plain text
        // parses to null.
        link.setTitle("a \"quoted\" <title>");
        link.setLinkUrl("com.example.app");
        link.setForward(1);
        ImMessage m = message(PEER, false, 2, link.formatForXml(), "1000000000001");
        m.messageType = 21;

        LinkMessageContent back = m.getLinkMessageContent();
        assertEquals(2, back.getAppType());
        assertEquals("a \"quoted\" <title>", back.getTitle());
        assertEquals("com.example.app", back.getLinkUrl());
        assertEquals(1, back.getForward());
        assertNull(LinkMessageContent.parse("plain text"));
    }
}
