/*
 * Hosts the group member list fragment in a bare FragmentActivity. The fragment is built with a
 * click listener that appends each clicked view to a shared list, plus a flag the tests pass as
 * true or false. Data goes in as a flat item list: one category header with the not-connected flag
 * and a count, followed by one info item per member. Rows are fetched after forcing a measure and
 * layout of the recycler at 1080 by 1920, so view holders exist for the requested positions. The
 * tests cover the header and invite buttons, select-all leaving out the host, and the fragment
 * coming back after recreate.
 */
package com.talletia.softda.sdk_ucsp.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.softda.R;
import com.talletia.softda.sdk_ucsp.bean.ConfMember;
import com.talletia.softda.sdk_ucsp.bean.ConfMemberCategory;
import com.talletia.softda.sdk_ucsp.bean.ConfMemberInfoNew;
import com.talletia.softda.sdk_ucsp.bean.ConfMemberItem;
import com.talletia.softda.sdk_ucsp.bean.GroupMemberCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupMemberRecyclerViewFragmentTest
{
    /**
     * Holds the views passed to the fragment's click callback, in click order. JUnit makes a new
     * test instance for each test, so the list starts empty every time.
     */
    private final List<View> clicked = new ArrayList<>();

    private GroupMemberRecyclerViewFragment open(boolean disconnectInterface)
    {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // clicked::add is the click callback, and the second argument is the flag under test.
        GroupMemberRecyclerViewFragment fragment = new GroupMemberRecyclerViewFragment(clicked::add, disconnectInterface);
        // commitNow adds the fragment synchronously, so its view exists when open returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * The uri is the name with a sip prefix, which is the key getCheckedMembers is queried with in
     * the select-all test.
     */
    private static ConfMember member(String name, boolean host)
    {
        ConfMember member = new ConfMember();
        member.setUserUri("sip:" + name);
        member.setNameAndId(name);
        member.setSponsor(host);
        member.setUiShowLine(true);
        return member;
    }

    private static List<ConfMemberItem> notConnected(ConfMember... members)
    {
        List<ConfMemberItem> items = new ArrayList<>();
        // The header takes false and the member count, so two members give the header text checked
        // as Not in the meeting (2).
        items.add(new ConfMemberCategory(new GroupMemberCategory(false, members.length)));
        for (ConfMember member : members)
        {
            items.add(new ConfMemberInfoNew(member));
        }
        return items;
    }

    private static View row(GroupMemberRecyclerViewFragment fragment, int position)
    {
        RecyclerView list = fragment.getView().findViewById(R.id.member_list);
        // Measures with exact specs and lays out the full area so the recycler binds rows.
        // findViewHolderForAdapterPosition returns null for a position without a bound holder,
        // which would throw on itemView.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void notConnectedMembersShowWithInviteButtonsThatReportTheirMember()
    {
        GroupMemberRecyclerViewFragment fragment = open(true);
        ConfMember li = member("li", false);

        fragment.setData(notConnected(li, member("wang", false)));
        shadowOf(Looper.getMainLooper()).idle();

        // With the flag true and members present, the invite-all control must be visible.
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.tv_invite_all).getVisibility());
        assertEquals("Not in the meeting (2)", ((TextView) row(fragment, 0)).getText().toString());
        View liRow = row(fragment, 1);
        assertEquals("li", ((TextView) liRow.findViewById(R.id.tv_name)).getText().toString());
        liRow.findViewById(R.id.tv_invite).performClick();
        assertEquals(1, clicked.size());
        // The invite button's tag must be the member object itself, checked by identity.
        assertSame(li, clicked.get(0).getTag());

        // Setting an empty list must hide the invite layout.
        fragment.setData(new ArrayList<ConfMemberItem>());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.invite_layout).getVisibility());
    }

    @Test
    public void selectAllLeavesOutTheHostAndTogglesBack()
    {
        GroupMemberRecyclerViewFragment fragment = open(false);
        ConfMember li = member("li", false);
        fragment.setData(notConnected(member("host", true), li, member("wang", false)));

        // One member is checked first, so select-all starts from a partly checked state. It must
        // still return true and check exactly the two non-host members.
        fragment.checkedConfMember(li);
        assertTrue(fragment.checkedOrUnCheckedAllMembers());
        assertEquals(2, fragment.getCheckedMembers().size());
        assertFalse(fragment.getCheckedMembers().containsKey("sip:host"));

        // A second call unchecks everyone and returns false, and with no selection the invite
        // layout hides.
        assertFalse(fragment.checkedOrUnCheckedAllMembers());
        assertTrue(fragment.getCheckedMembers().isEmpty());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.invite_layout).getVisibility());
    }

    @Test
    public void aTurnedScreenMakesTheFragmentAgain()
    {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new GroupMemberRecyclerViewFragment(clicked::add, true)).commitNow();

        // recreate destroys the activity and builds a new one. The fragment found afterwards is
        // the one the fragment manager put back, and its list must be visible.
        screen.recreate();

        Fragment again = screen.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(again instanceof GroupMemberRecyclerViewFragment);
        assertEquals(View.VISIBLE, again.getView().findViewById(R.id.member_list).getVisibility());
    }
}
