/*
 * Robolectric tests for the progress bar editor, which is opened with a task id and saves through
 * the top bar's right text. The bar moves in five percent steps, but a progress extra can set a
 * value between steps. The tests check what was stored with TaskTestSupport.detail. A refused save
 * shows the server's message, cancels the result and leaves the stored value as it was.
 */
package cn.com.talletia.ztetask.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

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
import cn.com.talletia.zui.widgets.view.TopBar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskProgressBarEditActivityTest {

    @Before
    public void setUp() throws Exception {
        TaskTestSupport.start();
    }

    @After
    public void tearDown() {
        TaskTestSupport.stop();
    }

    /**
     * Only the task id is passed; the screen loads the current percent itself.
     */
    private static TaskProgressBarEditActivity open(int taskId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskProgressBarEditActivity.class);
        intent.putExtra("taskId", taskId);
        return Robolectric.buildActivity(TaskProgressBarEditActivity.class, intent).setup().get();
    }

    @Test
    public void savesTheNewValueOfTheBar() throws Exception {
        TaskProgressBarEditActivity activity = open(1);
        TextView percent = activity.findViewById(R.id.tv_progress);
        // Waiting for "40%" makes sure the stored value has reached the bar before the test moves
        // it. Bar position 11 then stands for 11 × 5 = 55 percent.
        TaskTestSupport.idleUntil(() -> "40%".equals(percent.getText().toString()));

        ((SeekBar) activity.findViewById(R.id.sb_progress)).setProgress(11);
        ((TopBar) activity.findViewById(R.id.top_bar)).getRightTextView().performClick();
        TaskTestSupport.idleUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The stored task now holds the 55 the bar was set to.
        assertEquals(55, TaskTestSupport.detail(1).getCurrentValue());
    }

    @Test
    public void untouchedBarSavesTheLoadedValueOffTheFivePercentSteps() throws Exception {
        // 33 %, as another client may report it
        Intent reported = new Intent(RuntimeEnvironment.getApplication(), TaskProgressBarEditActivity.class)
                .putExtra("taskId", 1).putExtra("progress", 33);
        // A first screen given the progress extra 33 saves that value unchanged, leaving task 1 at
        // a percent between steps.
        TaskProgressBarEditActivity other = Robolectric.buildActivity(TaskProgressBarEditActivity.class, reported).setup().get();
        ((TopBar) other.findViewById(R.id.top_bar)).getRightTextView().performClick();
        TaskTestSupport.idleUntil(other::isFinishing);

        TaskProgressBarEditActivity activity = open(1);
        TextView percent = activity.findViewById(R.id.tv_progress);
        // The reopened screen shows the loaded 33 rather than a value snapped to 30 or 35.
        TaskTestSupport.idleUntil(() -> "33%".equals(percent.getText().toString()));
        ((TopBar) activity.findViewById(R.id.top_bar)).getRightTextView().performClick();
        TaskTestSupport.idleUntil(activity::isFinishing);

        // Saving without touching the bar keeps 33 in both the label and the store, so the bar's
        // steps do not round a loaded value.
        assertEquals("33%", percent.getText().toString());
        assertEquals(33, TaskTestSupport.detail(1).getCurrentValue());
    }

    @Test
    public void refusalOfTheServerIsShownAndClosesTheScreen() throws Exception {
        // Task 2 is stored at 60 percent, and its save is refused for this user.
        TaskProgressBarEditActivity activity = open(2);
        TextView percent = activity.findViewById(R.id.tv_progress);
        TaskTestSupport.idleUntil(() -> "60%".equals(percent.getText().toString()));

        ((TopBar) activity.findViewById(R.id.top_bar)).getRightTextView().performClick();
        TaskTestSupport.idleUntil(activity::isFinishing);

        // The toast carries the server's refusal word for word.
        assertEquals("only a person in charge or the creator may report progress", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // The refused save leaves the stored 60 unchanged.
        assertEquals(60, TaskTestSupport.detail(2).getCurrentValue());
    }
}
