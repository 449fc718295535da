/*
 * Tests the task acceptance screen. Before each test the task server is started with fresh data
 * and user 10001 is signed in, and both are undone afterwards. The first test shows the top bar's
 * submit action staying disabled until the pass option is chosen. Submitting then closes the
 * screen with RESULT_OK, and the server marks task 1 finished with a current value of 100. The
 * second test shows the screen closing at once when it is given no task.
 */
package cn.com.talletia.ztetask.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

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
import cn.com.talletia.ztetask.entity.request.TaskAcceptanceRequest;
import cn.com.talletia.zui.widgets.view.TopBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskAcceptanceActivityTest {

    @Before
    public void setUp() throws Exception {
        TaskTestSupport.start();
    }

    @After
    public void tearDown() {
        TaskTestSupport.stop();
    }

    @Test
    public void passedAcceptanceFinishesTheTask() throws Exception {
        TaskAcceptanceRequest request = new TaskAcceptanceRequest();
        // Task 1 is part of the server's seed data.
        request.setTaskId(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskAcceptanceActivity.class);
        // The screen reads its request from the extra named "taskAcceptanceRequest".
        intent.putExtra("taskAcceptanceRequest", request);
        TaskAcceptanceActivity activity = Robolectric.buildActivity(TaskAcceptanceActivity.class, intent).setup().get();
        TopBar bar = activity.findViewById(R.id.top_bar);
        // Submit is disabled until an acceptance result is chosen.
        assertFalse(bar.getRightTextView().isEnabled());

        ((RadioButton) activity.findViewById(R.id.rb_acceptance_pass)).setChecked(true);
        assertTrue(bar.getRightTextView().isEnabled());
        ((EditText) activity.findViewById(R.id.et_remark)).setText("All good");
        bar.getRightTextView().performClick();
        // Submitting runs a request off the main thread, so the test polls until the screen
        // finishes.
        TaskTestSupport.idleUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        TaskDetailInfo stored = TaskTestSupport.detail(1);
        // These values are read back from the server, not from the screen.
        assertTrue(stored.isStatusFinish());
        assertEquals(100, stored.getCurrentValue());
    }

    @Test
    public void withoutATaskTheScreenCloses() {
        // Built without an intent extra, so there is no request to accept.
        TaskAcceptanceActivity activity = Robolectric.buildActivity(TaskAcceptanceActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
