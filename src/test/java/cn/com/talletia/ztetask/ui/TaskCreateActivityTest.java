/*
 * Tests task creation against the task server, signed in as 10001. The open helper passes the
 * parent id: 0 for a top-level task, otherwise the parent's id. Submit is enabled once a name is
 * entered. After the screen finishes, the created TaskInfo is taken from the result under
 * "task_add" and read back from the server. A top-level task has the signed-in user as its first
 * manager. A sub-task records its parent, and the parent's child count grows.
 */
package cn.com.talletia.ztetask.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.TaskTestSupport;
import cn.com.talletia.ztetask.entity.TaskDetailInfo;
import cn.com.talletia.ztetask.entity.TaskInfo;
import cn.com.talletia.zui.widgets.view.TopBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import org.junit.Rule;
import cn.com.talletia.account.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class TaskCreateActivityTest {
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

    /**
     * The parent id travels in the "parentId" extra.
     */
    private static TaskCreateActivity open(int parentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskCreateActivity.class);
        intent.putExtra("parentId", parentId);
        return Robolectric.buildActivity(TaskCreateActivity.class, intent).setup().get();
    }

    @Test
    public void createsTheTaskWithTheUserInCharge() throws Exception {
        TaskCreateActivity activity = open(0);
        TopBar bar = activity.findViewById(R.id.top_bar);
        // Submit is disabled while the name is empty.
        assertFalse(bar.getRightTextView().isEnabled());

        ((EditText) activity.findViewById(R.id.et_name)).setText("Book the hall");
        assertTrue(bar.getRightTextView().isEnabled());
        bar.getRightTextView().performClick();
        // Creating runs off the main thread, so the test polls until the screen finishes.
        TaskTestSupport.idleUntil(activity::isFinishing);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result intent carries the created task, with the id the server gave it, under
        // "task_add".
        TaskInfo created = (TaskInfo) shadow.getResultIntent().getSerializableExtra("task_add");
        assertEquals("Book the hall", created.getName());
        TaskDetailInfo stored = TaskTestSupport.detail(created.getId());
        assertEquals("Book the hall", stored.getName());
        // The creator, user 10001, becomes the first manager.
        assertEquals("10001", stored.getManagers().get(0).getNo());
    }

    @Test
    public void subTaskGoesUnderItsParent() throws Exception {
        TaskCreateActivity activity = open(1);
        ((EditText) activity.findViewById(R.id.et_name)).setText("Check the spelling");
        ((TopBar) activity.findViewById(R.id.top_bar)).getRightTextView().performClick();
        TaskTestSupport.idleUntil(activity::isFinishing);

        TaskInfo created = (TaskInfo) shadowOf(activity).getResultIntent().getSerializableExtra("task_add");
        // The new task is stored under parent 1.
        assertEquals(1, TaskTestSupport.detail(created.getId()).getParentId());
        // The count of 2 includes the sub-task just created.
        assertEquals(2, TaskTestSupport.detail(1).getChildrenNum());
    }
}
