/*
 * Robolectric test for the recipient picker, which starts with the choices that match the
 * remindWho number. It returns the sum of the chosen recipients under NUM once the top bar's right
 * text confirms.
 */
package cn.com.talletia.ztetask.ui;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.widget.EasyRadioButton;
import cn.com.talletia.zui.widgets.view.TopBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskRemindWhoActivityTest {

    @Test
    public void chosenRecipientsAddUpToTheirFlags() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskRemindWhoActivity.class);
        intent.putExtra("remindWho", 4);
        TaskRemindWhoActivity activity = Robolectric.buildActivity(TaskRemindWhoActivity.class, intent).setup().get();
        // Starting from 4, the person in charge is checked.
        assertTrue(((EasyRadioButton) activity.findViewById(R.id.easy_radio_manager)).isCheck());

        // This click unchecks the person in charge, and the next two check creator and members.
        activity.findViewById(R.id.easy_radio_manager).performClick();
        activity.findViewById(R.id.easy_radio_creator).performClick();
        activity.findViewById(R.id.easy_radio_member).performClick();
        ((TopBar) activity.findViewById(R.id.top_bar)).getRightTextView().performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Creator and members give 2 + 8 = 10. The default of -1 makes a missing extra fail the
        // check rather than pass as 0.
        assertEquals(10, shadowOf(activity).getResultIntent().getIntExtra(TaskRemindWhoActivity.NUM, -1));
    }
}
