/*
 * Robolectric tests for the help request screen, which is handed a TaskHelpInfo as an extra and
 * shows a warning or an urgent fragment for it. A person in charge types into the warning fragment
 * and confirms. The result then carries a TaskHelpInfo with the yellow status and the typed
 * remark. A reader of an existing urgent request sees its remark and no close control.
 */
package cn.com.talletia.ztetask.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.TaskTestSupport;
import cn.com.talletia.ztetask.entity.TaskHelpInfo;
import cn.com.talletia.zui.widgets.view.TopBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskHelpActivityTest {

    /**
     * The info travels as a serializable extra under "taskHelpInfo", the same kind of object the
     * result returns under DATA.
     */
    private static TaskHelpActivity open(TaskHelpInfo info) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskHelpActivity.class);
        intent.putExtra("taskHelpInfo", info);
        return Robolectric.buildActivity(TaskHelpActivity.class, intent).setup().get();
    }

    @Test
    public void personInChargeAsksForHelpWithAWarning() throws Exception {
        // as the server sends it for a person in charge, with no help asked yet
        TaskHelpInfo info = new Gson().fromJson("{\"is_close\":true,\"edit_permission\":true}", TaskHelpInfo.class);
        TaskHelpActivity activity = open(info);
        // The fragment's edit field is null until its view exists, so the test waits for it before
        // typing.
        TaskTestSupport.idleUntil(() -> activity.warnFragment.et_content != null);

        activity.warnFragment.et_content.setText("Two languages are late");
        ((TopBar) activity.findViewById(R.id.top_bar)).getRightTextView().performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        TaskHelpInfo asked = (TaskHelpInfo) shadowOf(activity).getResultIntent().getSerializableExtra(TaskHelpActivity.DATA);
        assertEquals(TaskHelpActivity.STATUS_YELLOW, asked.getStatus());
        // contains rather than equals, since the returned remark may hold more than the typed
        // text.
        assertTrue(asked.getRemark(), asked.getRemark().contains("Two languages are late"));
    }

    @Test
    public void othersReadTheUrgentRequest() throws Exception {
        TaskHelpInfo info = new TaskHelpInfo();
        // Built directly rather than parsed, with status 3 and a remark.
        info.setStatus(3);
        info.setRemark("Need a translator");
        TaskHelpActivity activity = open(info);
        TaskTestSupport.idleUntil(() -> activity.urgentFragment.getView() != null);

        assertEquals(View.GONE, activity.findViewById(R.id.easy_close).getVisibility());
        TextView shown = activity.urgentFragment.getView().findViewById(R.id.tv_content);
        assertEquals("Need a translator", shown.getText().toString());
    }
}
