package com.talletia.softda.sdk_ucsp.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talletia.softda.R;

/**
 * The meeting details panel over the conference screen: subject, time, number and password (the
 * password line hides when there is none). A tap outside its card closes it.
 */
public class MeetingDetailsMenu extends FrameLayout
{
    private final TextView initiator;

    private final TextView time;

    private final TextView conferenceNumber;

    private final TextView conferencePassword;

    public MeetingDetailsMenu(Context context)
    {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.menu_meeting_details, this, false);
        addView(view);
        initiator = view.findViewById(R.id.tv_meeting_initiator);
        time = view.findViewById(R.id.tv_meeting_time);
        conferenceNumber = view.findViewById(R.id.tv_conference_number);
        conferencePassword = view.findViewById(R.id.tv_conference_password);
        setOnClickListener(v -> {
            setVisibility(GONE);
            afterGoneBehavior();
        });
        view.setClickable(true);
    }

    public void setMeetingInitiatorContent(String content)
    {
        initiator.setText(content);
    }

    public void setStartAndEndTimeContent(String content)
    {
        time.setText(content);
    }

    public void setConferenceNumberTextViewContent(String content)
    {
        conferenceNumber.setText(content);
    }

    public void setConferencePasswordTextViewContent(String content)
    {
        conferencePassword.setText(content);
        conferencePassword.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
    }

    /** Once hidden, the panel drops the texts of the meeting it showed. */
    public void afterGoneBehavior()
    {
        initiator.setText("");
        time.setText("");
        conferenceNumber.setText("");
        setConferencePasswordTextViewContent("");
    }
}
