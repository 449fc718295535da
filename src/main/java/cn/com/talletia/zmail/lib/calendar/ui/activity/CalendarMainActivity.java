package cn.com.talletia.zmail.lib.calendar.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.data.EMailAccountProvider;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalDataLoader;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthProvider;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.CalendarDate;

/**
 * The calendar of the account the intent names: this month's events, as fetched from the calendar
 * server, each "start - end  title" in the app's time; on one's own calendar a button creates one.
 */
public class CalendarMainActivity extends AppCompatActivity {

    CalendarAccount account;
    String userNo;
    final CalendarDate month = new CalendarDate();

    private final ArrayList<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_activity_main);
        userNo = EMailAccountProvider.inject(getIntent());
        account = EMailAccountProvider.of(EMailAccountProvider.injectMainAccountNo(getIntent()), userNo);
        if (account == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.calendar_title)).setText(account.getName() == null
                ? getString(R.string.calendar_name) : account.getName());
        ((TextView) findViewById(R.id.calendar_month)).setText(CalUtils.getMonthKey(month));
        emptyView = findViewById(R.id.calendar_empty);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        ((ListView) findViewById(R.id.calendar_events)).setAdapter(adapter);

        View create = findViewById(R.id.calendar_create);
        create.setVisibility(account.getRole().isMain() ? View.VISIBLE : View.GONE);
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(EMailAccountProvider.inject(new Intent(CalendarMainActivity.this, TakeUpCreateActivity.class), userNo));
            }
        });

        CalEventMonthProvider.getEventCache(CalUtils.getAccountKey(account)).getReadOnlyCacheLiveData()
                .observe(this, new Observer<List<IEvent>>() {
                    @Override
                    public void onChanged(List<IEvent> events) {
                        showEvents(events);
                    }
                });
        CalDataLoader.load(account, CalUtils.getMonthKey(month),
                CalUtils.getMonthStartDate(month) + " 00:00:00", CalUtils.getMonthEndDate(month) + " 23:59:59");
    }

    /** Shows the events of [events] that fall in this screen's month (app time). */
    void showEvents(List<IEvent> events) {
        long start = DateFormatUtil.getLongTime(CalUtils.getMonthStartDate(month) + " 00:00:00");
        long end = DateFormatUtil.getLongTime(CalUtils.getMonthEndDate(month) + " 23:59:59");
        rows.clear();
        for (IEvent event : events) {
            if (!(event instanceof SimpleEventInfo)) {
                continue;
            }
            SimpleEventInfo info = (SimpleEventInfo) event;
            String sd = TimeZoneUtil.getServer2AppTime(info.getSD());
            String ed = info.getED() == null ? sd : TimeZoneUtil.getServer2AppTime(info.getED());
            if (DateFormatUtil.getLongTime(sd) <= end && DateFormatUtil.getLongTime(ed) >= start) {
                rows.add(shortTime(sd) + " - " + shortTime(ed) + "  " + info.getTitle());
            }
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** "yyyy-MM-dd HH:mm" of a "yyyy-MM-dd HH:mm:ss" time. */
    private static String shortTime(String time) {
        return time != null && time.length() >= 16 ? time.substring(0, 16) : String.valueOf(time);
    }
}
