/*
 * Shows the app's and the server's time zone ids, formatted into a string resource, in one padded
 * TextView built in code with no layout file. It can be opened from any Context.
 */
package cn.com.talletia.zmail.lib.calendar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.zmail.lib.calendar.R;

/** The calendar's settings: the time zones its times are shown and kept in. */
public class CalendarSetActivity extends AppCompatActivity {

    public static void startCalendarSetting(Context context) {
        Intent intent = new Intent(context, CalendarSetActivity.class);
        // A non-activity context such as an application context has no task to start into, so
        // without this flag startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // 12 dp converted to pixels, e.g. 24 px at density 2.0.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText(getString(R.string.calendar_time_zone, TimeZoneUtil.getAppTimeZoneId(), TimeZoneUtil.getServerTimeZoneId()));
        setContentView(text);
    }
}
