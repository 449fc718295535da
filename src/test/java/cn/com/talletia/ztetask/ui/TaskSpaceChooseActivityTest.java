/*
 * Checks the space picker under Robolectric, with TaskTestSupport started before each test and
 * stopped after it. The test waits until the list's adapter has rows, checks the first row's name
 * and clicks it. It then checks that the activity finished with RESULT_OK and carries that space
 * back in its result.
 */
package cn.com.talletia.ztetask.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.TaskTestSupport;
import cn.com.talletia.ztetask.entity.ChatSpaceInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskSpaceChooseActivityTest {

    @Before
    public void setUp() throws Exception {
        TaskTestSupport.start();
    }

    @After
    public void tearDown() {
        TaskTestSupport.stop();
    }

    @Test
    public void listsTheUsersSpacesAndReturnsTheChosenOne() throws Exception {
        TaskSpaceChooseActivity activity = Robolectric.buildActivity(TaskSpaceChooseActivity.class).setup().get();
        ListView spaces = activity.findViewById(R.id.mListview);
        // idleUntil runs the main looper until the adapter reports a row; reading row 0 before
        // that could find an empty adapter.
        TaskTestSupport.idleUntil(() -> spaces.getAdapter().getCount() > 0);

        // getView with a null convertView builds a new row that is not attached to the list, but
        // the click below still reaches the listener the adapter set on it.
        View row = spaces.getAdapter().getView(0, null, spaces);
        assertEquals("Release 2.0", ((TextView) row.findViewById(R.id.spaceName)).getText().toString());
        row.findViewById(R.id.itemSpaceSeachLayout).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The space comes back as a Serializable extra under "SpaceRespInfo", the key the picker's
        // caller reads.
        ChatSpaceInfo chosen = (ChatSpaceInfo) shadowOf(activity).getResultIntent().getSerializableExtra("SpaceRespInfo");
        assertEquals("space-1", chosen.getId());
    }
}
