/*
 * Exercises picture and voice messages end to end. One user signs into the IM engine, sends from
 * an open chat and waits until the stored copy is marked sent. The database is then deleted and
 * recreated, so the receiver starts with an empty store, opens the chat, signs in and waits for
 * the message to arrive through the engine. The main service's user, the login flag and the
 * database are static, which is why setUp and close set and reset them around each test. Signing
 * in and out, opening chats, waiting and fetching the last row come from ChattingActivityTest.
 */
package com.talletia.softda.moa;

import static com.talletia.softda.moa.ChattingActivityTest.USER_A;
import static com.talletia.softda.moa.ChattingActivityTest.USER_B;
import static com.talletia.softda.moa.ChattingActivityTest.await;
import static com.talletia.softda.moa.ChattingActivityTest.lastRow;
import static com.talletia.softda.moa.ChattingActivityTest.open;
import static com.talletia.softda.moa.ChattingActivityTest.signInToEngine;
import static com.talletia.softda.moa.ChattingActivityTest.signOutOfEngine;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.util.AudioRecorder;
import com.talletia.softda.util.UcsUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Consumer;

import cn.com.talletia.account.SignedIn;

/** Messages with a file (pictures, voice): sent from one user's chat through the IM engine, stored and shown in the other's. */
@RunWith(RobolectricTestRunner.class)
public class ChatFileMessagesTest
{
    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Before
    public void setUp()
    {
        Application app = RuntimeEnvironment.getApplication();
        MainService.init(app);
        DatabaseService.init(app);
        // External storage is reported as mounted and given block counts for StatFs queries on its
        // directory, so code that checks for room there finds some.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
    }

    @After
    public void close()
    {
        // Static state outlives a test in the same process, so the login flag, the database and
        // the current user are reset here.
        NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
        DatabaseService.close();
        MainService.setUcsUser(null);
    }

    /** User B sends from B's chat with A (send: acts on the open chat), then signs out; B's phone is another one (its store goes). */
    static void sendFromBToA(Consumer<ChattingActivity> send) throws InterruptedException
    {
        // B signs in with its own account. The finally block signs out and wipes the store even
        // when sending fails, so the next step always starts from an empty database.
        signInToEngine("10002", "Secret#22");
        try
        {
            // Here 0 is passed with a user's URI; the group test passes 1 with a group URI.
            final ChattingActivity chat = open(USER_A, 0);
            await(() -> chat.findViewById(R.id.chat_list).getVisibility() == View.VISIBLE);
            send.accept(chat);
            // The newest stored message of B's chat with A is the first of a page of five, and it
            // must reach STATE_SENT. The assertion repeats the check after the wait.
            await(() -> !DatabaseService.queryPersonalMessages(USER_B, USER_A, 0, 5).isEmpty()
                && DatabaseService.queryPersonalMessages(USER_B, USER_A, 0, 5).get(0).fileState == ImMessage.STATE_SENT);
            assertEquals(ImMessage.STATE_SENT, DatabaseService.queryPersonalMessages(USER_B, USER_A, 0, 5).get(0).fileState);
        }
        finally
        {
            signOutOfEngine();
            DatabaseService.close();
            // Deleting and recreating the database removes B's copy, so A can only get the message
            // through the engine.
            RuntimeEnvironment.getApplication().deleteDatabase(DatabaseService.DB_NAME);
            DatabaseService.init(RuntimeEnvironment.getApplication());
        }
    }

    /** A's chat with B, open when A signs in on the engine; returns it once the message has arrived. */
    static ChattingActivity receiveAsA() throws InterruptedException
    {
        // A becomes the current user and is flagged as logged in before the chat opens, but joins
        // the engine only afterwards. The message therefore arrives in a chat that is already
        // open.
        UcsUser a = new UcsUser();
        a.account = "10001";
        MainService.setUcsUser(a);
        NetWorkConstant.loginFlag = NetWorkConstant.HAS_LOGIN;
        final ChattingActivity chat = open(USER_B, 0);
        await(() -> chat.findViewById(R.id.chat_list).getVisibility() == View.VISIBLE);
        signInToEngine("10001", "Passw0rd!");
        // The helper returns once the chat's in-memory list holds at least one message.
        await(() -> chat.chatMessageList.size() >= 1);
        return chat;
    }

    /** Picks a new photo in the open chat: the plus menu's picture button opens the picker, which answers 118 with the picked file. */
    static void pickPhoto(ChattingActivity chat) throws java.io.IOException
    {
        // A 48x32 JPEG in the cache directory serves as the picked photo.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo))
        {
            Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The toggle is clicked before the picture button. The intent the button starts is then
        // answered with result code 118 and the photo's file URI.
        chat.findViewById(R.id.chat_voice_toggle).performClick();
        chat.findViewById(R.id.chat_select_image).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), 118,
            new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void aPicturePickedInOneChatShowsInTheOther() throws Exception
    {
        // A one-element array lets the lambda hand the sent bytes back, because captured locals
        // must be effectively final.
        final byte[][] sent = new byte[1][];
        sendFromBToA(chat -> {
            try
            {
                pickPhoto(chat);
                // filePath is filled in after the pick; its bytes are kept so they can be compared
                // with A's copy.
                await(() -> chat.chatMessageList.get(0).filePath.length() > 0);
                sent[0] = Files.readAllBytes(new File(chat.chatMessageList.get(0).filePath).toPath());
            }
            catch (java.io.IOException | InterruptedException e)
            {
                // Checked exceptions cannot leave a Consumer, so they are rethrown as
                // AssertionError and fail the test.
                throw new AssertionError(e);
            }
        });

        ChattingActivity chat = receiveAsA();
        try
        {
            ImMessage picture = chat.chatMessageList.get(0);
            // A picture arrives with messageType 1, while the voice test expects 2. Type 2 is the
            // value ChatMessageStoreTest counts as a received, unread message.
            assertEquals(1, picture.messageType);
            assertEquals(2, picture.type);
            assertEquals(USER_B, picture.senderUri);
            // Byte-for-byte equality shows that the picture arrives unaltered.
            assertArrayEquals(sent[0], Files.readAllBytes(new File(picture.filePath).toPath()));
            View row = lastRow(chat);
            assertEquals(chat.getString(R.string.chat_msg_picture), ((TextView) row.findViewById(R.id.chat_msg_content)).getText().toString());
            assertEquals(View.VISIBLE, row.findViewById(R.id.chat_msg_picture).getVisibility());
            assertNotNull(((ImageView) row.findViewById(R.id.chat_msg_picture)).getDrawable());
        }
        finally
        {
            signOutOfEngine();
        }
    }

    /** A picked file that is no picture is not sent: the stored message is marked so, as the chat marks it. */
    @Test
    public void aPickedFileThatIsNoPictureIsStoredAsNotSent() throws Exception
    {
        // With invalid image data disallowed, Robolectric's bitmap decoding fails on the text file
        // instead of producing a bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File notes = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "no picture".getBytes("UTF-8"));
        signInToEngine("10002", "Secret#22");
        try
        {
            final ChattingActivity chat = open(USER_A, 0);
            await(() -> chat.findViewById(R.id.chat_list).getVisibility() == View.VISIBLE);
            chat.findViewById(R.id.chat_voice_toggle).performClick();
            chat.findViewById(R.id.chat_select_image).performClick();
            shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), 118, new Intent().setData(Uri.fromFile(notes)));
            // The pick is sent only to B's own store; no second user takes part.
            await(() -> chat.chatMessageList.get(0).filePath.length() > 0);

            // The same state value 1 is expected in memory and in the database, so the chat and
            // the store agree on the failed pick.
            assertEquals(1, chat.chatMessageList.get(0).fileState);
            assertEquals(1, DatabaseService.queryPersonalMessages(USER_B, USER_A, 0, 5).get(0).fileState);
        }
        finally
        {
            signOutOfEngine();
        }
    }

    /** A's picture in A's group chat with B reaches B: B's group chat shows it once B signs in. */
    @Test
    public void aPictureSentInAGroupChatShowsInTheMembersGroupChat() throws Exception
    {
        signInToEngine("10001", "Passw0rd!");
        // group is declared outside the try because the receiving half below needs it after A has
        // signed out.
        String group;
        try
        {
            // A is already signed into the engine when the group with B is created.
            group = GroupTextsTest.groupWithB("Photos");
            final ChattingActivity chat = open(group, 1);
            await(() -> chat.findViewById(R.id.chat_list).getVisibility() == View.VISIBLE);
            pickPhoto(chat);
            // Waiting on the in-memory message's state is enough here; the wipe below then removes
            // A's store before B reads.
            await(() -> chat.chatMessageList.get(0).fileState == ImMessage.STATE_SENT);
            assertEquals(ImMessage.STATE_SENT, chat.chatMessageList.get(0).fileState);
        }
        finally
        {
            signOutOfEngine();
            DatabaseService.close();
            RuntimeEnvironment.getApplication().deleteDatabase(DatabaseService.DB_NAME);
            DatabaseService.init(RuntimeEnvironment.getApplication());
        }

        // B becomes the current user and opens the group chat before joining the engine, just as A
        // does in receiveAsA.
        UcsUser b = new UcsUser();
        b.account = "10002";
        MainService.setUcsUser(b);
        NetWorkConstant.loginFlag = NetWorkConstant.HAS_LOGIN;
        final ChattingActivity chat = open(group, 1);
        await(() -> chat.findViewById(R.id.chat_list).getVisibility() == View.VISIBLE);
        signInToEngine("10002", "Secret#22");
        try
        {
            await(() -> chat.chatMessageList.size() >= 1);
            ImMessage picture = chat.chatMessageList.get(0);
            assertEquals(1, picture.messageType);
            assertEquals(USER_A, picture.senderUri);
            // In a group chat the chat is recorded in chatRoomUri, while senderUri names A as the
            // sender.
            assertEquals(group, picture.chatRoomUri);
            assertNotNull(((ImageView) lastRow(chat).findViewById(R.id.chat_msg_picture)).getDrawable());
        }
        finally
        {
            signOutOfEngine();
        }
    }

    /** B holds the chat's talk button, speaks 2 s and lets go: B's chat shows the voice message and A receives it. */
    @Test
    public void aRecordedVoiceMessageReachesTheOtherChat() throws Exception
    {
        // These fixed bytes are written as the recording and later compared with A's copy.
        final byte[] spoken = "#!AMR\n<voice>".getBytes("UTF-8");
        sendFromBToA(chat -> {
            try
            {
                // Idling runs pending main-thread work before the talk button's position and size
                // are read.
                chat.findViewById(R.id.chat_keyboard).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                View talk = chat.findViewById(R.id.chat_press_to_talk);
                int[] at = new int[2];
                talk.getLocationInWindow(at);
                // The touch goes to the button's centre in window coordinates. For example, a
                // button at (100, 600) sized 200x80 is touched at (200, 640).
                float x = at[0] + talk.getWidth() / 2f;
                float y = at[1] + talk.getHeight() / 2f;
                chat.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                // the microphone: the recorder's output file gets the speech
                Field recorder = ChattingActivity.class.getDeclaredField("audioRecorder");
                recorder.setAccessible(true);
                Field file = AudioRecorder.class.getDeclaredField("filePath");
                file.setAccessible(true);
                Files.write(new File((String) file.get(recorder.get(chat))).toPath(), spoken);
                // The clock moves on 2 s and the up event carries time 2000 ms, so the press lasts
                // two seconds.
                ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
                chat.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, x, y, 0));
                View row = lastRow(chat);
                assertEquals(chat.getString(R.string.chat_msg_voice), ((TextView) row.findViewById(R.id.chat_msg_content)).getText().toString());
            }
            catch (ReflectiveOperationException | java.io.IOException e)
            {
                throw new AssertionError(e);
            }
        });

        ChattingActivity chat = receiveAsA();
        try
        {
            ImMessage voice = chat.chatMessageList.get(0);
            // Voice messages arrive with messageType 2, against 1 for pictures, and are also type
            // 2.
            assertEquals(2, voice.messageType);
            assertEquals(2, voice.type);
            assertArrayEquals(spoken, Files.readAllBytes(new File(voice.filePath).toPath()));
            assertEquals(chat.getString(R.string.chat_msg_voice), ((TextView) lastRow(chat).findViewById(R.id.chat_msg_content)).getText().toString());
        }
        finally
        {
            signOutOfEngine();
        }
    }
}
