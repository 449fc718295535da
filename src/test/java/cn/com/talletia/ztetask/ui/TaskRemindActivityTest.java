/*
 * Robolectric tests for the reminder settings screen. It takes a TaskRemind extra, lets the user
 * pick when and whom to remind, and returns the edited TaskRemind under TASK_REMIND. Recipients
 * are chosen on TaskRemindWhoActivity, and its numeric result is stored as groups. getRemindTxt
 * turns such a number into recipient names.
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
import cn.com.talletia.ztetask.entity.TaskRemind;
import cn.com.talletia.ztetask.widget.TaskItemLayout;
import cn.com.talletia.zui.widgets.view.TopBar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import org.junit.Rule;
import cn.com.talletia.account.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class TaskRemindActivityTest {
    @Rule
    public final SignedIn signedIn = new SignedIn();

    private static TaskRemindActivity open(TaskRemind remind) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskRemindActivity.class);
        intent.putExtra("remind", remind);
        return Robolectric.buildActivity(TaskRemindActivity.class, intent).setup().get();
    }

    @Test
    public void dayBeforeTheEndRemindsThePersonInCharge() {
        TaskRemindActivity activity = open(new TaskRemind());

        // Choosing one day before on a fresh reminder turns it on with days 1 and 4, the person in
        // charge, as the recipients.
        activity.findViewById(R.id.easy_radio_before_one_day).performClick();
        assertEquals("In charge", ((TaskItemLayout) activity.findViewById(R.id.task_remind_who)).getcountView().getText().toString());
        ((TopBar) activity.findViewById(R.id.top_bar)).getRightTextView().performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        TaskRemind remind = (TaskRemind) shadowOf(activity).getResultIntent().getSerializableExtra(TaskRemindActivity.TASK_REMIND);
        assertEquals(1, remind.getStatus());
        assertEquals(1, remind.getDays());
        assertEquals(4, remind.getGroups());
    }

    @Test
    public void noRecipientsLeftTurnsTheReminderOffAndKeepsTheEndTime() {
        TaskRemind remind = new TaskRemind();
        remind.setStatus(1);
        remind.setDays(3);
        remind.setGroups(4);
        remind.setEndTime(1767225600000L);
        TaskRemindActivity activity = open(remind);

        activity.findViewById(R.id.task_remind_who).performClick();
        Intent whoScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskRemindWhoActivity.class.getName(), whoScreen.getComponent().getClassName());
        // A result of zero from the who screen means every recipient was cleared.
        shadowOf(activity).receiveResult(whoScreen, Activity.RESULT_OK, new Intent().putExtra(TaskRemindWhoActivity.NUM, 0));
        ((TopBar) activity.findViewById(R.id.top_bar)).getRightTextView().performClick();

        TaskRemind result = (TaskRemind) shadowOf(activity).getResultIntent().getSerializableExtra(TaskRemindActivity.TASK_REMIND);
        // With nobody to remind, both the status and the days drop to 0.
        assertEquals(0, result.getStatus());
        assertEquals(0, result.getDays());
        // the task's end time, which a custom reminder is checked against, is kept
        assertEquals(1767225600000L, result.getEndTime());
    }

    @Test
    public void recipientFlagsReadAsNames() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        // 6 reads as creator and person in charge, and 10 reads as creator and members. With 4 for
        // the person in charge, that gives 2 for creator and 8 for members, so 6 = 2 + 4 and 10 =
        // 2 + 8.
        assertEquals("Creator、In charge", TaskRemindActivity.getRemindTxt(c, 6));
        assertEquals("Creator、Members", TaskRemindActivity.getRemindTxt(c, 10));
        // 3 has no wording and yields the empty string.
        assertEquals("", TaskRemindActivity.getRemindTxt(c, 3));
    }
}
