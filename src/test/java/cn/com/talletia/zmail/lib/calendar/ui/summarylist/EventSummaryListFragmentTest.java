package cn.com.talletia.zmail.lib.calendar.ui.summarylist;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.List;

import cn.com.talletia.account.SignInServer;
import cn.com.talletia.app.datasource.AppConfigDataRemoteSource;
import cn.com.talletia.zmail.lib.calendar.CalendarTestAccess;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.entity.information.TitleEvent;
import cn.com.talletia.zmail.lib.calendar.ui.activity.CalendarMainActivity;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.CalendarDate;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.widget.MonthPagerView;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import standin.baseserver.BaseServer;
import standin.calendarserver.CalendarServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The calendar's month list as the calendar screen shows it: the month view marks the days with
 * the calendar stand-in's events, the list holds them by day, a tapped day brings its events to
 * the top, and turning the month shows that month's.
 */
@RunWith(RobolectricTestRunner.class)
public class EventSummaryListFragmentTest {
    private static BaseServer base;
    private static CalendarServer calendar;

    @BeforeClass
    public static void startServers() throws Exception {
        base = BaseServer.start(0);
        AppConfigDataRemoteSource.Companion.setHost(base.baseUrl());
        calendar = CalendarServer.start(CalendarServer.DEFAULT_PORT, new File(CalendarServer.DEFAULT_DATA));
    }

    @AfterClass
    public static void stopServers() {
        base.stop();
        calendar.stop();
    }

    private static View dayCell(MonthPagerView month, String date) {
        for (int w = 0; w < month.getChildCount(); w++) {
            ViewGroup week = (ViewGroup) month.getChildAt(w);
            for (int d = 0; d < week.getChildCount(); d++) {
                CharSequence description = week.getChildAt(d).getContentDescription();
                if (description != null && description.toString().startsWith(date)) return week.getChildAt(d);
            }
        }
        return null;
    }

    private static int titleIndex(List<IEvent> rows, String date) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof TitleEvent
                    && TimeZoneUtil.getServer2AppTime(rows.get(i).getOrderTimeValue()).startsWith(date)) return i;
        }
        return -1;
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void theMonthListShowsTheServersEventsByDayATappedDaysEventsAndEachMonthsOwn() throws Exception {
        Application app = CalendarTestAccess.signIn();
        CalendarMainActivity screen = CalendarTestAccess.openCalendar(app);
        SignInServer.idleUntil(() -> CalendarTestAccess.row(screen, "Project review") != null);
        // The review is at 10:00 of the server's today (GMT+08:00): its day here.
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        server.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String today = TimeZoneUtil.getServer2AppTime(server.format(new Date()) + " 10:00:00").substring(0, 10);
        assertTrue(CalendarTestAccess.row(screen, "Project review").startsWith(today + " "));

        TextView title = (TextView) ((ViewGroup) screen.findViewById(R.id.topbar_calendar)).getChildAt(1);
        assertEquals(CalUtils.getMonthKey(new CalendarDate()), title.getText().toString());
        MonthPagerView month = screen.findViewById(R.id.calendar_view);
        // The review's day is marked with its count of events.
        SignInServer.idleUntil(() -> dayCell(month, today) != null && dayCell(month, today).getContentDescription().toString().contains(": "));
        assertTrue(dayCell(month, today).getContentDescription().toString().matches(today + ": [1-9]\\d*"));

        RecyclerView list = screen.findViewById(R.id.all_event_list);
        List<IEvent> rows = ((cn.com.talletia.zmail.lib.calendar.ui.adapter.type.CalendarEventAdapter) list.getAdapter()).getData();
        String first = TimeZoneUtil.getServer2AppTime(rows.get(0).getOrderTimeValue()).substring(0, 10);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        for (String day : new String[]{first, today}) {
            month.toggle2TopWeek(false);
            dayCell(month, day).performClick();
            idleFor(300);
            // The tapped day's title row is in view.
            int expected = titleIndex(rows, day);
            assertTrue(day, expected >= 0);
            assertTrue(day + " at " + expected + ", shown " + layout.findFirstVisibleItemPosition() + "-" + layout.findLastVisibleItemPosition(),
                    layout.findFirstVisibleItemPosition() <= expected && expected <= layout.findLastVisibleItemPosition());
        }

        // Turning the month shows that month's events only.
        View empty = screen.findViewById(R.id.tv_calendar_no_info);
        CalendarDate now = new CalendarDate();
        CalendarDate twoBack = now.lastMonthEnd().lastMonthEnd();

        // Two months back the stand-in holds nothing: the list empties and says so.
        month.toPreviousPage();
        month.toPreviousPage();
        SignInServer.idleUntil(() -> CalendarTestAccess.rows(screen).isEmpty() && empty.getVisibility() == View.VISIBLE);
        assertEquals(CalUtils.getMonthKey(twoBack), title.getText().toString());
        assertTrue(CalendarTestAccess.rows(screen).isEmpty());
        assertEquals(View.VISIBLE, empty.getVisibility());

        month.toNextPage();
        month.toNextPage();
        SignInServer.idleUntil(() -> CalendarTestAccess.row(screen, "Project review") != null);
        assertEquals(CalUtils.getMonthKey(now), title.getText().toString());
        assertNotNull(CalendarTestAccess.row(screen, "Busy"));
        assertEquals(View.GONE, empty.getVisibility());
    }
}
