package cn.com.talletia.zmail.lib.calendar;

import android.app.Application;

import java.util.List;

import cn.com.talletia.zmail.lib.calendar.ui.activity.CalendarMainActivity;

/** CalendarTest's sign-in, calendar opening and row reading, for the calendar's other tests. */
public final class CalendarTestAccess {
    private CalendarTestAccess() {
    }

    public static Application signIn() throws Exception {
        return CalendarTest.signIn();
    }

    public static CalendarMainActivity openCalendar(Application app) throws Exception {
        return CalendarTest.openCalendar(app);
    }

    public static List<String> rows(CalendarMainActivity screen) {
        return CalendarTest.rows(screen);
    }

    public static String row(CalendarMainActivity screen, String title) {
        return CalendarTest.row(screen, title);
    }
}
