/*
 * Robolectric tests of rules used by the approval screens: how a failed to-do refresh is reported,
 * what the main screen's ViewModel factory refuses to create, and how dates from another year are
 * formatted.
 */
package cn.com.talletia.approval;

import static cn.com.talletia.approval.ApprovalTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import androidx.lifecycle.ViewModelProvider;

import cn.com.talletia.approval.commonutils.DateFormatUtil;
import cn.com.talletia.approval.ui.viewmodel.ApproveMainVMPFactory;
import cn.com.talletia.approval.ui.viewmodel.TodoViewModel;
import cn.com.talletia.framework.data.exception.ZTEBaseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** Rules the approval screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalRulesTest {

    @Test
    public void anUnreachableServerIsReportedAsABadNetwork() {
        // no approval server runs: the to-do list's refresh fails with the network tip
        TodoViewModel todos = new TodoViewModel();
        // A one-element array lets the observer lambda store the error.
        String[] error = new String[1];
        // observeForever needs no lifecycle owner, so the LiveData can be read without a screen.
        todos.getRefreshRequestError().observeForever(e -> error[0] = e);

        todos.refreshNetData();

        // The failure arrives asynchronously, so the test idles until the observer has fired.
        idleUntil(() -> error[0] != null);
        assertEquals("The network is unavailable, please check it", error[0]);
    }

    @Test
    public void eachScreensFactoryMakesOnlyItsOwnViewModel() {
        ViewModelProvider.Factory main = new ApproveMainVMPFactory();
        assertThrows(ZTEBaseException.class, () -> main.create(TodoViewModel.class));
    }

    @Test
    public void datesOfOtherYearsShowTheirYear() {
        // The date is one year before now, so its year never equals the current one, and it is set
        // to 9 March.
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        lastYear.set(Calendar.MONTH, Calendar.MARCH);
        lastYear.set(Calendar.DAY_OF_MONTH, 9);

        // Month and day are zero-padded to two digits, so 9 March appears as "/03/09" after the
        // year.
        assertEquals(lastYear.get(Calendar.YEAR) + "/03/09", DateFormatUtil.INSTANCE.getApproveFormatTime(lastYear.getTimeInMillis()));
    }
}
