/*
 * Drives the host selection activity against a call model placed in the manager singleton. Members
 * are added to both the current member list and the info map by uri. The list is expected to show
 * only the member whose status counts as listed, and a tap must set RESULT_OK and finish. Without
 * a call model the list is empty and its empty view carries text. The after-method clears the call
 * model so no test sees another test's meeting.
 */
package com.talletia.softda.sdk_ucsp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.sdk.ucsp.bean.CallConfMemberInfo;
import com.talletia.softda.sdk.ucsp.bean.CallModel;
import com.talletia.softda.sdk_ucsp.util.UcspManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

import cn.com.talletia.account.SignedIn;

/** Host hand-over: the members connected to the running meeting are listed; a tap hands the role over. */
@RunWith(RobolectricTestRunner.class)
public class SelectConfHostActivityTest
{
    @Rule
    public final SignedIn signedIn = new SignedIn();

    @After
    public void noMeeting()
    {
        UcspManager.getInstance().setCallModel(null);
    }

    /**
     * Registers one member in both structures the model keeps: the uri goes into the ordered
     * member list, and its info goes into the map under the same key. The caller must create both
     * collections first.
     */
    private static CallConfMemberInfo member(CallModel model, String uri, String name, int status)
    {
        CallConfMemberInfo info = new CallConfMemberInfo();
        info.memberUri = uri;
        info.memberName = name;
        info.displayMemberID = name;
        info.memberStatus = status;
        model.curMemberList.add(uri);
        model.memberInfo.put(uri, info);
        return info;
    }

    @Test
    public void onlyConnectedMembersAreListedAndATapClosesWithTheChoice()
    {
        CallModel model = new CallModel();
        // The collections are created here because the helper adds to them.
        model.curMemberList = new ArrayList<>();
        model.memberInfo = new HashMap<>();
        // Status 3 is the member expected in the list and status 1 is the one left out, as the
        // count of 1 below checks.
        member(model, "sip:20002@example.test", "Alice", 3);
        member(model, "sip:20003@example.test", "Bob", 1);
        UcspManager.getInstance().setCallModel(model);

        SelectConfHostActivity activity = Robolectric.buildActivity(SelectConfHostActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_select_host);

        assertEquals(1, list.getAdapter().getCount());
        String shown = String.valueOf(list.getAdapter().getItem(0));
        // Either the name or the number from the uri is accepted, since the test does not fix how
        // the adapter item prints. The assertion message shows what was printed.
        assertTrue(shown, shown.contains("Alice") || shown.contains("20002"));

        // performItemClick runs the list's item click listener for position 0, which must set the
        // result and finish the activity.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoMeetingTheEmptyTextShows()
    {
        SelectConfHostActivity activity = Robolectric.buildActivity(SelectConfHostActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_select_host);

        assertEquals(0, list.getAdapter().getCount());
        // The empty view must be the layout's own text view, not just any view.
        assertEquals(list.getEmptyView(), activity.findViewById(R.id.tv_select_host_empty));
        assertTrue(((TextView) list.getEmptyView()).getText().length() > 0);
    }
}
