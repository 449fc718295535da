/*
 * Tests the web page screen that a to-do's detail opens. An attachment row leads to the server's
 * preview address, and a field holding HTML leads to that HTML loaded as page data. Each test
 * builds the detail straight from an intent with the to-do's id and waits for its operation bar.
 * It then clicks and builds the web screen from the intent the detail started. ShadowWebView
 * reports what the WebView was given.
 */
package cn.com.talletia.approval;

import cn.com.talletia.account.SignedIn;
import org.junit.Rule;
import static cn.com.talletia.approval.ApprovalTestSupport.idleUntil;
import static cn.com.talletia.approval.ApprovalTestSupport.row;
import static cn.com.talletia.approval.ApprovalTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.approval.ui.activity.ApproveTodoDetailActivity;
import cn.com.talletia.approval.ui.activity.ApproveWebviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import standin.approvalserver.ApprovalServer;

/** The approval web page: an attachment's preview, or a field's HTML, opened from a to-do's detail. */
@RunWith(RobolectricTestRunner.class)
public class ApproveWebviewActivityTest {

    @Rule
    public final SignedIn signedIn = new SignedIn();

    private ApprovalServer server;

    @Before
    public void setUp() throws Exception {
        server = ApprovalTestSupport.startServer();
        ApprovalTestSupport.service();
    }

    @After
    public void tearDown() {
        // Frees the default port for the next test's server.
        server.stop();
    }

    private static ApproveTodoDetailActivity detail(String id) {
        // Built straight from an id, without going through the list; the id is the only extra
        // passed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApproveTodoDetailActivity.class).putExtra("id", id);
        ApproveTodoDetailActivity detail = Robolectric.buildActivity(ApproveTodoDetailActivity.class, intent).setup().get();
        // A non-empty operation bar is taken as the end of the detail load.
        idleUntil(() -> ((LinearLayout) detail.findViewById(R.id.ll_operate)).getChildCount() > 0);
        return detail;
    }

    private static ShadowWebView page(Intent intent) {
        ApproveWebviewActivity page = Robolectric.buildActivity(ApproveWebviewActivity.class, intent).setup().get();
        // The shadow records the last URL or data handed to the page's WebView.
        return shadowOf((WebView) page.findViewById(R.id.mWebView));
    }

    @Test
    public void attachmentOpensTheServersPreviewPage() {
        ApproveTodoDetailActivity detail = detail("T1");
        row((RecyclerView) detail.findViewById(R.id.lv_attachs), 0).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The isAttach extra is set for an attachment row.
        assertTrue(intent.getBooleanExtra("isAttach", false));

        ShadowWebView web = page(intent);
        // The URL is loaded after the activity starts, so the test waits for it.
        idleUntil(() -> web.getLastLoadedUrl() != null);
        // The expected address is the server's base URL, then preview/ and the attachment's id.
        assertEquals(server.baseUrl() + "preview/A1", web.getLastLoadedUrl());
    }

    @Test
    public void htmlFieldOpensAsAPage() {
        ApproveTodoDetailActivity detail = detail("T2");
        RecyclerView content = detail.findViewById(R.id.lv_content);
        // T2 has three content rows; the HTML field is the last of them.
        assertEquals(3, rows(content));
        View reason = row(content, 2).findViewById(R.id.tv_value);
        // An HTML field shows a fixed link text instead of its markup.
        assertEquals("View content", ((android.widget.TextView) reason).getText().toString());
        reason.performClick();

        ShadowWebView web = page(shadowOf(detail).getNextStartedActivity());
        // No wait is used: the test expects the HTML to have been handed over as data by the time
        // setup returns.
        assertEquals("<p>New <b>hires</b> in March</p>", web.getLastLoadDataWithBaseURL().data);
    }
}
