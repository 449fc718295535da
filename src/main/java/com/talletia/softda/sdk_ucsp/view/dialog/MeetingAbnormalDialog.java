/*
 * Builds a dialog with two buttons that only forward taps to listeners the caller sets. Neither
 * button closes the dialog by itself, so a listener that should close it must call dismiss. The
 * return button can be enabled or disabled on its own. changeButtonColor restyles both buttons
 * together from the meeting type.
 */
package com.talletia.softda.sdk_ucsp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talletia.softda.R;

/**
 * Asks what to do when the meeting went wrong: end it, or return to it (once it can be returned to).
 */
public class MeetingAbnormalDialog extends Dialog
{
    private final TextView closedMeetingButton;

    private final TextView returnMeetingButton;

    public MeetingAbnormalDialog(Context context)
    {
        super(context, R.style.exit_dialog);
        setContentView(R.layout.dialog_meeting_abnormal);
        Window window = getWindow();
        if (window != null)
        {
            // Colour 0 is fully transparent, so the window adds no frame of its own and only the
            // layout's drawing shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        // The back key and taps outside do nothing, so the user has to choose one of the two
        // buttons.
        setCancelable(false);
        closedMeetingButton = findViewById(R.id.tv_closed_meeting);
        returnMeetingButton = findViewById(R.id.tv_return_meeting);
    }

    public void setClosedMeetingButtonClickListener(View.OnClickListener listener)
    {
        closedMeetingButton.setOnClickListener(listener);
    }

    public void setReturnMeetingButtonClickListener(View.OnClickListener listener)
    {
        returnMeetingButton.setOnClickListener(listener);
    }

    public void setReturnMeetingButtonEnable(boolean enable)
    {
        returnMeetingButton.setEnabled(enable);
    }

    /** Dark buttons over a video meeting, light ones over an audio meeting. */
    public void changeButtonColor(boolean isVideo)
    {
        int background = getContext().getResources().getColor(isVideo ? R.color.conf_dialog_dark_bg : R.color.conf_dialog_light_bg);
        int text = getContext().getResources().getColor(isVideo ? R.color.conf_dialog_dark_text : R.color.conf_dialog_light_text);
        closedMeetingButton.setBackgroundColor(background);
        returnMeetingButton.setBackgroundColor(background);
        closedMeetingButton.setTextColor(text);
        returnMeetingButton.setTextColor(text);
    }
}
