/*
 * Checks the form, builds a SimpleEventInfo for the user number in the intent, stores it through
 * the account's calendar manager, then asks the commit manager to push the calendar's data to the
 * server. The commit result is moved onto the UI thread with runOnUiThread before any view is
 * touched. On success, a creation callback carried in the intent, if any, runs before the screen
 * closes. While the screen is in the foreground, CalendarApp's shared flags report that an event
 * is being edited, and whether on the user's own calendar.
 */
package cn.com.talletia.zmail.lib.calendar.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.business.synccommit.ICalendarCommitManager;
import cn.com.talletia.zmail.lib.calendar.data.EMailAccountProvider;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;
import cn.com.talletia.zmail.lib.calendar.module.ICalendarManager;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICommonCallBack;
import cn.com.talletia.zmail.lib.calendar.ui.CalendarApp;
import cn.com.talletia.zmail.lib.calendar.ui.eventcreate.EventCreatePresenter;

/**
 * Blocks time in one's own calendar as busy: a title, a start and an end (app time,
 * "yyyy-MM-dd HH:mm"). Saved on the device and sent to the calendar server; the screen closes once
 * the server stored it, and shows the server's refusal otherwise.
 */
public class TakeUpCreateActivity extends AppCompatActivity {

    /**
     * Used only to check and order the typed times; the values sent are the typed text plus ":00".
     */
    static final String INPUT_FORMAT = "yyyy-MM-dd HH:mm";

    CalendarAccount account;
    private EditText title;
    private EditText start;
    private EditText end;
    private TextView error;

    /** Opens a new busy time on the calendar shown now, starting on [focusDate]. */
    public static void startActivity(Context context, String focusDate, String trackId) {
        // Delegates to EventCreatePresenter with the TAKEUP type, the focus date and the tracking
        // id.
        EventCreatePresenter.startActivity(context, EventType.TAKEUP, focusDate, trackId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_activity_takeup_create);
        String userNo = EMailAccountProvider.inject(getIntent());
        account = EMailAccountProvider.ofOrNull(userNo);
        // An unknown user number closes the screen before any view is looked up.
        if (account == null) {
            finish();
            return;
        }
        title = findViewById(R.id.takeup_title);
        start = findViewById(R.id.takeup_start);
        end = findViewById(R.id.takeup_end);
        error = findViewById(R.id.takeup_error);
        findViewById(R.id.takeup_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume and cleared on every pause, so these flags are true only while this
        // screen is in the foreground.
        CalendarApp.isEventEditOrCreating = true;
        CalendarApp.isEventEditOrCreatingByMain = account.getRole().isMain();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalendarApp.isEventEditOrCreating = false;
        CalendarApp.isEventEditOrCreatingByMain = false;
    }

    void save() {
        String text = title.getText().toString().trim();
        // Each check shows its own message and returns, leaving the form as typed; a blank title
        // stops before any time is parsed.
        if (text.isEmpty()) {
            error.setText(R.string.calendar_error_title);
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat(INPUT_FORMAT, Locale.US);
        // Strict parsing rejects out-of-range fields such as minute 61 instead of rolling them
        // into the next hour. Locale.US keeps the expected digits whatever the device language.
        format.setLenient(false);
        long from;
        long to;
        try {
            // Both parsed values are used only to validate and compare the times; the text is read
            // again below to build what is sent.
            from = format.parse(start.getText().toString().trim()).getTime();
            to = format.parse(end.getText().toString().trim()).getTime();
        } catch (ParseException e) {
            error.setText(R.string.calendar_error_time);
            return;
        }
        // An end equal to the start also counts as wrong order, so a busy time lasts at least one
        // minute.
        if (to <= from) {
            error.setText(R.string.calendar_error_order);
            return;
        }
        error.setText("");
        SimpleEventInfo event = new SimpleEventInfo();
        event.setTI(text);
        String type = getIntent().getStringExtra(EventCreatePresenter.EXTRA_TYPE);
        // A type extra, when present, replaces TAKEUP, so the same form can save other event
        // types.
        event.setT(type == null ? EventType.TAKEUP.toString() : type);
        event.setUID(account.getRole().getAccountNo());
        // Kept and sent in server time.
        event.setSD(TimeZoneUtil.getApp2ServerTime(start.getText().toString().trim() + ":00"));
        // Appending ":00" gives the time seconds before conversion, e.g. "… 09:30" becomes "…
        // 09:30:00".
        event.setED(TimeZoneUtil.getApp2ServerTime(end.getText().toString().trim() + ":00"));
        // Stored locally first, because the commit call that follows is given no event and pushes
        // the calendar's data.
        ModuleManager.get(account, ICalendarManager.class).addLocalEvent(event);
        ModuleManager.get(account, ICalendarCommitManager.class).commitCalendarDataToServer(new ICommonCallBack() {
            @Override
            public void callback(final ResponseInfo responseInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the screen stays open and shows the server's message.
                        if (responseInfo.isSuccess()) {
                            // The callback arrives as a serializable extra; a missing extra or any
                            // other type is ignored.
                            Object created = getIntent().getSerializableExtra(EventCreatePresenter.EXTRA_CALLBACK);
                            if (created instanceof EventCreatePresenter.CreateCallback) {
                                ((EventCreatePresenter.CreateCallback) created).onCreated();
                            }
                            finish();
                        } else {
                            error.setText(getString(R.string.calendar_error_save, responseInfo.getMessage()));
                        }
                    }
                });
            }
        });
    }
}
