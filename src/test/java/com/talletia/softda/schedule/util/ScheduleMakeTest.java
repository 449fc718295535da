/*
 * Checks how ScheduleMake.makeInstanceFromEvent expands events into instances for a single month.
 * A helper builds events with a fixed 2359 end time and a cycle flag that depends on whether a
 * rule is given. Results are reduced to "id@startDay" strings, so whole lists, including their
 * order, can be compared at once.
 */
package com.talletia.softda.schedule.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.talletia.softda.schedule.bean.ScheduleEvent;
import com.talletia.softda.schedule.bean.ScheduleInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScheduleMakeTest
{
    /**
     * Months are passed counted from 0, so December is 11.
     */
    private static final int DECEMBER = 11;

    private static ScheduleEvent event(String id, String rule, String startDay, String endDay, String startTime)
    {
        ScheduleEvent e = new ScheduleEvent();
        e.setScheduleId(id);
        // An empty rule marks a one-off event and any other rule makes it cyclic; only start days
        // are compared, so the end time never matters.
        e.setIsCycle(rule.length() == 0 ? 0 : 1);
        e.setCycleRule(rule);
        e.setStartDay(startDay);
        e.setEndDay(endDay);
        e.setStartTime(startTime);
        e.setEndTime("2359");
        return e;
    }

    private static List<String> days(List<ScheduleInstance> list)
    {
        List<String> out = new ArrayList<String>();
        for (ScheduleInstance i : list)
        {
            out.add(i.getScheduleId() + "@" + i.getStartDay());
        }
        return out;
    }

    @Test
    public void cyclicEventsUnfoldIntoTheMonthsDaysWithinTheirRange()
    {
        // Mondays in December 2026 fall on the 7th, 14th, 21st and 28th, and the end day of the
        // 21st cuts off the 28th.
        assertEquals(Arrays.asList("w@20261207", "w@20261214", "w@20261221"), days(ScheduleMake.makeInstanceFromEvent(2026, DECEMBER,
            event("w", "FREQ=WEEKLY;BYDAY=MON", "20261201", "20261221", "0900"))));
        // Saturday the 5th and Sunday the 6th are left out
        assertEquals(Arrays.asList("d@20261203", "d@20261204", "d@20261207"), days(ScheduleMake.makeInstanceFromEvent(2026, DECEMBER,
            event("d", "FREQ=WORKDAY", "20261203", "20261207", "0900"))));
    }

    @Test
    public void oneOffEventsShowOnlyInTheirOwnMonthAndAllAreSortedByStart()
    {
        List<ScheduleEvent> events = Arrays.asList(
            event("late", "", "20261210", "20261210", "1500"),
            event("other-month", "", "20261110", "20261110", "0800"),
            event("early", "", "20261210", "20261210", "0800"),
            event("daily", "FREQ=EVERYDAY", "20261209", "20261210", "1200"));

        // Expected order: the 9th at 12:00, then on the 10th 08:00, 12:00 and 15:00; the one-off
        // dated in November is dropped.
        assertEquals(Arrays.asList("daily@20261209", "early@20261210", "daily@20261210", "late@20261210"),
            days(ScheduleMake.makeInstanceFromEvent(2026, DECEMBER, events)));
    }

    @Test
    public void aNonCyclicEventKeepsToItsStartDayWhateverRuleIsStored()
    {
        // The cycle flag decides, not the stored rule: with the flag at 0, the everyday rule for
        // the 10th to the 12th yields only the 10th.
        ScheduleEvent e = event("once", "FREQ=EVERYDAY", "20261210", "20261212", "0900");
        e.setIsCycle(0);
        assertEquals(Arrays.asList("once@20261210"), days(ScheduleMake.makeInstanceFromEvent(2026, DECEMBER, e)));
    }

    @Test
    public void aYearlyRuleWithoutADayRecursOnTheStartDay()
    {
        // Started on 3 December 2024 and running until 2030, the yearly rule gives only 3 December
        // within December 2026.
        assertEquals(Arrays.asList("y@20261203"), days(ScheduleMake.makeInstanceFromEvent(2026, DECEMBER,
            event("y", "FREQ=YEARLY", "20241203", "20301231", "0900"))));
    }
}
