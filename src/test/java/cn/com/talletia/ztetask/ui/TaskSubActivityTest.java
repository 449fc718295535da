package cn.com.talletia.ztetask.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.entity.TaskSubInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskSubActivityTest {

    @Test
    public void listsTheSubTasksAndOpensOne() {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        List<TaskSubInfo> subs = new ArrayList<>();
        TaskSubInfo sub = new TaskSubInfo();
        sub.setId(4);
        sub.setName("Proofread the notes");
        subs.add(sub);
        TaskSubActivity.start(detail, subs, 1, "", true, 7);
        Intent started = shadowOf(detail).getNextStartedActivity();
        TaskSubActivity activity = Robolectric.buildActivity(TaskSubActivity.class, started).setup().get();
        ListView list = activity.findViewById(R.id.lv);

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Proofread the notes", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_add).getVisibility());
        row.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskDetailActivityNew.class.getName(), opened.getComponent().getClassName());
        assertEquals(4, opened.getIntExtra("task_id", -1));
    }
}
