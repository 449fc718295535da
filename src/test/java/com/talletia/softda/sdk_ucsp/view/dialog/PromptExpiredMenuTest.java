/*
 * Tests two parts under one class with a default Application: the meeting expiry menu view and the
 * comparator that orders conference members. The menu is set as the activity's content so its
 * child views resolve. Hiding the extend button must also hide the sign view, showing it restores
 * the button, and the close cross hides the whole menu. The comparator test sorts four members by
 * their name-and-id text and expects the empty name first, then the rest in alphabetical order.
 */
package com.talletia.softda.sdk_ucsp.view.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.sdk_ucsp.bean.ConfMember;
import com.talletia.softda.sdk_ucsp.util.MeetingMemberConfMemberInCrease;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PromptExpiredMenuTest
{
    @Test
    public void expiryNoticeShowsItsTipHidesTheExtendButtonAndClosesOnTheCross()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PromptExpiredMenu menu = new PromptExpiredMenu(activity);
        activity.setContentView(menu);

        menu.setTextTip("5 minutes left");
        menu.hideDelayButton();
        assertEquals("5 minutes left", ((TextView) menu.findViewById(R.id.text_tip)).getText().toString());
        assertEquals(View.GONE, menu.findViewById(R.id.dialog_delay_time).getVisibility());
        // Hiding the extend button is expected to hide the sign view as well.
        assertEquals(View.GONE, menu.findViewById(R.id.sign).getVisibility());

        menu.showDelayButton();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.dialog_delay_time).getVisibility());

        menu.findViewById(R.id.dialog_delay_closed).performClick();
        // Clicking the cross must leave the menu view itself GONE.
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void membersSortByNameWithUnnamedFirst()
    {
        List<ConfMember> members = new ArrayList<>();
        for (String name : new String[] {"wang 3", "", "li 2", "zhao 1"})
        {
            ConfMember member = new ConfMember();
            member.setNameAndId(name);
            members.add(member);
        }

        // The comparator is obtained through getInstance and used as a Comparator over ConfMember.
        Collections.sort(members, MeetingMemberConfMemberInCrease.getInstance());

        List<String> names = new ArrayList<>();
        for (ConfMember member : members)
        {
            names.add(member.getNameAndId());
        }
        // The input starts with wang 3, so a passing sort must move the empty name to the front
        // and put li before wang and zhao.
        assertEquals("[, li 2, wang 3, zhao 1]", names.toString());
    }
}
