/*
 * Tests a to-do's detail screen as the approval main screen opens it. setUp starts the local
 * approval server, opens the main screen through ApprovalMainActivityTest and waits for its to-do
 * list to hold three rows. A test taps a row, takes the intent that the main screen started for a
 * result, and builds the detail activity from that intent. The detail counts as ready once its
 * operation bar has buttons. Operations are pressed by their button text, and the server's receipt
 * for the to-do shows what was sent. Results are handed back to the main screen with
 * receiveResult.
 */
package cn.com.talletia.approval;

import static cn.com.talletia.approval.ApprovalTestSupport.idleUntil;
import static cn.com.talletia.approval.ApprovalTestSupport.row;
import static cn.com.talletia.approval.ApprovalTestSupport.rows;
import static cn.com.talletia.approval.ApprovalTestSupport.text;
import static cn.com.talletia.approval.ApprovalTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.approval.entity.NextApprover;
import cn.com.talletia.approval.ui.ApprovalMainActivity;
import cn.com.talletia.approval.ui.activity.ApproveTodoDetailActivity;
import cn.com.talletia.approval.ui.activity.ApproverNextActivity;
import cn.com.talletia.approval.ui.dialog.ApproveNetErrorDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import standin.approvalserver.ApprovalServer;
import org.junit.Rule;
import cn.com.talletia.account.SignedIn;

/** A to-do's detail, opened from its row in the to-do list. */
@RunWith(RobolectricTestRunner.class)
public class ApproveTodoDetailActivityTest {
    @Rule
    public final SignedIn signedIn = new SignedIn();

    private ApprovalServer server;
    /**
     * Shared by every test: the main screen, and its first list, which holds the to-dos.
     */
    private ApprovalMainActivity main;
    private RecyclerView todos;

    @Before
    public void setUp() throws Exception {
        server = ApprovalTestSupport.startServer();
        main = ApprovalMainActivityTest.open();
        todos = ApprovalMainActivityTest.list(main, 0);
        // Three rows mean the to-do answer has been laid out; tapping earlier could find no row at
        // the position.
        idleUntil(() -> rows(todos) == 3);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the to-do's row (T2, T3, T1 from the top) and opens the screen it asks for. */
    private ShadowActivity.IntentForResult tapRow(int position) {
        row(todos, position).findViewById(R.id.ll_approvetodo).performClick();
        // Robolectric only records the started intent, so each test builds the detail activity
        // from it itself.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    private static ApproveTodoDetailActivity openDetail(Intent intent) {
        ApproveTodoDetailActivity detail = Robolectric.buildActivity(ApproveTodoDetailActivity.class, intent).setup().get();
        // A non-empty operation bar is taken as the sign that the detail has loaded.
        idleUntil(() -> ((LinearLayout) detail.findViewById(R.id.ll_operate)).getChildCount() > 0);
        return detail;
    }

    private static void operate(Activity detail, String name) {
        // withText returns null when no view carries the text, so a missing operation fails here
        // with a NullPointerException.
        withText(detail.findViewById(R.id.ll_operate), name).performClick();
    }

    @Test
    public void showsTheToDoAndAgreeingClosesItAndRefreshesTheList() {
        ShadowActivity.IntentForResult started = tapRow(2);
        // The main screen asks with request code 10088; the same intent is used later to hand the
        // result back.
        assertEquals(10088, started.requestCode);
        assertEquals("T1", started.intent.getStringExtra("id"));
        ApproveTodoDetailActivity detail = openDetail(started.intent);
        View screen = detail.getWindow().getDecorView();

        assertEquals("Li Si10002", text(screen, R.id.tv_username));
        RecyclerView content = detail.findViewById(R.id.lv_content);
        assertEquals(2, rows(content));
        assertEquals("Annual leave", text(row(content, 0), R.id.tv_value));
        RecyclerView attachs = detail.findViewById(R.id.lv_attachs);
        assertEquals("leave-form.pdf", text(row(attachs, 0), R.id.tv_file_name));
        // A size is shown in megabytes with two decimals.
        assertEquals("1.00MB", text(row(attachs, 0), R.id.tv_file_size));
        // T1 offers three operations, one button each.
        assertEquals(3, ((LinearLayout) detail.findViewById(R.id.ll_operate)).getChildCount());

        operate(detail, "Agree");
        // Finishing is the wait condition, because the test expects the detail to close once the
        // agree answer is back.
        idleUntil(detail::isFinishing);
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        assertEquals("DONE", server.receipt("T1").get("state").getAsString());
        ShadowActivity shadowDetail = shadowOf(detail);
        // RESULT_OK is what tells the main screen to reload.
        assertEquals(Activity.RESULT_OK, shadowDetail.getResultCode());

        // the approval screen takes the result and asks for its to-dos again
        shadowOf(main).receiveResult(started.intent, shadowDetail.getResultCode(), shadowDetail.getResultIntent());
        // Two rows left means the new answer no longer holds T1.
        idleUntil(() -> rows(todos) == 2);
    }

    @Test
    public void operationsNeedTheirOpinionRequiredFieldsAndNextApprover() {
        // T1 is the third row.
        ApproveTodoDetailActivity t1 = openDetail(tapRow(2).intent);
        operate(t1, "Reject");
        assertEquals("Please enter your opinion", ShadowToast.getTextOfLatestToast());
        // Cleared so that the next assertion cannot pass on the toast left by Reject.
        ShadowToast.reset();
        operate(t1, "Ask back");
        // Ask back is refused in the same way when no opinion has been typed.
        assertEquals("Please enter your opinion", ShadowToast.getTextOfLatestToast());

        // T2, the first row, has a required field and needs a next approver.
        ApproveTodoDetailActivity t2 = openDetail(tapRow(0).intent);
        View screen = t2.getWindow().getDecorView();
        assertEquals(View.VISIBLE, t2.findViewById(R.id.rlNextApprover).getVisibility());
        assertEquals("Bank transfer", text(screen, R.id.tv_droplist_value));
        operate(t2, "Agree");
        // The required field is checked before the next approver, so it is filled next to reach
        // the second check.
        assertEquals("Please fill in every required field", ShadowToast.getTextOfLatestToast());

        ((EditText) t2.findViewById(R.id.et_value)).setText("B-42");
        operate(t2, "Agree");
        assertEquals("Please choose the next approver", ShadowToast.getTextOfLatestToast());

        // the next approver is chosen on the chooser screen
        t2.findViewById(R.id.rlNextApprover).performClick();
        // The chooser is started for a result, with the offered people in the chosen_datas extra.
        ShadowActivity.IntentForResult chooser = shadowOf(t2).getNextStartedActivityForResult();
        assertEquals(ApproverNextActivity.class.getName(), chooser.intent.getComponent().getClassName());
        ArrayList<?> offered = (ArrayList<?>) chooser.intent.getSerializableExtra("chosen_datas");
        // T2 offers two people; the second is picked.
        assertEquals(2, offered.size());
        NextApprover qian = (NextApprover) offered.get(1);
        Bundle picked = new Bundle();
        picked.putSerializable("NextApprover", qian);
        // The pick comes back under the NextApprover key, the same shape that the chooser's
        // single-choice result has.
        shadowOf(t2).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtras(picked));
        // The picked person's name now shows beside the next-approver row.
        assertEquals("Qian Qi", text(screen, R.id.tvNextApprover));

        operate(t2, "Agree");
        idleUntil(t2::isFinishing);
        JsonObject record = server.receipt("T2").getAsJsonArray("opinions").get(1).getAsJsonObject();
        // The second opinion in T2's receipt is the one just sent; its first result entry carries
        // the picked person's number.
        assertEquals("10005", record.getAsJsonArray("resultList").get(0).getAsJsonObject().get("labelValue").getAsString());
        assertTrue(t2.isFinishing());
    }

    @Test
    public void agreeingNeedsAsManyArbitratorsAsTheWidgetAsksFor() throws Exception {
        // The intent is taken while the first server still runs, since the row list came from it.
        Intent intent = tapRow(2).intent;
        // T1 served again with a widget asking for exactly two arbitrators
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(ApprovalServer.DEFAULT_SEED)), "UTF-8")).getAsJsonObject();
        seed.getAsJsonArray("todos").get(0).getAsJsonObject().add("extendControl",
                JsonParser.parseString("[{\"controlTitle\":\"Arbitrators\",\"controlType\":\"checkboxperson\",\"inputType\":\"2\"}]"));
        // The edited seed goes to a temporary file, because the server is started from a file.
        File file = File.createTempFile("approvals", ".json");
        Files.write(file.toPath(), seed.toString().getBytes("UTF-8"));
        server.stop();
        // Restarted on the same default port with the edited copy, so the detail built next loads
        // the changed to-do.
        server = ApprovalServer.start(ApprovalServer.DEFAULT_PORT, file);
        ApproveTodoDetailActivity detail = openDetail(intent);

        operate(detail, "Agree");
        // No arbitrator was picked, and the test expects an ApproveNetErrorDialog to be the latest
        // dialog shown.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ApproveNetErrorDialog);
    }

    @Test
    public void anUnreachableServerEndsTheLoadingWithTheNetworkTip() {
        Intent intent = tapRow(2).intent;
        // Stopped after the tap, so the row list is intact while the detail request fails.
        server.stop();
        ApproveTodoDetailActivity detail = Robolectric.buildActivity(ApproveTodoDetailActivity.class, intent).setup().get();
        // The operation bar is not awaited here; the hidden loading bar marks the end of the
        // failed load.
        idleUntil(() -> detail.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
        assertEquals(detail.getString(R.string.tip_bad_network_connect), ShadowToast.getTextOfLatestToast());
    }
}
