/*
 * Robolectric tests for the single-value editor screens. Each screen is opened with its input
 * extras and confirmed through the right text of its top bar. Results are read back from the
 * intent the activity set as its result, under the keys each screen defines. No back end is
 * started; these tests only look at what each editor returns.
 */
package cn.com.talletia.ztetask.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.TaskTestSupport;
import cn.com.talletia.zui.widgets.view.TopBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import org.junit.Rule;
import cn.com.talletia.account.SignedIn;

/**
 * The text and choice editors the detail and create screens open for one value.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskEditorScreensTest {
    /**
     * JUnit applies the rule around every test, so each screen is built with a signed-in account.
     */
    @Rule
    public final SignedIn signedIn = new SignedIn();

    /**
     * The extras are copied onto an explicit intent for the screen class, so a caller passes only
     * the values the editor reads.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The right text of the top bar is the confirm action in every editor tested here.
     */
    private static void done(Activity activity) {
        ((TopBar) activity.findViewById(R.id.top_bar)).getRightTextView().performClick();
    }

    @Test
    public void descriptionEditorReturnsTheTrimmedText() {
        TaskAddDesActivity activity = open(TaskAddDesActivity.class, new Intent()
                .putExtra("key_task_des", "").putExtra("key_max_length", 20));
        EditText edit = activity.findViewById(R.id.et_task_add_des);
        // While the text is empty, the confirm action starts disabled.
        assertFalse(((TopBar) activity.findViewById(R.id.top_bar)).getRightTextView().isEnabled());

        // Leading and trailing spaces are trimmed before return: "  Order the chairs " comes back
        // as "Order the chairs".
        edit.setText("  Order the chairs ");
        done(activity);

        assertEquals("Order the chairs", shadowOf(activity).getResultIntent().getStringExtra("intent_string_extra_data"));
    }

    @Test
    public void contentEditorKeepsAnEmptyTextFromTheCaller() {
        TaskEditContentActivity activity = open(TaskEditContentActivity.class, new Intent()
                .putExtra("key_src_content", "Old").putExtra("key_content_max", 50));
        ((EditText) activity.findViewById(R.id.et_edit_content)).setText("   ");
        done(activity);

        ShadowActivity shadow = shadowOf(activity);
        // A blank replacement for existing text sets no result and leaves the screen open, so the
        // caller keeps its "Old" value.
        assertNull(shadow.getResultIntent());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void extendedTextFieldComesBackWithItsKey() {
        // The flag extra names the field being edited and comes back beside the text, so the
        // caller can tell which field the text belongs to.
        TaskTextEditActivity activity = open(TaskTextEditActivity.class, new Intent()
                .putExtra("title", "Budget").putExtra("content", "100").putExtra("flag", "col_budget").putExtra("maxLen", 10));
        ((EditText) activity.findViewById(R.id.et_content)).setText("250");
        done(activity);

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("250", result.getStringExtra(TaskTextEditActivity.TASK_EDIT_TEXT));
        assertEquals("col_budget", result.getStringExtra(TaskTextEditActivity.TASK_EDIT_FLAG));
    }

    @Test
    public void dropDownFieldReturnsTheTappedOption() {
        TaskExtendDropDownActivity activity = open(TaskExtendDropDownActivity.class, new Intent()
                .putStringArrayListExtra("options", new ArrayList<>(Arrays.asList("Low", "High")))
                .putExtra("selectValue", "Low").putExtra("flag", "col_risk"));
        RecyclerView list = activity.findViewById(R.id.recycler);
        // TaskTestSupport.row gives the view at position 1, the "High" option; tapping it replaces
        // the preselected "Low".
        View high = TaskTestSupport.row(list, 1);
        high.performClick();
        done(activity);

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("High", result.getStringExtra(TaskExtendDropDownActivity.TASK_EXTEND_LIST_VALUE));
        assertEquals("col_risk", result.getStringExtra(TaskExtendDropDownActivity.TASK_EXTEND_LIST_FLAG));
    }

    @Test
    public void progressTextEditorReturnsTheText() {
        TaskProgressTxtEditActivity activity = open(TaskProgressTxtEditActivity.class, new Intent().putExtra("taskId", 1));
        ((EditText) activity.findViewById(R.id.et_content)).setText("Halfway");
        done(activity);

        // Only a task id is passed in, and the typed text comes back with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Halfway", shadowOf(activity).getResultIntent().getStringExtra(TaskProgressTxtEditActivity.TASK_EDIT_PROGRESS_TXT));
    }
}
