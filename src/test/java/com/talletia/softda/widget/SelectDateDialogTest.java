/*
 * Drives SelectDateDialog inside a bare FragmentActivity by sending synthetic touches to month
 * cells, then checks the start and end labels, the any-time checkbox and the two strings passed to
 * the listener. open shows the dialog with empty start and end, idles the main looper so the
 * fragment view exists, and keeps its root for lookups. shownMonth finds the visible month page,
 * and tapDay turns a day of that month into touch coordinates. The label assertions expect English
 * text.
 */
package com.talletia.softda.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talletia.softda.R;
import com.talletia.softda.widget.calendar.Calendar;
import com.talletia.softda.widget.calendar.Day;
import com.talletia.softda.widget.calendar.MonthPager;
import com.talletia.softda.widget.calendar.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectDateDialogTest
{
    private FragmentActivity activity;
    private View root;
    /**
     * Start and end as set by the listener; it stays null until the dialog is confirmed.
     */
    private String[] result;

    @Before
    public void open()
    {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Empty start and end strings; the first test shows this opens with "Any time" as the
        // start and today as the end.
        SelectDateDialog dialog = new SelectDateDialog(activity.getSupportFragmentManager(), "", "");
        dialog.setOnListener((start, end) -> result = new String[] {start, end});
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        root = dialog.getView();
        assertNotNull(root);
    }

    private String text(int id)
    {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Calendar shownMonth()
    {
        // The pager holds several month views as children; the one whose tag equals the current
        // item index is on screen, and null comes back if none matches.
        MonthPager pager = root.findViewById(R.id.calendar_view);
        for (int i = 0; i < pager.getChildCount(); i++)
        {
            Calendar c = (Calendar) pager.getChildAt(i);
            if (Integer.valueOf(pager.getCurrentItem()).equals(c.getTag()))
            {
                return c;
            }
        }
        return null;
    }

    /** Taps the cell of the day of the shown month. */
    private void tapDay(Calendar calendar, int dayOfMonth)
    {
        // Scans the 6 by 7 grid and skips PAST_MONTH and NEXT_MONTH cells, so a day number matches
        // only inside the shown month; with no match, nothing is sent.
        for (int row = 0; row < 6; row++)
        {
            for (int col = 0; col < 7; col++)
            {
                Day day = calendar.getDay(row, col);
                if (day.getState() != State.PAST_MONTH && day.getState() != State.NEXT_MONTH
                        && day.getDate().day == dayOfMonth)
                {
                    // Cell centre: for column 2 of a 700 px wide view, x = 2.5 * 700 / 7 = 250.
                    float x = (col + 0.5f) * calendar.getWidth() / 7f;
                    float y = (row + 0.5f) * calendar.getHeight() / 6f;
                    long t = SystemClock.uptimeMillis();
                    // A DOWN and an UP at the same point and time act as a tap.
                    calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                    calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
                    return;
                }
            }
        }
    }

    @Test
    public void picksAStartAndAnEndAndHandsThemToTheListener()
    {
        java.util.Calendar now = java.util.Calendar.getInstance();
        // Today as yyyyMMdd, the form the listener receives.
        String today = String.format("%04d%02d%02d", now.get(java.util.Calendar.YEAR),
                now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
        // no start yet: "any time", the end is today
        assertEquals("Any time", text(R.id.tv_start_date));
        assertTrue(((CheckBox) root.findViewById(R.id.iv_checkbox)).isChecked());
        assertEquals("Select start date", text(R.id.title));

        Calendar month = shownMonth();
        assertNotNull(month);
        assertTrue(month.getWidth() > 0);
        // Day 1 of the current month is never after today, so it can be picked.
        tapDay(month, 1);
        // The first of this month as yyyyMMdd, for example 20260301 when today is 20260317.
        String first = today.substring(0, 6) + "01";
        assertFalse(((CheckBox) root.findViewById(R.id.iv_checkbox)).isChecked());
        // Expected start label, for example "Mar 01, 2026", with the month abbreviated in US form.
        assertEquals(String.format("%s 01, %s", new java.text.SimpleDateFormat("MMM", java.util.Locale.US)
                .format(now.getTime()), now.get(java.util.Calendar.YEAR)), text(R.id.tv_start_date));

        root.findViewById(R.id.sure_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first, result[0]);
        // With no end picked, the end stays today.
        assertEquals(today, result[1]);
    }

    @Test
    public void daysAfterTodayCannotBePicked()
    {
        // All days of the next month are after today.
        root.findViewById(R.id.iv_next_month).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Calendar next = shownMonth();
        assertNotNull(next);
        tapDay(next, 1);
        // The tap is refused: the start label and the checked box are unchanged.
        assertEquals("Any time", text(R.id.tv_start_date));
        assertTrue(((CheckBox) root.findViewById(R.id.iv_checkbox)).isChecked());

        // Switches the dialog to picking the end date.
        root.findViewById(R.id.ll_end_time).performClick();
        assertEquals("Select end date", text(R.id.title));
        String endBefore = text(R.id.tv_end_date);
        tapDay(next, 1);
        // The same future day is refused for the end as well.
        assertEquals(endBefore, text(R.id.tv_end_date));
    }

    @Test
    public void liftingTheFingerLeftOfTheMonthPicksTheFirstColumn()
    {
        root.findViewById(R.id.iv_last_month).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Calendar last = shownMonth();
        assertNotNull(last);
        // The vertical centre of row 2.
        float y = 2.5f * last.getHeight() / 6f;
        long t = SystemClock.uptimeMillis();
        last.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        // The finger lifts at -3/7 of the width, left of the view; the assertion below expects
        // column 0 of row 2 to be picked.
        last.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, -3f * last.getWidth() / 7f, y, 0));
        assertFalse(((CheckBox) root.findViewById(R.id.iv_checkbox)).isChecked());

        root.findViewById(R.id.sure_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(last.getDay(2, 0).getDate().getStrDate(), result[0]);
    }

    @Test
    public void noLimitRowKeepsTheBoxCheckedWhenTheStartIsAlreadyAnyTime()
    {
        // The start is already "Any time" when the row is pressed.
        root.findViewById(R.id.ll_unlimited).performClick();
        assertEquals("Any time", text(R.id.tv_start_date));
        assertTrue(((CheckBox) root.findViewById(R.id.iv_checkbox)).isChecked());
    }
}
