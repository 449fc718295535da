/*
 * Runs a search on every edit of the text field, over the events already cached for the calendar
 * the UI currently shows; no server call is made. Matches are listed as plain strings, each
 * prefixed with its start in app time. The rows list is the adapter's backing list, so search
 * refills it in place and then notifies the adapter.
 */
package cn.com.talletia.zmail.lib.calendar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.data.EMailAccountProvider;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthProvider;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;

/** Finds the loaded events of the calendar shown whose title holds the text typed. */
public class CalendarSearchActivity extends AppCompatActivity {

    /**
     * Takes an Activity, so the launch needs no new-task flag.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CalendarSearchActivity.class));
    }

    /**
     * Shared with the adapter as its backing list; replacing this object instead of clearing it
     * would leave the adapter showing the old rows.
     */
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_activity_search);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        ((ListView) findViewById(R.id.calendar_search_result)).setAdapter(adapter);
        ((EditText) findViewById(R.id.calendar_search_text)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, so each keystroke rebuilds the whole result list from
                // the cache.
                search(s.toString().trim());
            }
        });
    }

    void search(String text) {
        rows.clear();
        CalendarAccount account = EMailAccountProvider.currUIAccount();
        // With no calendar shown or an empty query, the list ends up empty rather than listing
        // every event.
        if (account != null && !text.isEmpty()) {
            for (IEvent event : CalEventMonthProvider.getEventCache(CalUtils.getAccountKey(account)).getReadOnlyCache()) {
                // Case-insensitive substring match; only SimpleEventInfo entries that have a title
                // can match, and other cached IEvent kinds are skipped.
                if (event instanceof SimpleEventInfo && event.getTitle() != null
                        && event.getTitle().toLowerCase().contains(text.toLowerCase())) {
                    String sd = TimeZoneUtil.getServer2AppTime(((SimpleEventInfo) event).getSD());
                    // For a start shaped "yyyy-MM-dd HH:mm:ss", substring(0, 16) keeps "yyyy-MM-dd
                    // HH:mm", followed by two spaces and the title. A null or shorter start gives
                    // the title alone.
                    rows.add((sd == null || sd.length() < 16 ? "" : sd.substring(0, 16) + "  ") + event.getTitle());
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
