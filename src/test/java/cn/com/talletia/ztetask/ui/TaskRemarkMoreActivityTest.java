/*
 * Robolectric test for the progress record list of one task, which is opened with the task id and
 * a PROGRESS_NUM. Replying to an entry opens a popup with a text field and a commit button. After
 * the reply is sent, the list gains a row and the count in the top bar title follows.
 */
package cn.com.talletia.ztetask.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.TaskTestSupport;
import cn.com.talletia.ztetask.widget.EasyRecyclerView;
import cn.com.talletia.zui.widgets.view.TopBar;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TaskRemarkMoreActivityTest {

    @Before
    public void setUp() throws Exception {
        TaskTestSupport.start();
    }

    @After
    public void tearDown() {
        TaskTestSupport.stop();
    }

    @Test
    public void replyToAProgressEntryIsShownUnderIt() throws Exception {
        // PROGRESS_NUM 1 matches the single progress entry task 1 starts with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskRemarkMoreActivity.class)
                .putExtra("taskId", 1).putExtra(TaskRemarkMoreActivity.PROGRESS_NUM, 1);
        TaskRemarkMoreActivity activity = Robolectric.buildActivity(TaskRemarkMoreActivity.class, intent).setup().get();
        RecyclerView list = ((EasyRecyclerView) activity.findViewById(R.id.easy_recycler)).getRecyclerView();
        TaskTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 1);

        View entry = TaskTestSupport.row(list, 0);
        assertEquals("张三", ((TextView) entry.findViewById(R.id.tv_name)).getText().toString());
        entry.findViewById(R.id.tv_reply).performClick();
        // The reply box is a popup window, found as the latest one Robolectric recorded.
        PopupWindow box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) box.getContentView().findViewById(R.id.et_write)).setText("Looks fine");
        box.getContentView().findViewById(R.id.tv_commit).performClick();
        // The reply is sent asynchronously, so the test waits for the second row before checking.
        TaskTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 2);

        assertEquals(2, list.getAdapter().getItemCount());
        // Child 1 of the top bar is read as its title; the count in brackets includes the reply.
        assertEquals("Progress records(2)", ((TextView) ((TopBar) activity.findViewById(R.id.top_bar)).getChildAt(1)).getText().toString());
    }
}
