/*
 * Fills three text views from strings the caller passes in and closes through a close row that is
 * wired in the constructor. The dialog stays cancellable, so the back key and taps outside close
 * it too.
 */
package com.talletia.softda.sdk_ucsp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talletia.softda.R;

/**
 * The meeting's details: who started it, its number and its password (hidden when it has none).
 */
public class MeetingDetailsDialog extends Dialog
{
    private final TextView initiator;

    private final TextView conferenceNumber;

    private final TextView conferencePassword;

    public MeetingDetailsDialog(Context context)
    {
        super(context, R.style.exit_dialog);
        setContentView(R.layout.dialog_meeting_details);
        Window window = getWindow();
        if (window != null)
        {
            // Colour 0 is fully transparent, so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        initiator = findViewById(R.id.tv_meeting_initiator);
        conferenceNumber = findViewById(R.id.tv_conference_number);
        conferencePassword = findViewById(R.id.tv_conference_password);
        findViewById(R.id.tv_meeting_details_close).setOnClickListener(v -> dismiss());
    }

    public void setMeetingInitiatorContent(String content)
    {
        initiator.setText(content);
    }

    public void setConferenceNumberTextViewContent(String content)
    {
        conferenceNumber.setText(content);
    }

    public void setConferencePasswordTextViewContent(String content)
    {
        conferencePassword.setText(content);
        // Null and empty both count as no password; the line is then GONE and takes no space, e.g.
        // "" hides it and "1234" shows it.
        conferencePassword.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }
}
