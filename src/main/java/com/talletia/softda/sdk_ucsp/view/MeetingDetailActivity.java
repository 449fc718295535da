/*
 * Shows one conference from a ConfCallBriefInfo that arrives as JSON in the launching intent, and
 * offers joining, a QR code screen and forwarding. onCreate decodes the info, builds the date and
 * time strings in readTimes, fills the text views and wires the four buttons to onClick. The date,
 * time and initiator strings are computed once and reused both for display and as extras for the
 * QR code screen. readTimes must therefore run before either use.
 */
package com.talletia.softda.sdk_ucsp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.sdk.ucsp.bean.ConfCallBriefInfo;
import com.talletia.softda.sdk.util.TimeUtil;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.timepickselect.TimePickerUtils;
import com.talletia.softda.util.ToastUtil;

import java.text.ParseException;

/**
 * A booked or running meeting (from a conference notice in a chat, or from the meeting history):
 * its name, number, initiator and time, with joining it, its QR code and forwarding it.
 */
public class MeetingDetailActivity extends UcsActivity implements View.OnClickListener
{
    private static final String TAG = "MeetingDetailActivity";

    private static final String KEY_CONF_INFO = "key_conf_brief_info";

    private static final String KEY_SOURCE_TYPE = "key_source_type";

    /**
     * Decoded in onCreate; a null value makes the activity finish, so the other methods can rely
     * on it being set.
     */
    private ConfCallBriefInfo info;

    /**
     * These four strings stay empty unless readTimes parses the times. The screen then shows
     * blanks rather than failing.
     */
    private String date = "";

    private String startTime = "";

    private String endTime = "";

    private String dateMore = "";

    /**
     * Opens the details of a meeting; type tells where it was opened from (10 to 14: a conference
     * notice in the chat chatUri/chatName, 20: the meeting history).
     */
    public static void startMeetingDetailActivity(Context context, ConfCallBriefInfo info, int type, String chatUri,
                                                  String chatName)
    {
        if (context == null || info == null)
        {
            return;
        }
        ConfLog.d(TAG, "startMeetingDetailActivity type:" + type + " chatUri:" + chatUri + " chatName:" + chatName);
        Intent intent = new Intent(context, MeetingDetailActivity.class);
        // The info travels as a JSON string and is parsed back in onCreate, so the extra is a
        // plain String.
        intent.putExtra(KEY_CONF_INFO, new Gson().toJson(info));
        intent.putExtra(KEY_SOURCE_TYPE, type);
        // Starting an activity from a context that is not an activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_detail);
        // A missing extra gives a null string, which Gson turns into null, and the screen then
        // closes.
        info = new Gson().fromJson(getIntent().getStringExtra(KEY_CONF_INFO), ConfCallBriefInfo.class);
        if (info == null)
        {
            finish();
            return;
        }
        readTimes();
        ((TextView) findViewById(R.id.tv_detail_conf_name)).setText(info.confName);
        ((TextView) findViewById(R.id.tv_detail_conf_number)).setText(getString(R.string.conf_detail_number) + info.confUri);
        ((TextView) findViewById(R.id.tv_detail_conf_initiator)).setText(getString(R.string.conf_initiator) + getInitiator());
        ((TextView) findViewById(R.id.tv_detail_conf_time)).setText(date + " " + startTime + " - " + endTime + dateMore);
        findViewById(R.id.tv_detail_back).setOnClickListener(this);
        findViewById(R.id.tv_detail_join).setOnClickListener(this);
        findViewById(R.id.tv_detail_qr_code).setOnClickListener(this);
        findViewById(R.id.tv_detail_forward).setOnClickListener(this);
    }

    private String getInitiator()
    {
        String name = info.createrName == null ? null : info.createrName.getShowName();
        // Uses the show name first, then createrUri, then an empty string. For example, an empty
        // show name with uri 8001 yields 8001.
        return TextUtils.isEmpty(name) ? (info.createrUri == null ? "" : info.createrUri) : name;
    }

    /** Start and end as the device shows them; a time that does not parse stays empty. */
    private void readTimes()
    {
        try
        {
            if (!TextUtils.isEmpty(info.creatTime))
            {
                // The end time is read only after the start time parsed, because dateMore compares
                // the two. If the end time fails to parse, date and startTime keep the values
                // already set.
                long start = TimeUtil.convertGMTTime(info.creatTime);
                date = TimePickerUtils.getShowMMdd(start, this);
                startTime = TimePickerUtils.getHHssFromLong(start);
                if (!TextUtils.isEmpty(info.endTime))
                {
                    long end = TimeUtil.convertGMTTime(info.endTime);
                    endTime = TimePickerUtils.getHHssFromLong(end);
                    // This suffix is appended after the end time in the displayed time line.
                    dateMore = TimePickerUtils.getMoreDay(start, end);
                }
            }
        }
        catch (ParseException e)
        {
            ConfLog.e(TAG, "readTimes " + e.getMessage());
        }
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.tv_detail_back)
        {
            finish();
        }
        else if (id == R.id.tv_detail_join)
        {
            joinMeeting();
        }
        else if (id == R.id.tv_detail_qr_code)
        {
            // Passes the strings already built by readTimes and getInitiator; only the duration is
            // formatted here, from bookDuration.
            Intent intent = new Intent(this, MeetingQrCodeActivity.class);
            intent.putExtra("key_call_id", info.callID);
            intent.putExtra("key_conf_id", info.confID);
            intent.putExtra("key_conf_uri", info.confUri);
            intent.putExtra("key_conf_name", info.confName);
            intent.putExtra("key_conf_initiator", getInitiator());
            intent.putExtra("key_conf_date", date);
            intent.putExtra("key_conf_start_time", startTime);
            intent.putExtra("key_conf_time_interval", TimePickerUtils.getTimeInterval(info.bookDuration));
            intent.putExtra("key_conf_end_time", endTime);
            intent.putExtra("key_conf_date_more", dateMore);
            startActivity(intent);
        }
        else if (id == R.id.tv_detail_forward)
        {
            UcspManager.getInstance().forwardMessage(info);
        }
    }

    /** Joins by number, with "*" and the password when the meeting has one, as a chat notice does. */
    private void joinMeeting()
    {
        UcspManager manager = UcspManager.getInstance();
        // A join is refused only when a meeting is running and its conference screen is open.
        if (manager.isMeeting() && manager.hasOpenConfBaseActivity())
        {
            ToastUtil.showToast(getString(R.string.conf_join_meeting_toast));
            return;
        }
        String number = info.confUri;
        if (!TextUtils.isEmpty(info.confPassword))
        {
            // Example: confUri 123 with password 456 dials 123*456; with no password it dials 123
            // alone.
            number += "*" + info.confPassword;
        }
        manager.joinConf(2, number, 3, info.confName);
    }
}
