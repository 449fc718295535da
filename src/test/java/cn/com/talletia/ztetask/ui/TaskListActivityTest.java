/*
 * Robolectric test for the task list screen, whose list is held by a TaskListFragmentNew in
 * R.id.fragment_task. The test reads the fragment's mData and mAdapter directly. Once loading from
 * the TaskTestSupport back end has filled the data, it inspects the first rendered row.
 */
package cn.com.talletia.ztetask.ui;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.TaskTestSupport;
import cn.com.talletia.ztetask.entity.TaskInfo;
import cn.com.talletia.ztetask.widget.EasyRecyclerView;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TaskListActivityTest {

    @Before
    public void setUp() throws Exception {
        TaskTestSupport.start();
    }

    @After
    public void tearDown() {
        TaskTestSupport.stop();
    }

    private static TaskListFragmentNew open() {
        TaskListActivity activity = Robolectric.buildActivity(TaskListActivity.class).setup().get();
        // The fragment is looked up by its container id after setup, so it is attached by the time
        // the test reads it.
        return (TaskListFragmentNew) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_task);
    }

    /**
     * Collects the task names in list order so the whole list can be compared as one string.
     */
    private static List<String> names(TaskListFragmentNew fragment) {
        List<String> names = new ArrayList<>();
        for (TaskInfo info : fragment.mData) {
            names.add(info.getName());
        }
        return names;
    }

    @Test
    public void listsTheOpenTasksInTheUsersCharge() throws Exception {
        TaskListFragmentNew fragment = open();
        TaskTestSupport.idleUntil(() -> !fragment.mData.isEmpty());

        // List.toString joins the names with ", " inside brackets, so both the names and their
        // order are checked.
        assertEquals("[Write the release notes, Proofread the notes]", names(fragment).toString());
        assertEquals(2, fragment.mAdapter.getItemCount());
        EasyRecyclerView list = fragment.getView().findViewById(R.id.easy_recycler);
        View row = TaskTestSupport.row(list.getRecyclerView(), 0);
        // The label puts a full-width colon before the name.
        assertEquals("In charge：张三", ((TextView) row.findViewById(R.id.tv_task_charge)).getText().toString());
        assertEquals("40%", ((TextView) row.findViewById(R.id.tv_task_progress_info)).getText().toString());
    }
}
