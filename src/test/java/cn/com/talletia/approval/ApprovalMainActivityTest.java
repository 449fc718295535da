/*
 * Robolectric tests of the approval main screen, run against an approval server that is started
 * before each test and stopped after it. open() goes through the approval service's
 * showApprovalMain, catches the intent it starts, and builds the activity from that intent so the
 * screen gets the caller's extras. list() picks the RecyclerView of the to-do or applications
 * fragment by page number. The tests wait with idleUntil until the server's rows are shown, then
 * read texts and tap rows and reminders.
 */
package cn.com.talletia.approval;

import cn.com.talletia.account.SignedIn;
import org.junit.Rule;
import static cn.com.talletia.approval.ApprovalTestSupport.idleUntil;
import static cn.com.talletia.approval.ApprovalTestSupport.row;
import static cn.com.talletia.approval.ApprovalTestSupport.rows;
import static cn.com.talletia.approval.ApprovalTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.com.talletia.approval.ui.ApprovalMainActivity;
import cn.com.talletia.approval.ui.activity.ApproveApplyDetailActivity;
import cn.com.talletia.approval.ui.fragment.ApproveIApplyFragment;
import cn.com.talletia.approval.ui.fragment.ApproveTodoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.approvalserver.ApprovalServer;

@RunWith(RobolectricTestRunner.class)
public class ApprovalMainActivityTest {

    @Rule
    public final SignedIn signedIn = new SignedIn();

    /**
     * A new server for each test, so receipts such as the reminder on P1 start empty.
     */
    private ApprovalServer server;

    @Before
    public void setUp() throws Exception {
        server = ApprovalTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the approval screen the way the approval service does. */
    static ApprovalMainActivity open() {
        Bundle data = new Bundle();
        data.putString("from", "workbench");
        ApprovalTestSupport.service().showApprovalMain(data);
        // The service's intent is reused to build the activity, so the activity sees the same
        // extras a real caller passes.
        Intent intent = ApprovalTestSupport.nextStartedActivity();
        return Robolectric.buildActivity(ApprovalMainActivity.class, intent).setup().get();
    }

    static RecyclerView list(ApprovalMainActivity activity, int page) {
        // Any page other than 0 selects the applications fragment. findFirst().get() throws if
        // that fragment is not attached, and requireView throws if its view does not exist yet.
        return (page == 0 ? activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ApproveTodoFragment) : activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ApproveIApplyFragment))
                .findFirst().get().requireView().findViewById(R.id.recyclerView);
    }

    @Test
    public void serviceRouteOpensTheApprovalScreenWithTheCallersData() {
        ApprovalTestSupport.service().showApprovalMain(bundle("from", "workbench"));

        Intent intent = ApprovalTestSupport.nextStartedActivity();
        assertEquals(ApprovalMainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("workbench", intent.getStringExtra("from"));
    }

    @Test
    public void showsMyToDosNewestFirstWithTheirCounts() {
        ApprovalMainActivity activity = open();
        RecyclerView todos = list(activity, 0);
        // The rows come from the server asynchronously, so the test waits for all three before
        // reading any of them.
        idleUntil(() -> rows(todos) == 3);

        // The counts in the titles match the three to-do rows and the two applications.
        assertEquals("My to-dos(3)", text(activity.getWindow().getDecorView(), R.id.tvTodoTitle));
        assertEquals("My applications(2)", text(activity.getWindow().getDecorView(), R.id.tvApplicationTitle));
        assertEquals("Wang Wu 10003", text(row(todos, 0), R.id.tv_userName));
        assertEquals("Purchase: two laptops", text(row(todos, 0), R.id.tv_value));
        // The expected text comes from ApprovalTestSupport.shownDate for the given year, month and
        // day.
        assertEquals(ApprovalTestSupport.shownDate(2026, 1, 7), text(row(todos, 0), R.id.tv_time));
        assertEquals("Expense claim: trip to Xi'an", text(row(todos, 1), R.id.tv_value));
    }

    @Test
    public void applicationsTabListsMyApplicationsAndRemindsTheirApprovers() {
        ApprovalMainActivity activity = open();
        // Tapping the applications title moves the pager to page 1, which is checked before that
        // page's list is read.
        activity.findViewById(R.id.tvApplicationTitle).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView applications = list(activity, 1);
        idleUntil(() -> rows(applications) == 2);

        assertEquals("Business trip to Shenzhen", text(row(applications, 0), R.id.tv_title));
        // Each approver's name is joined to their number without a space, and each is followed by
        // one space, so the text ends with a space.
        assertEquals("Waiting for: Li Si10002 Wang Wu10003 ", text(row(applications, 0), R.id.tv_todo_names));

        row(applications, 0).findViewById(R.id.tvReminder).performClick();
        // Waits until the server has recorded reminders on P1 and a toast has been shown.
        idleUntil(() -> server.receipt("P1").has("reminders") && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("催办成功 true", ShadowToast.getTextOfLatestToast());

        row(applications, 1).performClick();
        // The detail screen is started from the activity, so the activity's shadow holds the
        // intent.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApproveApplyDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 1's application id reaches the detail screen as the "id" extra.
        assertEquals("P2", detail.getStringExtra("id"));
    }

    private static Bundle bundle(String key, String value) {
        Bundle b = new Bundle();
        b.putString(key, value);
        return b;
    }
}
