/*
 * Drives the detail screen of a submitted application against the local approval server, which is
 * started before each test and stopped after it. Each test builds the activity with an "id" extra
 * and waits until the loading bar is gone. It then checks the shown content, the approval records
 * and the remind button. The server's receipt for that id shows whether a reminder reached it.
 * Stopping the server before opening the screen exercises the failed-load path.
 */
package cn.com.talletia.approval;

import cn.com.talletia.account.SignedIn;
import org.junit.Rule;
import static cn.com.talletia.approval.ApprovalTestSupport.idleFor;
import static cn.com.talletia.approval.ApprovalTestSupport.idleUntil;
import static cn.com.talletia.approval.ApprovalTestSupport.row;
import static cn.com.talletia.approval.ApprovalTestSupport.rows;
import static cn.com.talletia.approval.ApprovalTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.approval.ui.activity.ApproveApplyDetailActivity;
import cn.com.talletia.approval.ui.widget.CircleTextImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.approvalserver.ApprovalServer;

/** One of my applications, as its row in the applications list opens it. */
@RunWith(RobolectricTestRunner.class)
public class ApproveApplyDetailActivityTest {

    /**
     * JUnit applies this rule around every test in the class.
     */
    @Rule
    public final SignedIn signedIn = new SignedIn();

    private ApprovalServer server;

    @Before
    public void setUp() throws Exception {
        // Started before the activity exists, so the first detail request finds the server
        // listening.
        server = ApprovalTestSupport.startServer();
        // The returned service is dropped; the call is made only so the service exists before the
        // screen needs it.
        ApprovalTestSupport.service();
    }

    @After
    public void tearDown() {
        // Frees the default port that the next test's server starts on.
        server.stop();
    }

    private static ApproveApplyDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApproveApplyDetailActivity.class).putExtra("id", id);
        ApproveApplyDetailActivity detail = Robolectric.buildActivity(ApproveApplyDetailActivity.class, intent).setup().get();
        // The test treats a GONE loading bar as the end of the load, whether it succeeded or
        // failed; the unreachable-server test relies on that.
        idleUntil(() -> detail.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
        return detail;
    }

    @Test
    public void showsTheApplicationWithItsRecordsAndRemindsTheApprover() {
        ApproveApplyDetailActivity detail = open("P2");
        View screen = detail.getWindow().getDecorView();
        // The applicant's name and number share one text view, with nothing between them.
        assertEquals("Zhang San10001", text(screen, R.id.tv_username));
        assertEquals("5000", text(row((RecyclerView) detail.findViewById(R.id.lv_content), 0), R.id.tv_value));
        View record = row((RecyclerView) detail.findViewById(R.id.lv_approve_records), 0);
        assertEquals("Li Si10002", text(record, R.id.tv_user_name));
        assertEquals("Opinion:OK for me", text(record, R.id.tv_audit_opinion));
        // The record's round header shows the audit result as its text.
        assertEquals("Approve", ((CircleTextImageView) record.findViewById(R.id.iv_header)).getText());
        // the last record ends the dashed line
        assertEquals(View.GONE, record.findViewById(R.id.dv_line).getVisibility());

        detail.findViewById(R.id.tvPressTodo).performClick();
        // Any toast ends the wait; the next two lines check that it is the reminder success text
        // and that the server counted exactly one reminder for P2.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("催办成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.receipt("P2").get("reminders").getAsInt());
    }

    @Test
    public void aFinishedApplicationTakesNoReminder() {
        ApproveApplyDetailActivity detail = open("P3");
        // P3 is stored without attachments, so its attachment list has no rows.
        assertEquals(0, rows((RecyclerView) detail.findViewById(R.id.lv_attachs)));

        detail.findViewById(R.id.tvPressTodo).performClick();
        // No toast is expected, so there is nothing to wait on; a fixed half second gives any
        // reply time to arrive before asserting that none came.
        idleFor(500);
        assertNull(ShadowToast.getTextOfLatestToast());
        // The receipt has no reminders field at all when no reminder reached the server.
        assertFalse(server.receipt("P3").has("reminders"));
    }

    @Test
    public void anUnreachableServerEndsTheLoadingWithTheNetworkTip() {
        // Stopped before the screen opens, so the first detail request cannot connect.
        server.stop();
        ApproveApplyDetailActivity detail = open("P2");
        assertEquals(detail.getString(R.string.tip_bad_network_connect), ShadowToast.getTextOfLatestToast());
    }
}
