package cn.com.talletia.zmail.lib.calendar.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.data.EMailAccountProvider;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.ui.summarylist.EventSummaryListFragment;

/**
 * The calendar of the account the intent names: its month list (month view and the events of the
 * month, as fetched from the calendar server); on one's own calendar a button creates a busy time.
 */
public class CalendarMainActivity extends AppCompatActivity {
    static final String TAG_MONTH_LIST = "month_list";

    CalendarAccount account;
    String userNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_activity_main);
        userNo = EMailAccountProvider.inject(getIntent());
        String mainAccountNo = EMailAccountProvider.injectMainAccountNo(getIntent());
        account = EMailAccountProvider.of(mainAccountNo, userNo);
        if (account == null) {
            finish();
            return;
        }
        // The calendar shown is the one the month list's events and sync results are for.
        EMailAccountProvider.currUIAccount(account);
        ((TextView) findViewById(R.id.calendar_title)).setText(account.getName() == null
                ? getString(R.string.calendar_name) : account.getName());

        View create = findViewById(R.id.calendar_create);
        create.setVisibility(account.getRole().isMain() ? View.VISIBLE : View.GONE);
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(EMailAccountProvider.inject(new Intent(CalendarMainActivity.this, TakeUpCreateActivity.class), userNo));
            }
        });

        EventSummaryListFragment monthList = (EventSummaryListFragment) getSupportFragmentManager().findFragmentByTag(TAG_MONTH_LIST);
        if (monthList == null) {
            monthList = EventSummaryListFragment.instance(account.getRole());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.calendar_month_list, monthList, TAG_MONTH_LIST).commit();
        }
        monthList.inject(mainAccountNo, userNo);
    }
}
