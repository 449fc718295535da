/*
 * Tests the to-do list on the approval main screen. It covers quick operations from the buttons on
 * each row, the sign-confirmation dialog, the comment dialog for asking back, and the filter panel
 * with its platform chips and dates. setUp waits for three to-do rows and for the platform answer
 * in the view model before any test acts. Each test then drives views directly and reads the
 * server's receipt for a to-do to see what reached it. The filter tests reopen the panel several
 * times, and each open waits for its three platform chips.
 */
package cn.com.talletia.approval;

import cn.com.talletia.account.SignedIn;
import org.junit.Rule;
import static cn.com.talletia.approval.ApprovalTestSupport.idle;
import static cn.com.talletia.approval.ApprovalTestSupport.idleUntil;
import static cn.com.talletia.approval.ApprovalTestSupport.row;
import static cn.com.talletia.approval.ApprovalTestSupport.rows;
import static cn.com.talletia.approval.ApprovalTestSupport.text;
import static cn.com.talletia.approval.ApprovalTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.approval.ui.ApprovalMainActivity;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.approvalserver.ApprovalServer;

/** The to-do list of the approval screen: quick actions from a row's menu, and the filter. */
@RunWith(RobolectricTestRunner.class)
public class ApproveTodoListTest {

    @Rule
    public final SignedIn signedIn = new SignedIn();

    private ApprovalServer server;
    private ApprovalMainActivity activity;
    private RecyclerView todos;

    @Before
    public void setUp() throws Exception {
        server = ApprovalTestSupport.startServer();
        activity = ApprovalMainActivityTest.open();
        todos = ApprovalMainActivityTest.list(activity, 0);
        // The tests index the rows as T2, T3, T1 from the top.
        idleUntil(() -> rows(todos) == 3);
        // the platforms the screen asks for at start have come: a filter opened before would ask
        // again, and that late answer would choose every platform again
        idleUntil(() -> activity.getViewModel().getResponseInfoBo().getValue() != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A to-do's state as the server records it; the tests compare it with PENDING and DONE.
     */
    private String state(String id) {
        return server.receipt(id).get("state").getAsString();
    }

    @Test
    public void quickAgreeFromTheRowMenuClosesTheToDo() {
        // rows: T2, T3, T1; T1 offers Agree, Reject and Ask back
        View t1 = row(todos, 2);
        // T1's left quick button carries the name of its first operation.
        assertEquals("Agree", text(t1, R.id.tv_left));
        assertEquals(View.VISIBLE, t1.findViewById(R.id.tv_right).getVisibility());
        assertEquals(View.GONE, row(todos, 0).findViewById(R.id.tv_left).getVisibility()); // T2 is no quick item

        t1.findViewById(R.id.tv_left).performClick();
        // Any toast ends the wait; the expected toast joins the success text and the operation's
        // name.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("操作成功 Agree", ShadowToast.getTextOfLatestToast());
        assertEquals("DONE", state("T1"));
        // The first opinion in T1's receipt carries the operation name as its result.
        assertEquals("Agree", server.receipt("T1").getAsJsonArray("opinions").get(0).getAsJsonObject().get("auditResult").getAsString());
    }

    @Test
    public void signMessageIsConfirmedBeforeTheOperationIsSent() {
        // The middle row is T3, whose quick operation asks for a signature confirmation first.
        row(todos, 1).findViewById(R.id.tv_left).performClick();
        Dialog sign = ShadowDialog.getLatestDialog();
        assertEquals("You sign for 2300 in travel costs. Continue?", text(sign.getWindow().getDecorView(), R.id.tv_tips));
        // Nothing is sent while the dialog waits, so T3 is still pending.
        assertEquals("PENDING", state("T3"));

        sign.findViewById(R.id.tv_ok).performClick();
        // Confirming sends the operation; the wait is on the server state, because no toast is
        // checked.
        idleUntil(() -> "DONE".equals(state("T3")));
        // The dialog is closed once the operation is confirmed.
        assertFalse(sign.isShowing());
    }

    @Test
    public void askBackSendsTheOpinionTypedInTheCommentDialogAndNeedsOne() {
        View t1 = row(todos, 2);
        // T1's right button opens the comment dialog.
        t1.findViewById(R.id.tv_right).performClick();
        Dialog comment = ShadowDialog.getLatestDialog();
        // Pressed with the comment field left empty.
        comment.findViewById(R.id.tv_feedback).performClick();
        // the server refuses an ask-back without an opinion: no success, still waiting
        ApprovalTestSupport.idleFor(500);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // The server still holds T1 as pending.
        assertEquals("PENDING", state("T1"));

        // The dialog is opened again from the row and looked up afresh.
        t1.findViewById(R.id.tv_right).performClick();
        comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.et_comment)).setText("Which days exactly?");
        comment.findViewById(R.id.tv_feedback).performClick();
        // The state turning DONE shows that the opinion was accepted this time.
        idleUntil(() -> "DONE".equals(state("T1")));

        JsonArray opinions = server.receipt("T1").getAsJsonArray("opinions");
        assertEquals("Which days exactly?", opinions.get(0).getAsJsonObject().get("auditOpinion").getAsString());
        assertEquals("Ask back", opinions.get(0).getAsJsonObject().get("auditResult").getAsString());
    }

    private Dialog openFilter() {
        // The filter opens from the title bar's right view.
        activity.findViewById(R.id.tvRight).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        RecyclerView chips = filter.findViewById(R.id.filterRecyclerView);
        // Three chips, one per platform, must be bound before toggle can find them by text.
        idleUntil(() -> rows(chips) == 3);
        return filter;
    }

    private static void toggle(Dialog filter, String platform) {
        RecyclerView chips = filter.findViewById(R.id.filterRecyclerView);
        // Laying out the chip list first binds its rows, so the search by text below finds the
        // chip views.
        row(chips, 0);
        // The tests take each click to flip a chip; three clicks on a freshly opened panel leave
        // none chosen.
        withText(chips, platform).performClick();
    }

    @Test
    public void filterKeepsTheChosenPlatformsAndNoPlatformShowsTheEmptyView() {
        Dialog filter = openFilter();
        toggle(filter, "HR");
        toggle(filter, "FIN");
        filter.findViewById(R.id.tvConfirm).performClick();
        // With HR and FIN dropped, only OA stays chosen, and one to-do remains.
        idleUntil(() -> rows(todos) == 1);
        assertEquals("Expense claim: trip to Xi'an", text(row(todos, 0), R.id.tv_value));

        // reset chooses every platform again
        filter = openFilter();
        filter.findViewById(R.id.tvReset).performClick();
        filter.findViewById(R.id.tvConfirm).performClick();
        // All three to-dos come back once every platform is chosen.
        idleUntil(() -> rows(todos) == 3);

        // with no platform chosen there is nothing to ask for
        filter = openFilter();
        toggle(filter, "OA");
        toggle(filter, "HR");
        toggle(filter, "FIN");
        filter.findViewById(R.id.tvConfirm).performClick();
        // A single idle is enough here: no rows are awaited, as the empty view is expected without
        // any list answer.
        idle();
        View page = todos.getRootView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.flEmpty).getVisibility());
        // The empty view carries its own tip text.
        assertEquals("No approvals", text(page, R.id.mTvEmptyTip));
    }

    @Test
    public void platformsChosenAfterAFilterWithNoneShowTheListAgain() {
        Dialog filter = openFilter();
        toggle(filter, "OA");
        toggle(filter, "HR");
        toggle(filter, "FIN");
        filter.findViewById(R.id.tvConfirm).performClick();
        // Leaves the list on the empty view before the next filter.
        idle();

        filter = openFilter();
        // Choosing OA alone brings the list back from the empty view.
        toggle(filter, "OA");
        filter.findViewById(R.id.tvConfirm).performClick();
        idleUntil(() -> rows(todos) == 1);
        View page = todos.getRootView();
        // The refresh layout is shown again, and the empty view is hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.mRefreshLayout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.flEmpty).getVisibility());
    }

    @Test
    public void filterDatesNeedBothEndsAndDayButtonsLimitTheList() {
        Dialog filter = openFilter();
        // Opens the date picker for the start field.
        filter.findViewById(R.id.startTime).performClick();
        // the date picker opens over the filter panel; taking its date fills the start
        Button ok = pickerButton(filter.findViewById(R.id.rootView), "OK");
        ok.performClick();
        // The start field shows the picked date as a four-digit year, month and day joined with
        // hyphens.
        assertTrue(text(filter.getWindow().getDecorView(), R.id.startTime).matches("\\d{4}-\\d{2}-\\d{2}"));
        filter.findViewById(R.id.tvConfirm).performClick();
        // Confirming with a start date but no end date is refused with a toast.
        assertEquals("Please choose an end date", ShadowToast.getTextOfLatestToast());

        // The seven-day button is chosen and the panel confirmed again; the test expects the list
        // to be fetched, even though the end field was never picked.
        filter.findViewById(R.id.rbSeven).performClick();
        filter.findViewById(R.id.tvConfirm).performClick();
        // every stored to-do is older than a week
        idleUntil(() -> rows(todos) == 0);
    }

    /**
     * The same depth-first search as withText, but it matches only Buttons by label. It returns
     * null when nothing matches, so a missing OK button fails at the click.
     */
    private static Button pickerButton(View root, String label) {
        if (root instanceof Button && label.contentEquals(((Button) root).getText())) {
            return (Button) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                Button b = pickerButton(g.getChildAt(i), label);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
