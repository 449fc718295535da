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
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.util.UcsUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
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
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
    }

    @After
    public void close()
    {
        NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
        DatabaseService.close();
        MainService.setUcsUser(null);
    }

    /** User B sends from B's chat with A (send: acts on the open chat), then signs out; B's phone is another one (its store goes). */
    static void sendFromBToA(Consumer<ChattingActivity> send) throws InterruptedException
    {
        signInToEngine("10002", "Secret#22");
        try
        {
            final ChattingActivity chat = open(USER_A, 0);
            await(() -> chat.findViewById(R.id.chat_list).getVisibility() == View.VISIBLE);
            send.accept(chat);
            await(() -> !DatabaseService.queryPersonalMessages(USER_B, USER_A, 0, 5).isEmpty()
                && DatabaseService.queryPersonalMessages(USER_B, USER_A, 0, 5).get(0).fileState == ImMessage.STATE_SENT);
            assertEquals(ImMessage.STATE_SENT, DatabaseService.queryPersonalMessages(USER_B, USER_A, 0, 5).get(0).fileState);
        }
        finally
        {
            signOutOfEngine();
            DatabaseService.close();
            RuntimeEnvironment.getApplication().deleteDatabase(DatabaseService.DB_NAME);
            DatabaseService.init(RuntimeEnvironment.getApplication());
        }
    }

    /** A's chat with B, open when A signs in on the engine; returns it once the message has arrived. */
    static ChattingActivity receiveAsA() throws InterruptedException
    {
        UcsUser a = new UcsUser();
        a.account = "10001";
        MainService.setUcsUser(a);
        NetWorkConstant.loginFlag = NetWorkConstant.HAS_LOGIN;
        final ChattingActivity chat = open(USER_B, 0);
        await(() -> chat.findViewById(R.id.chat_list).getVisibility() == View.VISIBLE);
        signInToEngine("10001", "Passw0rd!");
        await(() -> chat.chatMessageList.size() >= 1);
        return chat;
    }

    @Test
    public void aPicturePickedInOneChatShowsInTheOther() throws Exception
    {
        final File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo))
        {
            Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        final byte[][] sent = new byte[1][];
        sendFromBToA(chat -> {
            // the plus menu's picture button opens the picker, which answers 118 with the picked file
            chat.findViewById(R.id.chat_voice_toggle).performClick();
            chat.findViewById(R.id.chat_select_image).performClick();
            shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), 118,
                new Intent().setData(Uri.fromFile(photo)));
            try
            {
                await(() -> chat.chatMessageList.get(0).filePath.length() > 0);
                sent[0] = Files.readAllBytes(new File(chat.chatMessageList.get(0).filePath).toPath());
            }
            catch (java.io.IOException | InterruptedException e)
            {
                throw new AssertionError(e);
            }
        });

        ChattingActivity chat = receiveAsA();
        try
        {
            ImMessage picture = chat.chatMessageList.get(0);
            assertEquals(1, picture.messageType);
            assertEquals(2, picture.type);
            assertEquals(USER_B, picture.senderUri);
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
}
