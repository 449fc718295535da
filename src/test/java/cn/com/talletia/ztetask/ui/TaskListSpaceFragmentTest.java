/*
 * Robolectric test for the space task list fragment, which is created for a space id and added to
 * a bare AppCompatActivity. Once the tasks load from the TaskTestSupport back end, the test counts
 * the rows and reads the name in the first.
 */
package cn.com.talletia.ztetask.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.TaskTestSupport;
import cn.com.talletia.ztetask.widget.EasyRecyclerView;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TaskListSpaceFragmentTest {

    @Before
    public void setUp() throws Exception {
        TaskTestSupport.start();
    }

    @After
    public void tearDown() {
        TaskTestSupport.stop();
    }

    @Test
    public void listsTheOpenTasksOfTheSpacesProject() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TaskListSpaceFragment fragment = TaskListSpaceFragment.getInstanceSpace("space-1");
        // commitNow attaches the fragment synchronously, so getView on the next line is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = ((EasyRecyclerView) fragment.getView().findViewById(R.id.easy_recycler)).getRecyclerView();
        // The adapter starts empty and fills asynchronously, so the wait holds until at least one
        // row has arrived.
        TaskTestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 0);

        // the space's project holds tasks 1, 2 and 4, all in progress
        assertEquals(3, list.getAdapter().getItemCount());
        // The first row is task 1.
        View first = TaskTestSupport.row(list, 0);
        assertEquals("Write the release notes", ((TextView) first.findViewById(R.id.tv_task_name)).getText().toString());
    }
}
