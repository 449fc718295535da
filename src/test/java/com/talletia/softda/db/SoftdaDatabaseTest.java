/*
 * Runs MainService's static helpers against a real DatabaseService database. It covers saving
 * login users, storing and deleting IM messages, keeping message tasks, and routing handler
 * messages to registered screens. Before each test the service is created and the database opened.
 * After each test the database is closed and the static current user and handler map are cleared,
 * since all of this state is shared between tests. Stored messages carry the current login URI, so
 * the test that stores messages saves a login user first.
 */
package com.talletia.softda.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talletia.softda.MainService;
import com.talletia.softda.customexception.MessageTaskException;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.MessageTask;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.MessageTaskUtil;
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
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoftdaDatabaseTest
{
    @Before
    public void openService()
    {
        // the service sets up the shared state when Android creates it
        Robolectric.buildService(MainService.class).create();
        // The database is opened on the application context after the service has been created.
        DatabaseService.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void close()
    {
        DatabaseService.close();
        // Clearing the user and the handler map keeps one test's login or registered screen out of
        // the next test.
        MainService.setUcsUser(null);
        MainService.handlerMap.clear();
    }

    /**
     * Builds a user with a fixed password; lastLogin is passed in so each test chooses its
     * starting value.
     */
    private static UcsUser user(String account, int lastLogin)
    {
        UcsUser u = new UcsUser();
        u.account = account;
        u.password = "pw";
        u.lastLogin = lastLogin;
        return u;
    }

    @Test
    public void theLastSignedInUserIsTheOneSavedLast()
    {
        assertNotNull(MainService.appContext);
        MainService.saveLoginUser(user("1001", 0));
        // Both users start at lastLogin 0. After 1002 is saved, it is the last login user and
        // 1001's stored lastLogin is still 0, so the latest save wins.
        MainService.saveLoginUser(user("1002", 0));
        UcsUser last = DatabaseService.getLastLoginUser();
        assertEquals("1002", last.account);
        assertEquals(0, DatabaseService.getUser("1001").lastLogin);
        // The login URI has the form "sip:<account>@softda.local", and getCurrentNumber returns
        // the bare account, "1002".
        assertEquals("sip:1002@softda.local", MainService.getLoginUserUri());
        assertEquals("1002", MainService.getCurrentNumber());
    }

    /**
     * Group messages are keyed by chatRoomUri and one-to-one messages by senderUri; the delete
     * calls below select on these fields. msgTime is a number kept as a string.
     */
    private static void store(String id, String session, int chatType, long time)
    {
        ImMessage m = new ImMessage();
        m.messageId = id;
        m.loginUserUri = MainService.getLoginUserUri();
        if (chatType == ImUtil.CHAT_TYPE_GROUP)
        {
            m.chatRoomUri = session;
        }
        else
        {
            m.senderUri = session;
        }
        m.type = 1;
        m.msgTime = String.valueOf(time);
        m.fileState = ImMessage.STATE_SENDING;
        ImUtil.insertMessage(m);
    }

    @Test
    public void messageTasksDeleteOnlyTheirGroupAndTimeWindow() throws Exception
    {
        MainService.saveLoginUser(user("1001", 1));
        store("a", "sip:g1@x", ImUtil.CHAT_TYPE_GROUP, 1000L);
        store("b", "sip:g1@x", ImUtil.CHAT_TYPE_GROUP, 5000L);
        store("c", "sip:g2@x", ImUtil.CHAT_TYPE_GROUP, 1000L);
        store("d", "sip:u1@x", ImUtil.CHAT_TYPE_USER, 1000L);

        // For group g1 with the window "0" to "2000", only "a" (1000) falls inside. "b" (5000)
        // lies outside and "c" belongs to g2, so exactly 1 row is deleted.
        assertEquals(1, ImUtil.deleteGroupMessages("sip:g1@x", false, "0", "2000"));
        // With empty bounds and no time limit, the one user message "d" is deleted.
        assertEquals(1, ImUtil.deleteMessagesByType(ImUtil.CHAT_TYPE_USER, false, "", ""));
        List<String> left = new ArrayList<String>();
        // msgTime is text, so it is cast to integer to sort by number, which puts "c" (1000)
        // before "b" (5000).
        android.database.Cursor c = DatabaseService.rawQuery("select msgid from " + DatabaseService.TABLE_MESSAGE
            + " order by cast(msgTime as integer)", null);
        while (c.moveToNext())
        {
            left.add(c.getString(0));
        }
        c.close();
        assertEquals(2, left.size());
        assertEquals("c", left.get(0));
        assertEquals("b", left.get(1));
        try
        {
            // A bound that is not a number raises MessageTaskException with code 501; fail()
            // proves the exception was thrown.
            ImUtil.deleteGroupMessages("sip:g1@x", false, "yesterday", "");
            fail();
        }
        catch (MessageTaskException e)
        {
            assertEquals(501, e.code);
        }
    }

    @Test
    public void pendingMessageTasksAreKeptUntilDealt()
    {
        MessageTask task = new MessageTask();
        task.msgId = "m1";
        task.taskId = "t1";
        // A task with dealStatus 1 is listed as undealt; after it is updated to 2 it is no longer
        // listed.
        task.dealStatus = 1;
        MessageTaskUtil.saveTask(task);
        assertTrue(MessageTaskUtil.isExistsTask("m1"));
        // An empty message id is reported as not existing.
        assertFalse(MessageTaskUtil.isExistsTask(""));
        assertEquals(1, MessageTaskUtil.getUnDealTasks().size());
        MessageTaskUtil.updateDealStatus("m1", 2);
        // With no undealt tasks left, getUnDealTasks returns null rather than an empty list.
        assertNull(MessageTaskUtil.getUnDealTasks());
    }

    @Test
    public void serviceMessagesReachTheRegisteredScreens()
    {
        final List<Integer> got = new ArrayList<Integer>();
        // The handler runs on the main looper, so messages arrive only when the test idles that
        // looper.
        Handler screen = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                got.add(msg.what);
            }
        };
        MainService.registerHandler("Screen", screen);
        // sendMessage names no target, yet 7 reaches the registered screen.
        MainService.sendMessage(Message.obtain(null, 7));
        assertTrue(MainService.sendMessageToHandler(Message.obtain(null, 8), "Screen"));
        // An unregistered name returns false and delivers nothing.
        assertFalse(MainService.sendMessageToHandler(Message.obtain(null, 9), "Gone"));
        // messages to the service's own handlers are passed on to the screens
        MainService.serviceHandler.sendMessage(Message.obtain(null, MainService.MSG_LINK_RESTORED));
        MainService.mainHandler.sendMessage(Message.obtain(null, 11));
        shadowOf(Looper.getMainLooper()).idle();
        MainService.unregisterHandler("Screen");
        // After unregistering, 10 is not delivered, so the expected list ends at 11.
        MainService.sendMessage(Message.obtain(null, 10));
        shadowOf(Looper.getMainLooper()).idle();
        // The list shows that direct sends and messages relayed from the service's own handlers
        // arrive in the order they were sent.
        assertEquals(Arrays.asList(7, 8, MainService.MSG_LINK_RESTORED, 11), got);
    }

}
