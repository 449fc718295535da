/*
 * Robolectric tests drive the task detail screen against the task data that TaskTestSupport.start
 * serves. Each test opens the screen through an intent that carries only the task id. Loading
 * finishes asynchronously, so each test waits with TaskTestSupport.idleUntil on a view condition
 * before it asserts. The cases are a full task view, an unknown id that ends in a toast and a
 * closed screen, the chosen circle being handed to the add sub task screen, and deletion from the
 * more menu.
 */
package cn.com.talletia.ztetask.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.TaskTestSupport;
import cn.com.talletia.ztetask.entity.ChatSpaceInfo;
import cn.com.talletia.ztetask.widget.TaskItemLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskDetailActivityNewTest {

    /**
     * Started before every test and stopped in tearDown, so each screen is opened against a
     * running back end and no test leaves one behind.
     */
    @Before
    public void setUp() throws Exception {
        TaskTestSupport.start();
    }

    @After
    public void tearDown() {
        TaskTestSupport.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, so its load has begun when this
     * returns; callers still have to wait for the results to appear.
     */
    private static TaskDetailActivityNew open(int taskId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivityNew.class);
        intent.putExtra(TaskDetailActivityNew.KEY_TASK_ID, taskId);
        return Robolectric.buildActivity(TaskDetailActivityNew.class, intent).setup().get();
    }

    @Test
    public void showsTheTaskItsSubTasksDocumentsAndProgress() throws Exception {
        TaskDetailActivityNew activity = open(1);
        TextView name = activity.findViewById(R.id.task_name);
        LinearLayout subs = activity.findViewById(R.id.task_sub);
        TaskItemLayout annex = activity.findViewById(R.id.task_annex);
        RecyclerView progress = activity.findViewById(R.id.recycler);
        // Each view asserted below is waited on here: sub tasks, annex count and progress list.
        // Waiting on only one of them could leave the others still empty when they are read.
        TaskTestSupport.idleUntil(() -> subs.getChildCount() > 0 && annex.getcountView().getText().toString().startsWith("1")
                && progress.getAdapter() != null && progress.getAdapter().getItemCount() > 0);

        assertEquals("Write the release notes", name.getText().toString());
        assertEquals("张三", ((TaskItemLayout) activity.findViewById(R.id.task_manager)).getcontentViewTv().getText().toString());
        assertEquals("李四", ((TaskItemLayout) activity.findViewById(R.id.task_member)).getcontentViewTv().getText().toString());
        // The sub task's title is read from the row's count view, not from its content view.
        assertEquals("Proofread the notes", ((TaskItemLayout) subs.getChildAt(0)).getcountView().getText().toString());
        assertEquals("1 files", annex.getcountView().getText().toString());
        // Task 1 is stored at 40 percent, the same value the progress bar editor test waits for.
        assertEquals("Progress: 40%", ((TextView) activity.findViewById(R.id.tv_progress_percent)).getText().toString());
        assertEquals(1, progress.getAdapter().getItemCount());
        assertTrue(activity.findViewById(R.id.tv_write).isShown());
    }

    @Test
    public void unknownTaskShowsTheServersAnswerAndCloses() throws Exception {
        TaskDetailActivityNew activity = open(99);
        TaskTestSupport.idleUntil(activity::isFinishing);

        // Only the end of the toast is compared, so a prefix the screen adds before the server's
        // message does not matter; the toast text also serves as the failure message.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("task 99 does not exist"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewSubTaskGoesToTheCircleChosenForTheTask() throws Exception {
        TaskDetailActivityNew activity = open(4);
        TextView name = activity.findViewById(R.id.task_name);
        // Task 4 has the name shown as task 1's sub task, so the wait ends once task 4's own
        // detail has loaded.
        TaskTestSupport.idleUntil(() -> "Proofread the notes".equals(name.getText().toString()));
        activity.findViewById(R.id.task_space).performClick();
        ChatSpaceInfo space = new ChatSpaceInfo();
        space.setId("space-1");
        space.setChName("Release 2.0");
        // getNextStartedActivity consumes the picker's intent. Feeding it back as RESULT_OK with a
        // space under SpaceRespInfo acts as the user choosing a circle, so the next started intent
        // read below is the add sub task screen.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("SpaceRespInfo", space));

        // The right image of the top bar opens the more menu as a popup window, which Robolectric
        // records as the latest popup.
        activity.top_bar.getRightImageView().performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.tv_add_sub).performClick();
        assertEquals("space-1", shadowOf(activity).getNextStartedActivity().getStringExtra("spaceId"));
    }

    @Test
    public void managerDeletesATaskWithoutSubTasksFromTheMoreMenu() throws Exception {
        // task 4 is live, has no sub tasks, and 10001 is in charge of it
        TaskDetailActivityNew activity = open(4);
        TextView name = activity.findViewById(R.id.task_name);
        TaskTestSupport.idleUntil(() -> "Proofread the notes".equals(name.getText().toString()));

        activity.top_bar.getRightImageView().performClick();
        View delete = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.delete);
        // Delete is expected to be offered here because the user is in charge and the task has no
        // sub tasks.
        assertEquals(View.VISIBLE, delete.getVisibility());

        delete.performClick();
        // The delete completes asynchronously and ends by finishing the screen, which is what the
        // wait detects.
        TaskTestSupport.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
