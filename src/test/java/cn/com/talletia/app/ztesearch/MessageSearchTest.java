/*
 * Robolectric tests of the search's chat record and group categories, plus a date format check and
 * the no-hits message. A base server is started once per class and serves the app configuration.
 * Before each test, MainService and DatabaseService are initialised, the configuration is loaded,
 * the message module is required to be available, and the test signs into the IM. It signs out
 * after each test. found() opens a search screen with a keyword, waits for rows, taps the first
 * one and returns the rows; openedChat() then checks that the tap started ChattingActivity.
 */
package cn.com.talletia.app.ztesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talletia.softda.MainService;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.moa.ChattingActivity;
import com.talletia.softda.moa.bean.GroupInfo;
import com.talletia.softda.util.AvailableGroupUtil;

import org.junit.AfterClass;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.com.talletia.account.SignedIn;
import cn.com.talletia.app.datasource.AppConfigDataRemoteSource;
import cn.com.talletia.app.repository.AppConfigRepository;
import cn.com.talletia.app.ztesearch.bean.ChatInfo;
import cn.com.talletia.app.ztesearch.utils.StringUtils;
import cn.com.talletia.app.ztesearch.view.chat.ChatMsgSearchActivity;
import cn.com.talletia.app.ztesearch.view.global.GlobalSearchActivity;
import cn.com.talletia.app.ztesearch.view.group.GroupChatMessageActivity;
import cn.com.talletia.app.ztesearch.widget.CustomClearEditText;
import cn.com.talletia.app.ztesearch.widget.emptycatetory.DataEmptyView;
import cn.com.talletia.message.MessageServiceTest;
import cn.com.talletia.router.message.bean.MsgItem;
import standin.baseserver.BaseServer;

/** The search's message categories (the message module on, as the app configuration gives it), answered from the IM's store. */
@RunWith(RobolectricTestRunner.class)
public class MessageSearchTest {
    @Rule
    public final SignedIn signedIn = new SignedIn();

    private static BaseServer base;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port; baseUrl() reports the one actually bound.
        base = BaseServer.start(0);
        // Must be set before loadAppConfig runs in @Before, so the configuration request goes to
        // this server.
        AppConfigDataRemoteSource.Companion.setHost(base.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        base.stop();
    }

    @Before
    public void signInToIm() throws Exception {
        // Both services are initialised with the test application before the configuration is
        // loaded and the IM sign-in runs.
        MainService.init(RuntimeEnvironment.getApplication());
        DatabaseService.init(RuntimeEnvironment.getApplication());
        // A one-element array lets the lambdas store a result. It holds either the configuration
        // or the error, so the wait ends on either outcome, and the module check below catches a
        // failed load.
        Object[] config = {null};
        AppConfigRepository.INSTANCE.loadAppConfig(false).subscribe(c -> config[0] = c, e -> config[0] = e);
        assertTrue(SearchTestSupport.waitUntil(() -> config[0] != null));
        assertTrue(AppConfigRepository.INSTANCE.isModuleAvailable("message"));
        // Sign-in comes last because it follows the service and configuration setup above.
        MessageServiceTest.signInToIm();
    }

    @After
    public void signOut() {
        MessageServiceTest.signOutOfIm();
    }

    private static <T extends Activity> List<?> found(Class<T> screen, String keyword) throws InterruptedException {
        // The keyword is passed as extra_keywords, so the screen searches on start without any
        // typing.
        T activity = Robolectric.buildActivity(screen, new Intent().putExtra("extra_keywords", keyword)).setup().get();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter();
        assertTrue(SearchTestSupport.waitUntil(() -> !adapter.getData().isEmpty()));
        // Taps row 0 through the listener with a plain View; the caller later reads the intent
        // this tap started.
        adapter.getOnItemClickListener().onItemClick(adapter, new View(activity), 0);
        return adapter.getData();
    }

    private static Intent openedChat() {
        // Consumes the next started intent, so each call reads the tap made by the preceding
        // found() call.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void theChatRecordCategoryFindsASentTextAndTheGroupCategoryAGroupChat() throws Exception {
        MsgItem text = new MsgItem();
        text.setMsgType(1);
        text.setReceiver("10002");
        text.setMsgContent("the rocket launch is at noon");
        MessageServiceTest.service().sendMsg("m-rocket", text);
        GroupInfo group = new GroupInfo();
        group.setGroupUri("sip:group7@softda.local");
        group.setGroupName("Launch team");
        // The group is saved for the logged-in user's URI, so the group search for that user can
        // find it.
        group.setUserUri(MainService.getLoginUserUri());
        AvailableGroupUtil.saveOrUpdate(group);

        ChatInfo chat = (ChatInfo) found(ChatMsgSearchActivity.class, "rocket").get(0);
        assertEquals("sip:10002@softda.local", chat.getChaturi());
        assertEquals("the rocket launch is at noon", chat.getLastMsgContent());
        assertEquals("sip:10002@softda.local", openedChat().getStringExtra("DialogueURI"));

        // The lowercase keyword "launch" must match the group name "Launch team".
        List<?> groups = found(GroupChatMessageActivity.class, "launch");
        assertEquals(1, groups.size());
        // This is the search module's GroupInfo bean, not the imported IM GroupInfo, so it is
        // written with its full name.
        assertEquals("Launch team", ((cn.com.talletia.app.ztesearch.bean.GroupInfo) groups.get(0)).getGroupName());
        Intent toGroup = openedChat();
        assertEquals("sip:group7@softda.local", toGroup.getStringExtra("DialogueURI"));
        // The tap passes ChatType 1; 0 is only the fallback used when the extra is missing.
        assertEquals(1, toGroup.getIntExtra("ChatType", 0));
    }

    /** A group chat row's time: a message from an earlier year shows its whole date. */
    @Test
    public void aMessageFromAnEarlierYearShowsItsWholeDate() {
        // The first eight digits, 20190105, come out as 2019/01/05.
        assertEquals("2019/01/05", StringUtils.INSTANCE.getFormateTime("20190105120000000"));
    }

    @Test
    public void aKeywordWithNoHitsEndsInNoResultsFound() throws Exception {
        // This test needs no IM data, but the server must be running so that the no-hit query gets
        // an answer.
        SearchTestSupport.server();
        GlobalSearchActivity activity = Robolectric.buildActivity(GlobalSearchActivity.class,
                new Intent().putExtra("extra_from", 2)).setup().get();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter();
        ((CustomClearEditText) activity.findViewById(R.id.mCustomEditText)).setText("qqzzxx");

        assertTrue(SearchTestSupport.waitUntil(() -> adapter.getEmptyLayout().getChildAt(0) instanceof DataEmptyView));
        // The message is read from the tv_error view inside the DataEmptyView.
        assertEquals("No results found", ((TextView) ((DataEmptyView) adapter.getEmptyLayout().getChildAt(0))
                .findViewById(R.id.tv_error)).getText().toString());
    }
}
