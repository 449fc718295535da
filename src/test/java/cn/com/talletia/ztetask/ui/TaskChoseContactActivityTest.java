/*
 * Tests the contact picker for tasks, with the task server and sign-in set up fresh before each
 * test and torn down after. The first test types a search, waits for the results, selects the one
 * match and confirms. The screen returns RESULT_OK with the chosen contacts as a serializable list
 * under CHOSE_LIST. The second test confirms with nobody chosen, which shows a prompt toast and
 * leaves the screen open.
 */
package cn.com.talletia.ztetask.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.com.talletia.app.base.data.api.model.ContactInfo;
import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.TaskTestSupport;
import cn.com.talletia.zui.widgets.view.TopBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskChoseContactActivityTest {

    @Before
    public void setUp() throws Exception {
        TaskTestSupport.start();
    }

    @After
    public void tearDown() {
        TaskTestSupport.stop();
    }

    @Test
    public void searchedPersonIsChosen() throws Exception {
        TaskChoseContactActivity activity = Robolectric.buildActivity(TaskChoseContactActivity.class).setup().get();
        // seachListView holds the search results, separate from the screen's other lists.
        ListView found = activity.findViewById(R.id.seachListView);

        ((EditText) activity.findViewById(R.id.seachEdit)).setText("li");
        // The search runs after a delay and over the network. idleUntil moves the main looper's
        // clock and polls until results arrive, for at most 10 s.
        TaskTestSupport.idleUntil(() -> found.getAdapter().getCount() > 0);

        // The test data gives exactly one person for "li".
        assertEquals(1, found.getAdapter().getCount());
        View row = found.getAdapter().getView(0, null, found);
        assertTrue(((TextView) row.findViewById(R.id.item_contact_detail_name)).getText().toString().startsWith("李四"));
        // The click goes to the row's rl_root view, which is where selection is handled, before
        // confirming in the top bar.
        row.findViewById(R.id.rl_root).performClick();
        ((TopBar) activity.findViewById(R.id.top_bar)).getRightTextView().performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result is a serialized list, hence the unchecked cast.
        List<ContactInfo> chosen = (List<ContactInfo>) shadowOf(activity).getResultIntent()
                .getSerializableExtra(TaskChoseContactActivity.CHOSE_LIST);
        assertEquals("10002", chosen.get(0).getEmployeeShortId());
    }

    @Test
    public void nobodyChosenAsksForAPerson() {
        TaskChoseContactActivity activity = Robolectric.buildActivity(TaskChoseContactActivity.class).setup().get();
        ((TopBar) activity.findViewById(R.id.top_bar)).getRightTextView().performClick();

        assertEquals(activity.getString(R.string.task_create_tips), ShadowToast.getTextOfLatestToast());
        // Without a choice the screen does not finish.
        assertEquals(false, activity.isFinishing());
    }
}
