/*
 * Runs the calendar against two local servers started once for the class. A base server on a free
 * port serves as the app-config host, and a calendar server runs on its default port with its
 * default data file. Each test signs user 10001 in, loads the app configuration, and launches the
 * calendar the way the workbench entry does. It reads the month list by binding every adapter
 * position itself: day title rows set the current day and each event row is prefixed with it. The
 * tests cover listing events, creating a busy time, validation and server failure, repeating
 * events, time zones, and converting an event to its view model.
 */
package cn.com.talletia.zmail.lib.calendar;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.account.SignInServer;
import cn.com.talletia.app.datasource.AppConfigDataRemoteSource;
import cn.com.talletia.app.repository.AppConfigRepository;
import cn.com.talletia.lib.zm.base.module.server.ModuleServer;
import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.account.ZMailCurAccountManager;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.ICalendarSrv;
import cn.com.talletia.zmail.lib.calendar.ui.activity.CalendarMainActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.TakeUpCreateActivity;
import standin.baseserver.BaseServer;
import standin.calendarserver.CalendarServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The calendar as the workbench opens it (the calendar service route), with its events from the
 * calendar stand-in; user 10001 signed in through the sign-in stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    /**
     * Static so every test shares the running servers; calendar is reassigned whenever a test
     * restarts it.
     */
    private static BaseServer base;
    private static CalendarServer calendar;

    @BeforeClass
    public static void startServers() throws Exception {
        // Port 0 lets the system pick a free port; baseUrl reports the one chosen.
        base = BaseServer.start(0);
        AppConfigDataRemoteSource.Companion.setHost(base.baseUrl());
        calendar = CalendarServer.start(CalendarServer.DEFAULT_PORT, new File(CalendarServer.DEFAULT_DATA));
    }

    @AfterClass
    public static void stopServers() {
        base.stop();
        // calendar stays null when its start in startServers threw.
        if (calendar != null) {
            calendar.stop();
        }
    }

    /** User 10001 signed in, with the app configuration (which names the calendar module) loaded. */
    static Application signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignInServer.use();
        // An observer makes the account status LiveData active; the observer itself does nothing.
        AccountApiUtils.getServer().liveAccountStatus().observeForever(s -> { });
        AccountApiUtils.getServer().login(app, "10001", "Passw0rd!");
        // Sign-in counts as done only once the current user number is 10001 and an SSO token
        // exists.
        SignInServer.idleUntil(() -> "10001".equals(AccountApiUtils.INSTANCE.getCurrUserNo(false))
                && AccountApiUtils.INSTANCE.getSSOToken(app) != null);
        AtomicReference<Object> config = new AtomicReference<>();
        // Success and error both set the reference, so either outcome ends the wait below; the
        // result itself is not checked.
        AppConfigRepository.INSTANCE.loadAppConfig(false).subscribe(config::set, config::set);
        SignInServer.idleUntil(() -> config.get() != null);
        return app;
    }

    /** The calendar opened as the workbench's calendar entry opens it. */
    static CalendarMainActivity openCalendar(Application app) throws Exception {
        CalendarApiUtils.INSTANCE.launch(app, new CalendarLauncherConfig(Locale.ENGLISH));
        // The launch may start the activity later, so this waits until one is queued, then
        // consumes it.
        SignInServer.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CalendarMainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CalendarMainActivity.class, intent).setup().get();
    }

    /** The month list's event rows, each "yyyy-MM-dd HH:mm - HH:mm  title" (its day from the day's title row). */
    static List<String> rows(CalendarMainActivity screen) {
        RecyclerView list = screen.findViewById(R.id.all_event_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        String day = "";
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creating and binding a holder per position bypasses layout, so rows that would be
            // off screen are read as well.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // A bare TextView is a day title row. Otherwise the item is a ViewGroup whose first
            // child holds "HH:mm - HH:mm  title". With day D, that gives "D HH:mm - HH:mm  title".
            // Event rows before any title row start with a lone space.
            if (holder.itemView instanceof TextView) {
                day = ((TextView) holder.itemView).getText().toString();
            } else {
                rows.add(day + " " + ((TextView) ((ViewGroup) holder.itemView).getChildAt(0)).getText());
            }
        }
        return rows;
    }

    static String row(CalendarMainActivity screen, String title) {
        for (String row : rows(screen)) {
            // Matching two spaces plus the title means "Busy" does not match a row titled "Not
            // Busy"; the first match is returned.
            if (row.endsWith("  " + title)) return row;
        }
        return null;
    }

    /** "yyyy-MM-dd HH:mm" of today's [hour]:00 in the app's zone, [days] from now. */
    private static String appTime(int days, int hour) {
        // Uses the default time zone, which the zone test changes. For example, appTime(1, 9) is
        // tomorrow at 09:00 local time.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        // Locale.US keeps the digits ASCII, matching what the screens are given and show.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(c.getTime());
    }

    @Test
    public void theWorkbenchOpensTheCalendarListsTheServersEventsAndABusyTimeCreatedThere() throws Exception {
        Application app = signIn();
        CalendarMainActivity screen = openCalendar(app);
        // Events arrive from the server asynchronously; the checks start once "Project review" is
        // listed.
        SignInServer.idleUntil(() -> row(screen, "Project review") != null);
        // The user's meetings and busy times; another user's reminder is not shown.
        assertNotNull(row(screen, "Project review"));
        assertNotNull(row(screen, "Busy"));
        assertNull(row(screen, "Hand in report"));

        screen.findViewById(R.id.calendar_create).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        TakeUpCreateActivity create = Robolectric.buildActivity(TakeUpCreateActivity.class, intent).setup().get();
        ((EditText) create.findViewById(R.id.takeup_title)).setText("Team lunch");
        ((EditText) create.findViewById(R.id.takeup_start)).setText(appTime(0, 20));
        ((EditText) create.findViewById(R.id.takeup_end)).setText(appTime(0, 21));
        create.findViewById(R.id.takeup_save).performClick();
        // The create screen finishes itself only after a successful save, which is what this waits
        // for.
        SignInServer.idleUntil(create::isFinishing);
        assertTrue(create.isFinishing());

        SignInServer.idleUntil(() -> row(screen, "Team lunch") != null);
        // The row shows the start as date and time, but the end as time only.
        assertEquals(appTime(0, 20) + " - 21:00  Team lunch", row(screen, "Team lunch"));
        // the new event's BID holds no other's: the cache keeps the events it had
        assertNotNull(row(screen, "Project review"));

        // The workbench's calendar card: today's events, the busy time among them.
        LiveData<List<CalendarBean>> today = CalendarApiUtils.INSTANCE.loadCalendarList();
        // The observer keeps the LiveData active so it loads a value.
        today.observeForever(list -> { });
        SignInServer.idleUntil(() -> today.getValue() != null && bean(today.getValue(), "Team lunch") != null);
        CalendarBean lunch = bean(today.getValue(), "Team lunch");
        // A busy time counts as a disturbance, not a meeting, and its start date comes back with
        // seconds appended.
        assertTrue(lunch.isDistrub());
        assertFalse(lunch.isMeeting());
        assertEquals(appTime(0, 20) + ":00", lunch.getEventStartDate());
    }

    private static CalendarBean bean(List<CalendarBean> list, String title) {
        for (CalendarBean b : list) {
            // The first event whose title equals the given one, or null.
            if (title.equals(b.getTitle())) return b;
        }
        return null;
    }

    @Test
    public void aNewBusyTimeNeedsATitleAndAStartBeforeItsEndAndShowsTheServersRefusal() throws Exception {
        Application app = signIn();
        CalendarMainActivity screen = openCalendar(app);
        screen.findViewById(R.id.calendar_create).performClick();
        TakeUpCreateActivity create = Robolectric.buildActivity(TakeUpCreateActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        TextView error = create.findViewById(R.id.takeup_error);
        EditText title = create.findViewById(R.id.takeup_title);
        EditText start = create.findViewById(R.id.takeup_start);
        EditText end = create.findViewById(R.id.takeup_end);

        start.setText(appTime(1, 9));
        end.setText(appTime(1, 10));
        // With no title, save shows the title error first, even though the times are valid.
        create.findViewById(R.id.takeup_save).performClick();
        assertEquals(app.getString(R.string.calendar_error_title), error.getText().toString());

        title.setText("Dentist");
        end.setText("tomorrow");
        // An end that cannot be parsed as "yyyy-MM-dd HH:mm" gives the time error.
        create.findViewById(R.id.takeup_save).performClick();
        assertEquals(app.getString(R.string.calendar_error_time), error.getText().toString());

        // The end at 08:00 falls before the 09:00 start, which gives the order error.
        end.setText(appTime(1, 8));
        create.findViewById(R.id.takeup_save).performClick();
        assertEquals(app.getString(R.string.calendar_error_order), error.getText().toString());

        // With the server gone the busy time is kept on the device and the screen says why.
        calendar.stop();
        try {
            end.setText(appTime(1, 10));
            // With the server stopped, save fails and the error text must start with "Not saved"
            // while the screen stays open.
            create.findViewById(R.id.takeup_save).performClick();
            SignInServer.idleUntil(() -> error.getText().length() > 0);
            assertTrue(error.getText().toString().startsWith("Not saved"));
            assertFalse(create.isFinishing());
        } finally {
            // The server is restarted and the field reassigned, so later tests and @AfterClass use
            // the live instance.
            calendar = CalendarServer.start(CalendarServer.DEFAULT_PORT, new File(CalendarServer.DEFAULT_DATA));
        }
    }

    @Test
    public void repeatingEventsComeOncePerDayAndTimesShowInTheAppsZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is JVM-wide, so it is saved first and restored in the finally block.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"));
        try {
            Application app = signIn();
            CalendarMainActivity screen = openCalendar(app);
            SignInServer.idleUntil(() -> row(screen, "Project review") != null);
            // 10:00 to 11:00 at the server (GMT+08:00) is 03:00 to 04:00 here.
            String review = row(screen, "Project review");
            // Server time is seven hours ahead of GMT+01:00, so its 10:00 to 11:00 becomes 03:00
            // to 04:00; the date part may be any.
            assertTrue(review, review.matches("\\d{4}-\\d\\d-\\d\\d 03:00 - 04:00  Project review"));

            // The daily stand-up runs from three days ago to three days ahead: seven days.
            SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            server.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
            // The range is built in the server's zone: from 10 days back at 00:00:00 to 10 days
            // ahead at 23:59:59, since the date moves -10 and then +20.
            c.add(Calendar.DAY_OF_MONTH, -10);
            PageInput page = new PageInput();
            page.setS(server.format(c.getTime()) + " 00:00:00");
            c.add(Calendar.DAY_OF_MONTH, 20);
            page.setE(server.format(c.getTime()) + " 23:59:59");
            page.setPNO("1");
            page.setPSIZE("50");
            // The calendar service registered for the current account; this works only because
            // signIn and openCalendar have already run.
            ICalendarSrv srv = ModuleServer.get(ZMailCurAccountManager.getIns().getAccount(), ICalendarSrv.class);
            AtomicReference<ResponseInfo> answer = new AtomicReference<>();
            // The answer is read right after this call, so the test expects the callback to have
            // run before it returns.
            srv.getSimpleEventList(page, answer::set);
            assertTrue(answer.get().isSuccess());
            List<String> days = new ArrayList<>();
            for (Object o : (List<?>) answer.get().getObject()) {
                SimpleEventInfo e = (SimpleEventInfo) o;
                if ("Stand-up".equals(e.getTitle())) {
                    assertTrue(e.getSD(), e.getSD().endsWith(" 09:00:00"));
                    // The first 10 characters of SD are its yyyy-MM-dd date.
                    days.add(e.getSD().substring(0, 10));
                }
            }
            assertEquals(7, days.size());
            // Seven occurrences on seven distinct dates means one per day, with none repeated.
            assertEquals(7, new java.util.HashSet<>(days).size());

            // A range that ends before it starts is refused.
            String early = page.getS();
            // Swaps start and end, so the range ends before it begins.
            page.setS(page.getE());
            page.setE(early);
            srv.getSimpleEventList(page, answer::set);
            assertFalse(answer.get().isSuccess());
            assertEquals("InvalidTime", answer.get().getCode());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void anEventWithoutACreatorConvertsToTheFormThatDeletingSends() {
        // A busy time read back from the device has no creator (SU).
        SimpleEventInfo busy = new SimpleEventInfo();
        busy.setTI("Busy");
        // The conversion must tolerate a missing creator, keeping the title and leaving SUNO null.
        T_CAL_EventInfo info = busy.toViewModel();
        assertEquals("Busy", info.getTitle());
        assertNull(info.getSUNO());
    }
}
