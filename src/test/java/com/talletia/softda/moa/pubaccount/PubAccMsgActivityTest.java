/*
 * Checks public-account messages from storage through to display. The @Before method creates
 * MainService, opens the database and sets a current user. It then inserts one account ("pa1") and
 * that user's subscription, which the stored messages and the page rely on. The message helper
 * builds stored messages of type 3, or type 4 for links. The tests then cover the chat snapshot,
 * the unread counts, the message page, the link page with its copy menu, the load-timeout task and
 * the image bridge the page's script calls.
 */
package com.talletia.softda.moa.pubaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.SessionSnapShot;
import com.talletia.softda.moa.pubaccount.activity.LinkPageActivity;
import com.talletia.softda.moa.pubaccount.activity.PubAccMsgActivity;
import com.talletia.softda.moa.pubaccount.activity.ShowWebImagePageActivity;
import com.talletia.softda.moa.pubaccount.bean.PubAccMsg;
import com.talletia.softda.moa.pubaccount.util.PublicAccountUtil;
import com.talletia.softda.util.SessionSnapShotUtil;
import com.talletia.softda.util.UcsUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import cn.com.talletia.account.SignedIn;

/** A public account's messages: stored from the push, shown on its page, read once shown. */
@RunWith(RobolectricTestRunner.class)
public class PubAccMsgActivityTest
{
    @Rule
    public final SignedIn signedIn = new SignedIn();

    private String me;

    @Before
    public void subscribe()
    {
        // The service is created through Robolectric so that MainService's own setup runs before
        // the database and user are set.
        Robolectric.buildService(MainService.class).create();
        DatabaseService.init(RuntimeEnvironment.getApplication());
        UcsUser user = new UcsUser();
        user.account = "1001";
        MainService.setUcsUser(user);
        // me is the current user's URI as MainService forms it. The subscription row and all later
        // queries use it, not the bare account.
        me = MainService.getCurrentUserUri();
        ContentValues acc = new ContentValues();
        acc.put("pubAccId", "pa1");
        acc.put("pubAccName", "Company news");
        DatabaseService.insert("ucs_pub_acc", acc);
        ContentValues sub = new ContentValues();
        sub.put("pubAccId", "pa1");
        sub.put("account", me);
        DatabaseService.insert("ucs_sub_pub_acc", sub);
    }

    @After
    public void close()
    {
        DatabaseService.close();
        MainService.setUcsUser(null);
    }

    private static PubAccMsg message(String id, String title, String time)
    {
        PubAccMsg m = new PubAccMsg();
        m.setMsgId(id);
        m.setPubAccId("pa1");
        m.setTitle(title);
        m.setTime(time);
        // createTime is derived from the time string by parseMsgTime, and the page's ordering
        // relies on it.
        m.setCreateTime(PublicAccountUtil.parseMsgTime(time));
        m.setMsgType(3);
        return m;
    }

    @Test
    public void pushedMessagesAreStoredOnceListedInTheChatsAndReadOnTheAccountsPage()
    {
        // savePubAccMsg returns 1 when it stores a new message id.
        assertEquals(1, PublicAccountUtil.savePubAccMsg(1, message("m1", "Canteen menu", "20261215083000")));
        assertEquals(1, PublicAccountUtil.savePubAccMsg(1, message("m2", "Holiday notice", "20261215093000")));
        // The same id "m2" again returns 0 and stores nothing, so the unread count below stays 2.
        assertEquals(0, PublicAccountUtil.savePubAccMsg(1, message("m2", "Holiday notice", "20261215093000")));

        SessionSnapShot chat = SessionSnapShotUtil.getSessionSnapShot("pa1", me);
        // The chat snapshot for the account holds the latest message's title and is marked with
        // the public-account message type.
        assertEquals(PubAccMsg.IM_MESSAGE_TYPE, chat.messageType);
        assertEquals("Holiday notice", chat.content);
        Map<String, Integer> unread = PublicAccountUtil.queryUnreadMsgCountGroupByPubAccId(DatabaseService.getDatabase(), me);
        assertEquals(Integer.valueOf(2), unread.get("pa1"));

        // as the chat list opens a public account's chat (messageType 20)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PubAccMsgActivity.class);
        intent.putExtra("pubAccId", "pa1");
        intent.putExtra("jumpFrom", "Messages");
        PubAccMsgActivity page = Robolectric.buildActivity(PubAccMsgActivity.class, intent).setup().get();

        assertFalse(page.isFinishing());
        assertEquals("Company news", ((TextView) page.findViewById(R.id.tv_pub_acc_title)).getText().toString());
        ListView list = (ListView) page.findViewById(R.id.lv_pub_acc_msg);
        assertEquals(2, list.getAdapter().getCount());
        // Items are listed oldest first, so the message with the earlier time comes first.
        assertEquals("Canteen menu", ((PubAccMsg) list.getAdapter().getItem(0)).getTitle());
        // Showing the page marks its messages read. The account then drops out of the unread map
        // entirely (null), rather than mapping to 0.
        assertNull(PublicAccountUtil.queryUnreadMsgCountGroupByPubAccId(DatabaseService.getDatabase(), me).get("pa1"));
    }

    @Test
    public void aLinkMessageOpensItsPageWhoseMenuCopiesTheLink()
    {
        PubAccMsg link = message("m3", "Road works", "20261215100000");
        // Type 4 with a file URL makes this a link message, which opens the link page when tapped.
        link.setMsgType(4);
        link.setFileUrl("http://127.0.0.1:8089/news/1.html");
        assertEquals(1, PublicAccountUtil.savePubAccMsg(1, link));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PubAccMsgActivity.class).putExtra("pubAccId", "pa1");
        PubAccMsgActivity page = Robolectric.buildActivity(PubAccMsgActivity.class, intent).setup().get();
        ListView list = (ListView) page.findViewById(R.id.lv_pub_acc_msg);
        // getView builds the row for position 0, and clicking that row opens the message.
        list.getAdapter().getView(0, null, list).performClick();

        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(LinkPageActivity.class.getName(), open.getComponent().getClassName());
        LinkPageActivity linkPage = Robolectric.buildActivity(LinkPageActivity.class, open).setup().get();
        assertEquals("Company news", ((TextView) linkPage.findViewById(R.id.tv_title)).getText().toString());
        String url = shadowOf((WebView) linkPage.findViewById(R.id.wv_page_content)).getLastLoadedUrl();
        // The link page loads the stored URL with an "?account=" query appended.
        assertTrue(url, url.startsWith("http://127.0.0.1:8089/news/1.html?account="));

        linkPage.findViewById(R.id.ibtn_action).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The first item of the action menu copies the loaded URL, with its query, to the
        // clipboard.
        menu.getContentView().findViewById(R.id.ll_popupwindow_item1).performClick();
        ClipboardManager clipboard = (ClipboardManager) linkPage.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aPageStillLoadingAtTheTimeoutShowsTheTimeoutWithoutAFaultOnTheTimersThread() throws Exception
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkPageActivity.class)
                .putExtra("rawUrl", "http://127.0.0.1:8089/news/1.html");
        LinkPageActivity linkPage = Robolectric.buildActivity(LinkPageActivity.class, intent).setup().get();
        WebView web = linkPage.findViewById(R.id.wv_page_content);
        // Calling onPageStarted directly marks the page as still loading when the timeout fires.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);

        // the timer's task, run on a thread of its own as the timer runs it once the timeout is up
        Field task = LinkPageActivity.class.getDeclaredField("timerTask");
        task.setAccessible(true);
        Throwable[] thrown = new Throwable[1];
        Thread timer = new Thread((Runnable) task.get(linkPage));
        // Anything the task throws on its own thread is caught here instead of being lost, so the
        // assertion below can see it.
        timer.setUncaughtExceptionHandler((t, e) -> thrown[0] = e);
        timer.start();
        timer.join();
        // Running the main looper delivers any work the task posted back, such as the toast.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(thrown[0]);
        assertEquals(linkPage.getString(R.string.load_userinfo_timeout), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAnImageOfTheLinkPageOpensTheImageViewer() throws Exception
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkPageActivity.class)
                .putExtra("rawUrl", "http://127.0.0.1:8089/news/1.html");
        LinkPageActivity linkPage = Robolectric.buildActivity(LinkPageActivity.class, intent).setup().get();
        // The bridge is looked up under the name "imagelistner", with that spelling, as the page's
        // script uses it.
        Object bridge = shadowOf((WebView) linkPage.findViewById(R.id.wv_page_content)).getJavascriptInterface("imagelistner");

        // the page's script reaches only the bridge methods that WebView exposes, those marked @JavascriptInterface
        Method openImage = bridge.getClass().getMethod("openImage", String[].class, int.class);
        assertTrue(openImage.isAnnotationPresent(JavascriptInterface.class));
        // Opening the first image of a one-image list starts the image viewer screen.
        openImage.invoke(bridge, new String[] {"http://127.0.0.1:8089/news/1.png"}, 0);
        assertEquals(ShowWebImagePageActivity.class.getName(), shadowOf(linkPage).getNextStartedActivity().getComponent().getClassName());
    }
}
