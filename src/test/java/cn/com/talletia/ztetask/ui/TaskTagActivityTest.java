/*
 * Checks the tag picker. The screen is opened with one current tag in a "tags" extra, and the test
 * waits until the hot-tag layout holds two children from the server. It taps the second hot tag
 * and then the top bar's right text, and reads the chosen tags from the result. The existing tag
 * is expected to stay first and the tapped one to follow it.
 */
package cn.com.talletia.ztetask.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.TaskTestSupport;
import cn.com.talletia.ztetask.entity.TaskTag;
import cn.com.talletia.ztetask.widget.EasyFlowLayout;
import cn.com.talletia.zui.widgets.view.TopBar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskTagActivityTest {

    @Before
    public void setUp() throws Exception {
        TaskTestSupport.start();
    }

    @After
    public void tearDown() {
        TaskTestSupport.stop();
    }

    @Test
    public void hotTagJoinsTheTasksTags() throws Exception {
        TaskTag release = new TaskTag();
        release.setName("release");
        ArrayList<TaskTag> tags = new ArrayList<>();
        tags.add(release);
        // ArrayList is Serializable, so putExtra stores the list under "tags", the same key that
        // the result is read from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskTagActivity.class);
        intent.putExtra("tags", tags);
        TaskTagActivity activity = Robolectric.buildActivity(TaskTagActivity.class, intent).setup().get();
        EasyFlowLayout hot = activity.findViewById(R.id.flowLayout_exist);
        // Waiting for exactly two children waits for the server's answer and also fixes the length
        // of the hot list.
        TaskTestSupport.idleUntil(() -> hot.getChildCount() == 2);

        // the server ranks the tags by use: "release" is on two tasks, "i18n" on one
        assertEquals("release", ((TextView) hot.getChildAt(0)).getText().toString());
        // Child 1 is the second hot tag, "i18n" by the ranking above; tapping it adds it to the
        // selection next to "release".
        hot.getChildAt(1).performClick();
        ((TopBar) activity.findViewById(R.id.top_bar)).getRightTextView().performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The extra is read back as whatever Serializable list the activity stored; the unchecked
        // cast assumes it holds TaskTag items.
        List<TaskTag> chosen = (List<TaskTag>) shadowOf(activity).getResultIntent().getSerializableExtra("tags");
        assertEquals(2, chosen.size());
        assertEquals("i18n", chosen.get(1).getName());
    }
}
