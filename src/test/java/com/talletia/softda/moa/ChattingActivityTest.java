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

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.login.LoginTask;
import com.talletia.softda.login.interf.UcsLoginUiInterface;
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
    @Rule
    public final SignedIn signedIn = new SignedIn();

    static final String PEER = ChatMessageStoreTest.PEER;

    /** The IM sign-in as the app holds it after sign-in (the chat closes without one). */
    @Before
    public void signInToIm()
    {
        Application app = RuntimeEnvironment.getApplication();
        MainService.init(app);
        DatabaseService.init(app);
        UcsUser user = new UcsUser();
        user.account = "1001";
        MainService.setUcsUser(user);
        NetWorkConstant.loginFlag = NetWorkConstant.HAS_LOGIN;
        MainService.isMessageDealedByLoginActivity = false;
    }

    @After
    public void close()
    {
        NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
        DatabaseService.close();
        MainService.setUcsUser(null);
    }

    /** Runs the main looper until the screen's loading threads have posted what cond waits for. */
    static void await(BooleanSupplier cond) throws InterruptedException
    {
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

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
        ImUtil.insertMessage(ChatMessageStoreTest.message(PEER, false, 2, "hello", "1000000000001"));
        ImUtil.insertMessage(ChatMessageStoreTest.message(PEER, false, 1, "answer", "1000000000002"));
        ImUtil.insertMessage(ChatMessageStoreTest.message("sip:3003@talletia.test", false, 2, "other", "1000000000003"));

        final ChattingActivity chat = open(PEER, 0);
        await(() -> chat.chatMessageList.size() >= 2);

        assertFalse(chat.isFinishing());
        assertEquals(2, chat.chatMessageList.size());
        assertEquals("hello", chat.chatMessageList.get(0).content);
        assertEquals("answer", chat.chatMessageList.get(1).content);
        assertEquals("2002", ((TextView) chat.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aSentTextIsStoredShownAndClearsTheInput() throws Exception
    {
        final ChattingActivity chat = open(PEER, 0);
        await(() -> chat.findViewById(R.id.chat_list).getVisibility() == View.VISIBLE);

        ((EditText) chat.findViewById(R.id.chat_input)).setText("see you at ten");
        chat.findViewById(R.id.chat_send).performClick();

        List<ImMessage> stored = DatabaseService.queryPersonalMessages(MainService.getLoginUserUri(), PEER, 0, 5);
        assertEquals(1, stored.size());
        assertEquals("see you at ten", stored.get(0).content);
        assertEquals(1, stored.get(0).type);
        ImMessage shown = chat.chatMessageList.get(chat.chatMessageList.size() - 1);
        assertEquals("see you at ten", shown.content);
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_input)).getText().toString());

    }

    /** Signed in to the IM engine (the app's LoginTask), a sent text takes the engine's result: stored and shown as sent. */
    @Test
    public void aTextTheEngineTookEndsUpSent() throws Exception
    {
        UcsUser user = new UcsUser();
        user.account = "10001";
        user.password = "Passw0rd!";
        user.deviceId = null;
        MainService.setUcsUser(user);
        NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
        new LoginTask(RuntimeEnvironment.getApplication()).execute();
        await(() -> NetWorkConstant.loginFlag == NetWorkConstant.HAS_LOGIN);
        assertEquals(NetWorkConstant.HAS_LOGIN, NetWorkConstant.loginFlag);
        final boolean[] signedOut = {false};
        try
        {
            final ChattingActivity chat = open(PEER, 0);
            await(() -> chat.findViewById(R.id.chat_list).getVisibility() == View.VISIBLE);
            ((EditText) chat.findViewById(R.id.chat_input)).setText("on my way");
            chat.findViewById(R.id.chat_send).performClick();
            String me = MainService.getLoginUserUri();
            await(() -> DatabaseService.queryPersonalMessages(me, PEER, 0, 5).get(0).fileState != 4);

            assertEquals(ImMessage.STATE_SENT, DatabaseService.queryPersonalMessages(me, PEER, 0, 5).get(0).fileState);
            ListView list = (ListView) chat.findViewById(R.id.chat_list);
            ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            View row = rows.getView(rows.getCount() - 1, null, list);
            assertEquals("on my way", ((TextView) row.findViewById(R.id.chat_msg_content)).getText().toString());
            assertEquals(View.GONE, row.findViewById(R.id.chat_msg_state).getVisibility());
        }
        finally
        {
            UCSLoginCallbackInterfaceImpl.addHandler("WatchService", new Handler(Looper.getMainLooper())
            {
                @Override
                public void handleMessage(Message msg)
                {
                    signedOut[0] |= msg.what == -100;
                }
            });
            UcsLoginUiInterface.logoutServer();
            await(() -> signedOut[0]);
            UCSLoginCallbackInterfaceImpl.removeHandler("WatchService");
            UcsLoginUiInterface.getUcsLoginCallbackInterface().cleanLoginTimer();
        }
    }

    @Test
    public void withTheImLinkLostATextIsKeptAsNotSent() throws Exception
    {
        final ChattingActivity chat = open(PEER, 0);
        await(() -> chat.findViewById(R.id.chat_list).getVisibility() == View.VISIBLE);
        NetWorkConstant.loginFlag = NetWorkConstant.LINK_LOST;

        ((EditText) chat.findViewById(R.id.chat_input)).setText("later");
        chat.findViewById(R.id.chat_send).performClick();

        List<ImMessage> stored = DatabaseService.queryPersonalMessages(MainService.getLoginUserUri(), PEER, 0, 5);
        assertEquals(ImMessage.STATE_FAILED, stored.get(0).fileState);
        assertEquals("later", chat.chatMessageList.get(chat.chatMessageList.size() - 1).content);
        NetWorkConstant.loginFlag = NetWorkConstant.HAS_LOGIN;
        MainService.isMessageDealedByLoginActivity = false;
    }

    @Test
    public void anEmptyTextIsNotSent() throws Exception
    {
        final ChattingActivity chat = open(PEER, 0);
        await(() -> chat.findViewById(R.id.chat_list).getVisibility() == View.VISIBLE);
        ((EditText) chat.findViewById(R.id.chat_input)).setText("   ");
        chat.findViewById(R.id.chat_send).performClick();
        assertTrue(DatabaseService.queryPersonalMessages(MainService.getLoginUserUri(), PEER, 0, 5).isEmpty());
    }

    @Test
    public void tappingAPictureMessageOpensThePictureViewer() throws Exception
    {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p1.png");
        try (FileOutputStream out = new FileOutputStream(picture))
        {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImMessage image = ChatMessageStoreTest.message(PEER, false, 2, "[picture]", "1000000000001");
        image.messageType = 1;
        image.filePath = picture.getPath();
        ImUtil.insertMessage(image);

        final ChattingActivity chat = open(PEER, 0);
        await(() -> chat.chatMessageList.size() >= 1);
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter)
        {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        adapter.getView(0, null, list).findViewById(R.id.chat_msg_content).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent viewer = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(picture.getPath(), viewer.getStringExtra("path"));
        ImageViewActivity shown = Robolectric.buildActivity(ImageViewActivity.class, viewer).setup().get();
        assertFalse(shown.isFinishing());
    }

    @Test
    public void thePlusMenusPictureButtonOpensThePicturePicker() throws Exception
    {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        final ChattingActivity chat = open(PEER, 0);
        await(() -> chat.findViewById(R.id.chat_list).getVisibility() == View.VISIBLE);
        chat.findViewById(R.id.chat_voice_toggle).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_plus_menu).getVisibility());

        chat.findViewById(R.id.chat_select_image).performClick();
        Intent picker = shadowOf(chat).getNextStartedActivity();
        assertEquals(SelectImagesActivity.class.getName(), picker.getComponent().getClassName());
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

        SetChatBgActivity setBg = Robolectric.buildActivity(SetChatBgActivity.class,
            new Intent().putExtra("DialogueURI", PEER)).setup().get();
        setBg.findViewById(R.id.setchatbg_select).performClick();
        shadowOf(setBg).receiveResult(shadowOf(setBg).getNextStartedActivity(), Activity.RESULT_OK,
            new Intent().setData(Uri.fromFile(picture)));
        Intent preview = shadowOf(setBg).getNextStartedActivity();
        final ShowChatBgImageActivity show = Robolectric.buildActivity(ShowChatBgImageActivity.class, preview).setup().get();
        show.findViewById(R.id.tv_save_chatbg).performClick();
        await(show::isFinishing);

        assertTrue(show.isFinishing());
        assertTrue(chat.getWindow().getDecorView().getBackground() instanceof BitmapDrawable);
    }
}
