/*
 * Drives the sub-task list with a signed-in user. A plain host activity calls
 * TaskSubActivity.start, and the intent it fires is taken from the host's shadow to build the real
 * screen. The first row is checked and clicked to open the detail screen. The add button's request
 * for a result is then given to a real TaskCreateActivity, whose saved result is handed back with
 * receiveResult, and the list's first row is redrawn to show the new sub-task.
 */
package cn.com.talletia.ztetask.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import cn.com.talletia.account.SignedIn;
import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.TaskTestSupport;
import cn.com.talletia.ztetask.entity.TaskSubInfo;
import cn.com.talletia.zui.widgets.view.TopBar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskSubActivityTest {
    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Before
    public void setUp() throws Exception {
        TaskTestSupport.start();
    }

    @After
    public void tearDown() {
        TaskTestSupport.stop();
    }

    @Test
    public void listsTheSubTasksAndOpensOne() throws Exception {
        // A bare Activity serves only as the caller, so the intent that TaskSubActivity.start
        // fires can be read from its shadow.
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        List<TaskSubInfo> subs = new ArrayList<>();
        TaskSubInfo sub = new TaskSubInfo();
        sub.setId(4);
        sub.setName("Proofread the notes");
        subs.add(sub);
        TaskSubActivity.start(detail, subs, 1, "", true, 7);
        // getNextStartedActivity takes the intent off the shadow's queue, so a later call sees
        // only later starts.
        Intent started = shadowOf(detail).getNextStartedActivity();
        // Building the screen from the captured intent hands it the same extras that start packed,
        // including the one-item list.
        TaskSubActivity activity = Robolectric.buildActivity(TaskSubActivity.class, started).setup().get();
        ListView list = activity.findViewById(R.id.lv);

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Proofread the notes", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_add).getVisibility());
        row.findViewById(R.id.tv_name).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskDetailActivityNew.class.getName(), opened.getComponent().getClassName());
        // The detail screen gets the clicked sub-task's id, 4 from setId above, as the "task_id"
        // int extra; -1 is the value read when the extra is absent.
        assertEquals(4, opened.getIntExtra("task_id", -1));

        // a sub-task saved on the create screen goes to the top, and the redraw reuses the row
        activity.findViewById(R.id.tv_task_add).performClick();
        // IntentForResult keeps the intent and its request code; the same intent is used below
        // both to build the create screen and to match the result to the request.
        ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
        TaskCreateActivity create = Robolectric.buildActivity(TaskCreateActivity.class, add.intent).setup().get();
        ((EditText) create.findViewById(R.id.et_name)).setText("Print the notes");
        ((TopBar) create.findViewById(R.id.top_bar)).getRightTextView().performClick();
        // The save finishes the create screen only after its work is done, so the looper runs
        // until isFinishing turns true before the result is read.
        TaskTestSupport.idleUntil(create::isFinishing);
        // The finished screen's result code and data are not routed back to the list here;
        // receiveResult delivers them to the list's onActivityResult.
        shadowOf(activity).receiveResult(add.intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        // Passing the earlier row as convertView tests the adapter's reuse path: the same view
        // must now show the new first sub-task, "Print the notes".
        row = list.getAdapter().getView(0, row, list);
        assertEquals("Print the notes", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
    }
}
