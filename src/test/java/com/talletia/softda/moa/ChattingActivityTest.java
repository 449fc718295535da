/*
 * Robolectric tests that drive ChattingActivity and the screens it leads to (the call screen,
 * picture viewer, picture picker and chat background) against the app database and the IM engine.
 * Before each test, signInToIm starts the app and database services, sets a UcsUser with account
 * 1001 and sets the login flag to HAS_LOGIN. After each test, close undoes that. Screens open
 * through open, which passes the peer URI and chat type as intent extras. await runs the main
 * looper until results posted from background threads arrive. Tests that need the real engine sign
 * in through signInToEngine and sign out in a finally block, so a failed assertion cannot leave an
 * engine session for the next test.
 */
package com.talletia.softda.moa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talletia.softda.EngineWait;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.call.CallingActivity;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.login.LoginTask;
import com.talletia.softda.login.interf.UcsLoginUiInterface;
import com.talletia.softda.moa.main.MainActivity;
import com.talletia.softda.ocx.OcxNative;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.uiimpl.UCSLoginCallbackInterfaceImpl;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.com.talletia.account.SignedIn;

/** The chat screen as the chat list opens it for a signed-in user: its stored messages, sending, pictures. */
@RunWith(RobolectricTestRunner.class)
public class ChattingActivityTest
{
    /**
     * JUnit applies the SignedIn rule around each test, outside the Before and After methods.
     */
    @Rule
    public final SignedIn signedIn = new SignedIn();

    /**
     * Uses the same peer URI as the message-store tests, so their message factory builds messages
     * for this conversation.
     */
    static final String PEER = ChatMessageStoreTest.PEER;

    /** The IM sign-in as the app holds it after sign-in (the chat closes without one). */
    @Before
    public void signInToIm()
    {
        Application app = RuntimeEnvironment.getApplication();
        // Both services need the application before any screen opens. DatabaseService also serves
        // the message queries the assertions use.
        MainService.init(app);
        DatabaseService.init(app);
        UcsUser user = new UcsUser();
        user.account = "1001";
        MainService.setUcsUser(user);
        // Setting the flag by hand marks the IM side as signed in without contacting the engine.
        // Tests that need the engine's answers call signInToEngine instead.
        NetWorkConstant.loginFlag = NetWorkConstant.HAS_LOGIN;
        // Reset to false before each test. withTheImLinkLostATextIsKeptAsNotSent sets it back the
        // same way after changing the login flag.
        MainService.isMessageDealedByLoginActivity = false;
    }

    @After
    public void close()
    {
        // The login flag and user are static and outlive the test, so they are reset here or the
        // next test would start signed in.
        NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
        DatabaseService.close();
        MainService.setUcsUser(null);
    }

    /** Runs the main looper until the screen's loading threads have posted what cond waits for. */
    static void await(BooleanSupplier cond) throws InterruptedException
    {
        // Polls for at most ten seconds. Each pass idles the main looper so posted callbacks run,
        // then sleeps 10 ms so background threads can progress. On timeout it simply returns, and
        // the caller's assertion reports the failure.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !cond.getAsBoolean(); )
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs anything posted just as the condition became true, such as a list
        // refresh queued after the data changed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the chat as the chat list would, with the peer under DialogueURI and the type under
     * ChatType. setup takes the activity through create, start and resume and makes it visible
     * before the test touches its views.
     */
    static ChattingActivity open(String uri, int chatType)
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChattingActivity.class);
        intent.putExtra("DialogueURI", uri);
        intent.putExtra("ChatType", chatType);
        return Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
    }

    @Test
    public void aChatOpensWithItsStoredMessagesOldestFirst() throws Exception
    {
        // Two messages for PEER and one for another peer. Only PEER's two may appear, so the third
        // checks that the chat filters by peer.
        ImUtil.insertMessage(ChatMessageStoreTest.message(PEER, false, 2, "hello", "1000000000001"));
        ImUtil.insertMessage(ChatMessageStoreTest.message(PEER, false, 1, "answer", "1000000000002"));
        ImUtil.insertMessage(ChatMessageStoreTest.message("sip:3003@talletia.test", false, 2, "other", "1000000000003"));

        final ChattingActivity chat = open(PEER, 0);
        // Messages load off the main thread, so the test waits for both before asserting.
        await(() -> chat.chatMessageList.size() >= 2);

        assertFalse(chat.isFinishing());
        assertEquals(2, chat.chatMessageList.size());
        // hello carries the smaller time value, 1000000000001 against 1000000000002, so it must
        // come first.
        assertEquals("hello", chat.chatMessageList.get(0).content);
        assertEquals("answer", chat.chatMessageList.get(1).content);
        assertEquals("2002", ((TextView) chat.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aSentTextIsStoredShownAndClearsTheInput() throws Exception
    {
        final ChattingActivity chat = open(PEER, 0);
        // Every sending test here waits for the message list to show before typing and clicking
        // send.
        await(() -> chat.findViewById(R.id.chat_list).getVisibility() == View.VISIBLE);

        ((EditText) chat.findViewById(R.id.chat_input)).setText("see you at ten");
        chat.findViewById(R.id.chat_send).performClick();

        // Read with no wait, so the text must already be stored by the click itself.
        List<ImMessage> stored = DatabaseService.queryPersonalMessages(MainService.getLoginUserUri(), PEER, 0, 5);
        assertEquals(1, stored.size());
        assertEquals("see you at ten", stored.get(0).content);
        // Type 1 is what the chat stores for a text the user sent. The text received in
        // aTextThatArrivesShowsInTheOpenChat has type 2.
        assertEquals(1, stored.get(0).type);
        ImMessage shown = chat.chatMessageList.get(chat.chatMessageList.size() - 1);
        assertEquals("see you at ten", shown.content);
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_input)).getText().toString());
        // the engine (no one signed in on it) refused the text: the row shows it as not sent
        await(() -> lastRow(chat).findViewById(R.id.chat_msg_state).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, lastRow(chat).findViewById(R.id.chat_msg_state).getVisibility());
        // The failure is written back to the stored row as well as shown in the list.
        assertEquals(ImMessage.STATE_FAILED, DatabaseService.queryPersonalMessages(MainService.getLoginUserUri(), PEER, 0, 5).get(0).fileState);
    }

    /** Signs the account in on the IM engine through the app's LoginTask. */
    static void signInToEngine(String account, String password) throws InterruptedException
    {
        // The flag is checked as soon as EngineWait.signIn returns, so a failed sign-in stops the
        // test here rather than at a later wait.
        EngineWait.signIn(account, password);
        assertEquals(NetWorkConstant.HAS_LOGIN, NetWorkConstant.loginFlag);
    }

    /** Signs out of the IM engine (as the app does) and waits for its answer. */
    static void signOutOfEngine() throws InterruptedException
    {
        EngineWait.signOut();
    }

    /** The row the chat shows for its last message. */
    static View lastRow(ChattingActivity chat)
    {
        // The list has header views, so its adapter is a HeaderViewListAdapter. The wrapped
        // adapter counts only messages, which makes getCount() - 1 the last message.
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // A fresh row is built with no convertView on every call, so it reflects the message's
        // current state. That is why await can poll on it.
        return rows.getView(rows.getCount() - 1, null, list);
    }

    /**
     * Engine accounts 10001 and 10002. Their account parts are what signInToEngine signs in with.
     */
    static final String USER_A = "sip:10001@softda.local";
    static final String USER_B = "sip:10002@softda.local";

    /** User B (signed in on the engine) sends text to user A from B's chat with A, then signs out; B's phone is another one (its store goes). */
    static void sendFromBToA(String text) throws InterruptedException
    {
        // Signing in as 10002 makes B the login user, so the text is stored under USER_B with
        // USER_A as peer, as the wait below queries it.
        signInToEngine("10002", "Secret#22");
        try
        {
            final ChattingActivity chat = open(USER_A, 0);
            await(() -> chat.findViewById(R.id.chat_list).getVisibility() == View.VISIBLE);
            ((EditText) chat.findViewById(R.id.chat_input)).setText(text);
            chat.findViewById(R.id.chat_send).performClick();
            // Waiting for STATE_SENT means the engine accepted the text before B signs out.
            await(() -> DatabaseService.queryPersonalMessages(USER_B, USER_A, 0, 5).get(0).fileState == ImMessage.STATE_SENT);
        }
        finally
        {
            // Sign-out runs even if sending failed. Deleting and re-creating the database drops
            // B's copy of the conversation, so A starts with an empty store, as on a separate
            // phone.
            signOutOfEngine();
            DatabaseService.close();
            RuntimeEnvironment.getApplication().deleteDatabase(DatabaseService.DB_NAME);
            DatabaseService.init(RuntimeEnvironment.getApplication());
        }
    }

    /** Signed in to the IM engine (the app's LoginTask), a sent text takes the engine's result: stored and shown as sent. */
    @Test
    public void aTextTheEngineTookEndsUpSent() throws Exception
    {
        signInToEngine("10001", "Passw0rd!");
        try
        {
            // Opened only after the engine sign-in, so the send goes to the engine instead of
            // failing at once as in aSentTextIsStoredShownAndClearsTheInput.
            final ChattingActivity chat = open(PEER, 0);
            await(() -> chat.findViewById(R.id.chat_list).getVisibility() == View.VISIBLE);
            ((EditText) chat.findViewById(R.id.chat_input)).setText("on my way");
            chat.findViewById(R.id.chat_send).performClick();
            String me = MainService.getLoginUserUri();
            // Waits until the stored state leaves 4, the still-sending state, whatever result the
            // engine gave. The next assertion then requires STATE_SENT.
            await(() -> DatabaseService.queryPersonalMessages(me, PEER, 0, 5).get(0).fileState != 4);

            assertEquals(ImMessage.STATE_SENT, DatabaseService.queryPersonalMessages(me, PEER, 0, 5).get(0).fileState);
            View row = lastRow(chat);
            assertEquals("on my way", ((TextView) row.findViewById(R.id.chat_msg_content)).getText().toString());
            // A sent row hides its state marker. The marker shows only for a failed text.
            assertEquals(View.GONE, row.findViewById(R.id.chat_msg_state).getVisibility());
        }
        finally
        {
            // Signing out in finally keeps the engine session from carrying into later tests when
            // an assertion fails.
            signOutOfEngine();
        }
    }

    /** Signed in on the IM engine as 10001, the chat with 10002 shows its call button, which places the call; hanging up leaves it. */
    @Test
    public void theChatWith10002ShowsItsCallButtonWhichPlacesTheCall() throws Exception
    {
        // Sign-in happens inside this try, in callableChatWith10002, so sign-out runs even when
        // the sign-in or its waits fail.
        try
        {
            ChattingActivity chat = callableChatWith10002();
            assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_voice_call).getVisibility());
            // placeCall has already checked that the call screen shows the calling status.
            CallingActivity call = placeCall(chat).get();
            call.findViewById(R.id.call_hang_up).performClick();
            assertTrue(call.isFinishing());
            // The engine itself is asked after the hang-up, not just the call screen.
            assertFalse("the engine kept the call", OcxNative.jni_bLeaveCall());
        }
        finally
        {
            signOutOfEngine();
        }
    }

    /** Back from the call screen (no hang-up) leaves the call: a second call to 10002 is placed. */
    @Test
    public void backFromTheCallScreenLeavesTheCallSoTheNextOneIsPlaced() throws Exception
    {
        try
        {
            ChattingActivity chat = callableChatWith10002();
            ActivityController<CallingActivity> first = placeCall(chat);
            // Back is pressed without hanging up. The controller then drives pause, stop and
            // destroy, so the call screen's teardown runs.
            first.get().onBackPressed();
            first.pause().stop().destroy();

            // The second call must again reach the calling status that placeCall asserts. Hanging
            // up ends it before the sign-out.
            placeCall(chat).get().findViewById(R.id.call_hang_up).performClick();
        }
        finally
        {
            signOutOfEngine();
        }
    }

    /** Signed in on the IM engine as 10001: the chat with 10002, once the call abilities are known. */
    private static ChattingActivity callableChatWith10002() throws Exception
    {
        signInToEngine("10001", "Passw0rd!");
        // the sign-in's answer sets the user's own call ability on the main thread after the sign-in flag
        await(MainService::hasVoipAbility);
        // The call button can only be checked once the chat has learned the contact's call
        // ability, which it sets in the static contactHasVoip after opening.
        ChattingActivity chat = open(USER_B, 0);
        await(() -> ChattingActivity.contactHasVoip);
        return chat;
    }

    /** The chat's call button pressed: the call screen it starts, open and calling. */
    private static ActivityController<CallingActivity> placeCall(ChattingActivity chat)
    {
        // The click only records a start request. Robolectric does not launch it, so the test
        // builds the CallingActivity from the recorded intent itself.
        chat.findViewById(R.id.chat_voice_call).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CallingActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<CallingActivity> call = Robolectric.buildActivity(CallingActivity.class, started).setup();
        // A status equal to call_status_calling shows that the call screen began calling during
        // setup.
        assertEquals(call.get().getString(R.string.call_status_calling),
                ((TextView) call.get().findViewById(R.id.call_status)).getText().toString());
        return call;
    }

    /** A text still being sent (state 4, as the chat stores it) when the user signs out is failed, in the store and in the open chat. */
    @Test
    public void aTextStillSendingAtSignOutShowsAsNotSent() throws Exception
    {
        signInToEngine("10001", "Passw0rd!");
        ImMessage pending = ChatMessageStoreTest.message(PEER, false, 1, "pending", "1000000000001");
        pending.fileState = 4;
        // Stored directly as still sending, so the engine has no send of its own for this text.
        ImUtil.insertMessage(pending);
        final ChattingActivity chat = open(PEER, 0);
        await(() -> chat.chatMessageList.size() >= 1);
        // While signed in, a still-sending row hides the failed marker, just as a sent row does.
        assertEquals(View.GONE, lastRow(chat).findViewById(R.id.chat_msg_state).getVisibility());

        signOutOfEngine();
        // The sign-out is what changes the pending text. The wait covers the change reaching the
        // open chat through the main looper.
        await(() -> lastRow(chat).findViewById(R.id.chat_msg_state).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, lastRow(chat).findViewById(R.id.chat_msg_state).getVisibility());
        // Looking the message up by id confirms that the stored row changed too.
        assertEquals(ImMessage.STATE_FAILED, ImUtil.queryMessage(pending.messageId).fileState);
    }

    /** A text another user sent comes from the engine when the user signs in and shows in the open chat with its sender. */
    @Test
    public void aTextThatArrivesShowsInTheOpenChat() throws Exception
    {
        // Leaves the text on the engine for A and leaves an empty local store.
        sendFromBToA("hello A");
        // A becomes the app's user before the chat opens, as signInToIm does for 1001, while the
        // engine is still signed out.
        UcsUser a = new UcsUser();
        a.account = "10001";
        MainService.setUcsUser(a);
        NetWorkConstant.loginFlag = NetWorkConstant.HAS_LOGIN;
        final ChattingActivity chat = open(USER_B, 0);
        await(() -> chat.findViewById(R.id.chat_list).getVisibility() == View.VISIBLE);

        // Signing in only after the chat is open makes the text arrive into the visible chat.
        signInToEngine("10001", "Passw0rd!");
        try
        {
            await(() -> chat.chatMessageList.size() >= 1);
            assertEquals(1, chat.chatMessageList.size());
            assertEquals("hello A", chat.chatMessageList.get(0).content);
            // Type 2 marks the text as received, as against type 1 for a sent one.
            assertEquals(2, chat.chatMessageList.get(0).type);
            assertEquals("hello A", ((TextView) lastRow(chat).findViewById(R.id.chat_msg_content)).getText().toString());
        }
        finally
        {
            signOutOfEngine();
        }
    }

    /** With the home screen open, a text that arrives puts its chat on the chats page with an unread count, also on the tab. */
    @Test
    public void aTextThatArrivesShowsOnTheChatsPageAsUnread() throws Exception
    {
        sendFromBToA("are you there");
        UcsUser a = new UcsUser();
        a.account = "10001";
        MainService.setUcsUser(a);
        NetWorkConstant.loginFlag = NetWorkConstant.HAS_LOGIN;
        // The home screen opens before the sign-in, so the arriving text has to update a page that
        // is already shown.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the home screen's first posted work before the sign-in starts.
        shadowOf(Looper.getMainLooper()).idle();
        final ListView chats = (ListView) home.findViewById(R.id.lv_chat_list);

        signInToEngine("10001", "Passw0rd!");
        try
        {
            // Checks that the adapter is not null before counting, since the wait can begin before
            // the chats page has an adapter.
            await(() -> chats.getAdapter() != null && chats.getAdapter().getCount() >= 1);
            View row = chats.getAdapter().getView(0, null, chats);
            assertEquals("are you there", ((TextView) row.findViewById(R.id.chat_item_content)).getText().toString());
            // One text arrived and nobody opened the chat, so the unread count is 1.
            assertEquals("1", ((TextView) row.findViewById(R.id.chat_item_unread)).getText().toString());
            assertEquals(View.VISIBLE, row.findViewById(R.id.chat_item_unread).getVisibility());
        }
        finally
        {
            signOutOfEngine();
        }
    }

    @Test
    public void withTheImLinkLostATextIsKeptAsNotSent() throws Exception
    {
        final ChattingActivity chat = open(PEER, 0);
        await(() -> chat.findViewById(R.id.chat_list).getVisibility() == View.VISIBLE);
        // The flag changes after the screen has loaded, so only the send sees the lost link.
        NetWorkConstant.loginFlag = NetWorkConstant.LINK_LOST;

        ((EditText) chat.findViewById(R.id.chat_input)).setText("later");
        chat.findViewById(R.id.chat_send).performClick();

        // Checked without waiting: with the link lost, the text is failed during the click, with
        // no engine answer involved.
        List<ImMessage> stored = DatabaseService.queryPersonalMessages(MainService.getLoginUserUri(), PEER, 0, 5);
        assertEquals(ImMessage.STATE_FAILED, stored.get(0).fileState);
        assertEquals("later", chat.chatMessageList.get(chat.chatMessageList.size() - 1).content);
        assertEquals(View.VISIBLE, lastRow(chat).findViewById(R.id.chat_msg_state).getVisibility());
        // Puts back both values that signInToIm set, so close and any later code start from the
        // usual state.
        NetWorkConstant.loginFlag = NetWorkConstant.HAS_LOGIN;
        MainService.isMessageDealedByLoginActivity = false;
    }

    @Test
    public void anEmptyTextIsNotSent() throws Exception
    {
        final ChattingActivity chat = open(PEER, 0);
        await(() -> chat.findViewById(R.id.chat_list).getVisibility() == View.VISIBLE);
        ((EditText) chat.findViewById(R.id.chat_input)).setText("   ");
        // Whitespace only counts as empty. Nothing reaches the store, and the query returns an
        // empty list.
        chat.findViewById(R.id.chat_send).performClick();
        assertTrue(DatabaseService.queryPersonalMessages(MainService.getLoginUserUri(), PEER, 0, 5).isEmpty());
    }

    @Test
    public void tappingAPictureMessageOpensThePictureViewer() throws Exception
    {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p1.png");
        try (FileOutputStream out = new FileOutputStream(picture))
        {
            // A real 40x30 PNG is written so the message points at a file that can be decoded.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImMessage image = ChatMessageStoreTest.message(PEER, false, 2, "[picture]", "1000000000001");
        // messageType 1 is what these tests set on picture messages.
        image.messageType = 1;
        image.filePath = picture.getPath();
        ImUtil.insertMessage(image);

        final ChattingActivity chat = open(PEER, 0);
        await(() -> chat.chatMessageList.size() >= 1);
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        ListAdapter adapter = list.getAdapter();
        // Unwrapped only when headers are present, so that position 0 is the first message.
        if (adapter instanceof HeaderViewListAdapter)
        {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        adapter.getView(0, null, list).findViewById(R.id.chat_msg_content).performClick();
        // Idling runs anything the click posted before the started intents are read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent viewer = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the picture's file path under the path extra. Building the viewer from
        // the intent then checks that it stays open.
        assertEquals(picture.getPath(), viewer.getStringExtra("path"));
        ImageViewActivity shown = Robolectric.buildActivity(ImageViewActivity.class, viewer).setup().get();
        assertFalse(shown.isFinishing());
    }

    /** A picture message stored without a file (never fetched) leaves the viewer its other pictures. */
    @Test
    public void aPictureWithoutAFileLeavesTheViewerItsPictures() throws Exception
    {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p2.png");
        try (FileOutputStream out = new FileOutputStream(picture))
        {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImMessage lost = ChatMessageStoreTest.message(PEER, false, 2, "[lost]", "1000000000001");
        lost.messageType = 1;
        // Left without a filePath, so the conversation holds one picture with a file and one
        // without.
        ImUtil.insertMessage(lost);
        ImMessage image = ChatMessageStoreTest.message(PEER, false, 2, "[picture]", "1000000000002");
        image.messageType = 1;
        image.filePath = picture.getPath();
        ImUtil.insertMessage(image);

        // Opened as the chat would open it, with the tapped message and the conversation, so the
        // viewer loads the conversation's pictures itself.
        Intent viewer = new Intent(RuntimeEnvironment.getApplication(), ImageViewActivity.class)
            .putExtra("ImMessage", image).putExtra("DialogueURI", PEER).putExtra("ChatType", 0);
        ImageViewActivity shown = Robolectric.buildActivity(ImageViewActivity.class, viewer).setup().get();
        final ViewPager pager = (ViewPager) shown.findViewById(R.id.view_pager);
        // The pager's adapter is set once the pictures have loaded.
        await(() -> pager.getAdapter() != null);

        assertTrue(pager.getAdapter() != null);
        // One page: only the picture with a file is paged, and the one without a file does not
        // stop the viewer.
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void thePlusMenusPictureButtonOpensThePicturePicker() throws Exception
    {
        // Robolectric's external storage is marked mounted and given block stats before the chat
        // opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        final ChattingActivity chat = open(PEER, 0);
        await(() -> chat.findViewById(R.id.chat_list).getVisibility() == View.VISIBLE);
        // The click on chat_voice_toggle is what shows chat_plus_menu, as the next assertion
        // checks.
        chat.findViewById(R.id.chat_voice_toggle).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_plus_menu).getVisibility());

        chat.findViewById(R.id.chat_select_image).performClick();
        Intent picker = shadowOf(chat).getNextStartedActivity();
        assertEquals(SelectImagesActivity.class.getName(), picker.getComponent().getClassName());
        // -1 is the default for a missing extra, so an absent chatType fails instead of reading 0.
        assertEquals(0, picker.getIntExtra("chatType", -1));
    }

    /** A picture picked in the background screen is previewed and saved; the chat's receiver ($24) puts it behind the chat. */
    @Test
    public void aSavedBackgroundPictureGoesBehindTheOpenChat() throws Exception
    {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bg.png");
        try (FileOutputStream out = new FileOutputStream(picture))
        {
            Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final ChattingActivity chat = open(PEER, 0);
        await(() -> chat.findViewById(R.id.chat_list).getVisibility() == View.VISIBLE);

        // The background screen gets only the peer URI.
        SetChatBgActivity setBg = Robolectric.buildActivity(SetChatBgActivity.class,
            new Intent().putExtra("DialogueURI", PEER)).setup().get();
        setBg.findViewById(R.id.setchatbg_select).performClick();
        // No gallery runs here, so the test answers the recorded picker request by hand, with
        // RESULT_OK and the picture's file URI.
        shadowOf(setBg).receiveResult(shadowOf(setBg).getNextStartedActivity(), Activity.RESULT_OK,
            new Intent().setData(Uri.fromFile(picture)));
        // The background screen reacts to that result by starting the preview, which is built from
        // its recorded intent.
        Intent preview = shadowOf(setBg).getNextStartedActivity();
        final ShowChatBgImageActivity show = Robolectric.buildActivity(ShowChatBgImageActivity.class, preview).setup().get();
        show.findViewById(R.id.tv_save_chatbg).performClick();
        // Saving finishes the preview. The wait also lets the chat's receiver run on the main
        // looper.
        await(show::isFinishing);

        assertTrue(show.isFinishing());
        // A BitmapDrawable behind the chat's window shows that the saved picture was applied.
        assertTrue(chat.getWindow().getDecorView().getBackground() instanceof BitmapDrawable);
    }
}
