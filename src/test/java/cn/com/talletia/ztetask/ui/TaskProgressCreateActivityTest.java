/*
 * Robolectric tests for the screen that reports a new progress entry for a task. The screen first
 * checks whether the user may report, then shows either the form or a no-permission view. A report
 * sets the bar, adds a remark, confirms through the top bar and returns the sent TaskProgressInfo.
 * The tests also read the stored task through TaskTestSupport.detail to see the change arrive.
 */
package cn.com.talletia.ztetask.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.TaskTestSupport;
import cn.com.talletia.ztetask.entity.TaskDetailInfo;
import cn.com.talletia.ztetask.entity.TaskProgressInfo;
import cn.com.talletia.zui.widgets.view.TopBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskProgressCreateActivityTest {

    @Before
    public void setUp() throws Exception {
        TaskTestSupport.start();
    }

    @After
    public void tearDown() {
        TaskTestSupport.stop();
    }

    private static TaskProgressCreateActivity open(int taskId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskProgressCreateActivity.class);
        intent.putExtra("taskId", taskId);
        return Robolectric.buildActivity(TaskProgressCreateActivity.class, intent).setup().get();
    }

    @Test
    public void reportedProgressReachesTheTask() throws Exception {
        TaskProgressCreateActivity activity = open(1);
        View main = activity.findViewById(R.id.ll_main);
        // Both conditions are needed: the form shown and the no-permission view hidden together
        // mean the permission check has finished in the user's favour.
        TaskTestSupport.idleUntil(() -> main.getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.no_permission).getVisibility() == View.GONE);

        ((SeekBar) activity.findViewById(R.id.sb_task_progress)).setProgress(14);
        ((EditText) activity.findViewById(R.id.et_task_progress_remark)).setText("Second draft done");
        ((TopBar) activity.findViewById(R.id.top_bar)).getRightTextView().performClick();
        // Bar position 14 is 14 × 5 = 70 percent, the value checked both in the returned entry and
        // in the stored task.
        TaskTestSupport.idleUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        TaskProgressInfo sent = (TaskProgressInfo) shadowOf(activity).getResultIntent()
                .getSerializableExtra("intent_task_progress_info");
        assertEquals(70, sent.getCurrentValue());
        TaskDetailInfo stored = TaskTestSupport.detail(1);
        assertEquals(70, stored.getCurrentValue());
        // Task 1 starts with one progress entry, as the detail screen test counts, so this report
        // makes two.
        assertEquals(2, stored.getProgressNum());
    }

    @Test
    public void onlyAPersonInChargeMayReport() throws Exception {
        // Task 2 is the task whose progress this user may not report, as the bar editor test's
        // refusal also shows.
        TaskProgressCreateActivity activity = open(2);
        View noPermission = activity.findViewById(R.id.no_permission);
        TaskTestSupport.idleUntil(() -> noPermission.getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, activity.findViewById(R.id.ll_main).getVisibility());
        // The confirm action is disabled as well, so nothing can be sent from this state.
        assertFalse(((TopBar) activity.findViewById(R.id.top_bar)).getRightTextView().isEnabled());
    }
}
