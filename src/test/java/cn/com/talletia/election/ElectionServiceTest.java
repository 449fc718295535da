/*
 * Runs the contact picker flow from the task create screen. setUp starts the task support,
 * initialises MainService and DatabaseService, and signs user 10001 into the IM engine; tearDown
 * undoes this in reverse order. Each test opens TaskCreateActivity, taps a manager or member icon,
 * and drives the company contact picker by searching and tapping rows. It then passes the picker's
 * result back through the activity shadow, saves the task, and reads the stored detail by its id.
 * Assertions compare the employee numbers saved as managers and members, in order.
 */
package cn.com.talletia.election;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.softda.EngineWait;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.moa.SelectCompanyContactsActivity;
import com.talletia.softda.receiver.NetWorkConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import cn.com.talletia.account.SignedIn;
import cn.com.talletia.app.base.data.api.model.ContactInfo;
import cn.com.talletia.ztetask.TaskTestSupport;
import cn.com.talletia.ztetask.entity.TaskDetailInfo;
import cn.com.talletia.ztetask.entity.TaskInfo;
import cn.com.talletia.ztetask.entity.TaskUserInfo;
import cn.com.talletia.ztetask.ui.TaskCreateActivity;
import cn.com.talletia.zui.widgets.view.TopBar;

/**
 * The contact picker service (ElectionService) from the task create screen's picker icons: the
 * IM's company contact selection searches the company directory of the IM engine (stubs/im-engine,
 * 10001 signed in there) and hands the people chosen back; the task saved on the task stand-in
 * carries them.
 */
@RunWith(RobolectricTestRunner.class)
public class ElectionServiceTest {
    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Before
    public void setUp() throws Exception {
        TaskTestSupport.start();
        Application app = RuntimeEnvironment.getApplication();
        MainService.init(app);
        DatabaseService.init(app);
        // The account signed in here, 10001, is saved as the first manager in every test, ahead of
        // any manager chosen.
        EngineWait.signIn("10001", "Passw0rd!");
    }

    @After
    public void tearDown() {
        EngineWait.signOut();
        // The login flag and the user are static, so they are reset here or the next test would
        // start signed in.
        NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
        MainService.setUcsUser(null);
        DatabaseService.close();
        TaskTestSupport.stop();
    }

    /**
     * members may be null. A non-null list must be serializable, as singletonList is, for the cast
     * to carry it in the intent.
     */
    private static TaskCreateActivity openTask(List<ContactInfo> members) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskCreateActivity.class);
        intent.putExtra("members", (Serializable) members);
        TaskCreateActivity task = Robolectric.buildActivity(TaskCreateActivity.class, intent).setup().get();
        ((EditText) task.findViewById(cn.com.talletia.ztetask.R.id.et_name)).setText("Plan the trip");
        return task;
    }

    /** The picker's row found by searching the company directory for [name]. */
    private static View find(SelectCompanyContactsActivity picker, String name) {
        ((EditText) picker.findViewById(R.id.search_edit)).setText(name);
        picker.findViewById(R.id.search_button).performClick();
        ListView list = picker.findViewById(R.id.company_list);
        // The search must leave exactly one row whose name matches. A name that matches several
        // people, or none, never satisfies the wait.
        EngineWait.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1
                && name.equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.TextViewName)).getText().toString()));
        View row = list.getAdapter().getView(0, null, list);
        // Clicking the row toggles its selection. A fresh view for row 0 is returned so the caller
        // sees the checkbox as it is after the click.
        list.performItemClick(row, 0, 0);
        return list.getAdapter().getView(0, null, list);
    }

    /** Taps the task screen's picker [icon], picks [names] and confirms: the picker's answer reaches the screen. */
    private static void choose(TaskCreateActivity task, int icon, String... names) {
        task.findViewById(icon).performClick();
        ShadowActivity.IntentForResult open = shadowOf(task).getNextStartedActivityForResult();
        // The picker is built from the intent the task screen sent, so it gets the same extras,
        // including members already chosen.
        SelectCompanyContactsActivity picker = Robolectric.buildActivity(SelectCompanyContactsActivity.class, open.intent).setup().get();
        // Selections persist across searches, so several names can be ticked in one visit.
        for (String name : names) {
            find(picker, name);
        }
        picker.findViewById(R.id.confirm_btn).performClick();
        assertTrue(picker.isFinishing());
        // The result code and intent are handed back with receiveResult, as nothing else delivers
        // them between these separately built activities.
        shadowOf(task).receiveResult(open.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static TaskDetailInfo save(TaskCreateActivity task) throws Exception {
        ((TopBar) task.findViewById(cn.com.talletia.ztetask.R.id.top_bar)).getRightTextView().performClick();
        // The screen finishes once the save is answered. Its result intent then carries the
        // created TaskInfo under "task_add", and its id is used to fetch the stored detail.
        TaskTestSupport.idleUntil(task::isFinishing);
        TaskInfo created = (TaskInfo) shadowOf(task).getResultIntent().getSerializableExtra("task_add");
        return TaskTestSupport.detail(created.getId());
    }

    private static List<String> nos(List<TaskUserInfo> people) {
        return people.stream().map(TaskUserInfo::getNo).collect(Collectors.toList());
    }

    @Test
    public void theManagerAndMembersChosenByNameAreSavedWithTheTask() throws Exception {
        TaskCreateActivity task = openTask(null);
        choose(task, cn.com.talletia.ztetask.R.id.iv_manager, "李四");
        choose(task, cn.com.talletia.ztetask.R.id.iv_member, "李四", "王五");

        TaskDetailInfo stored = save(task);
        // Choosing a manager adds them after the signed-in user rather than replacing that user.
        assertEquals(Arrays.asList("10001", "10002"), nos(stored.getManagers()));
        // Members keep the order they were ticked in.
        assertEquals(Arrays.asList("10002", "100000000003"), nos(stored.getMembers()));
        assertEquals("王五", stored.getMembers().get(1).getName());
    }

    @Test
    public void membersChosenInTwoRoundsAreAllSaved() throws Exception {
        TaskCreateActivity task = openTask(null);
        choose(task, cn.com.talletia.ztetask.R.id.iv_member, "李四");
        choose(task, cn.com.talletia.ztetask.R.id.iv_member, "王五");

        // A second round adds to the first instead of replacing it.
        assertEquals(Arrays.asList("10002", "100000000003"), nos(save(task).getMembers()));
    }

    @Test
    public void aMemberAlreadyChosenCannotBePickedAgainAndLeavingThePickerKeepsTheFields() throws Exception {
        ContactInfo li = new ContactInfo();
        li.setEmployeeShortId("10002");
        li.setName("李四");
        // The preset member arrives through the intent's members extra.
        TaskCreateActivity task = openTask(Collections.singletonList(li));
        task.findViewById(cn.com.talletia.ztetask.R.id.iv_member).performClick();
        ShadowActivity.IntentForResult open = shadowOf(task).getNextStartedActivityForResult();
        SelectCompanyContactsActivity picker = Robolectric.buildActivity(SelectCompanyContactsActivity.class, open.intent).setup().get();

        CheckBox box = find(picker, "李四").findViewById(R.id.MultiSelect);
        assertTrue(box.isChecked());
        assertFalse(box.isEnabled());
        // The preset member shows checked and disabled, and a toast says they are already chosen.
        assertEquals(String.format(picker.getString(R.string.alreadyInFriendlist), "李四"), ShadowToast.getTextOfLatestToast());
        // Back leaves without confirming, yet the result is delivered, and the saved fields stay
        // as they were.
        picker.findViewById(R.id.back_btn).performClick();
        shadowOf(task).receiveResult(open.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        TaskDetailInfo stored = save(task);
        assertEquals(Collections.singletonList("10001"), nos(stored.getManagers()));
        assertEquals(Collections.singletonList("10002"), nos(stored.getMembers()));
    }
}
