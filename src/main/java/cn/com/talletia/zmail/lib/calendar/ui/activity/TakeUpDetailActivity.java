/*
 * Both entry points end in start, which puts the event and the tracking id into the intent. A
 * stored busy-time record is first converted to a SimpleEventInfo of type TAKEUP. onCreate reads
 * the event back and fills three text views, converting times from server time to app time.
 */
package cn.com.talletia.zmail.lib.calendar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.app.base.track.AppTracker;
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_Takeup;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;

/** The details of a calendar entry: its title, its time (app time) and its place. */
public class TakeUpDetailActivity extends AppCompatActivity {
    public static final String EXTRA_EVENT = "calendar_event";

    public static void startActivity(Context context, T_CAL_Takeup takeup, String trackId) {
        start(context, SimpleEventInfo.fromDataModel(takeup, EventType.TAKEUP.toString()), trackId);
    }

    /** Opens the details of [event]. */
    public static void start(Context context, SimpleEventInfo event, String trackId) {
        Intent intent = AppTracker.injectTransId(new Intent(context, TakeUpDetailActivity.class), trackId);
        intent.putExtra(EXTRA_EVENT, event);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_activity_event_detail);
        SimpleEventInfo event = (SimpleEventInfo) getIntent().getSerializableExtra(EXTRA_EVENT);
        // Without the extra, the screen closes before any field is filled.
        if (event == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.event_detail_title)).setText(event.getTitle());
        String sd = TimeZoneUtil.getServer2AppTime(event.getSD());
        // An event without an end shows its start twice, e.g. "S - S", rather than "S - null".
        String ed = event.getED() == null ? sd : TimeZoneUtil.getServer2AppTime(event.getED());
        ((TextView) findViewById(R.id.event_detail_time)).setText(sd + " - " + ed);
        ((TextView) findViewById(R.id.event_detail_place)).setText(event.getA() == null ? "" : event.getA());
    }
}
