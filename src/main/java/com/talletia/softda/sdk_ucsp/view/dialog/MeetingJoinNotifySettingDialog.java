/*
 * Two image switches whose on or off look is the view's selected state. A tap never flips that
 * state here, so the caller's click listener must call the matching open or closed method for the
 * switch to change. A close row dismisses the dialog.
 */
package com.talletia.softda.sdk_ucsp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.talletia.softda.R;

/**
 * Whether the meeting tells when someone joins and when someone leaves: one switch each.
 */
public class MeetingJoinNotifySettingDialog extends Dialog
{
    private final ImageView joinNotifyButton;

    private final ImageView quitNotifyButton;

    public MeetingJoinNotifySettingDialog(Context context)
    {
        super(context, R.style.exit_dialog);
        setContentView(R.layout.dialog_meeting_join_notify_setting);
        Window window = getWindow();
        if (window != null)
        {
            // Colour 0 is fully transparent, so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        joinNotifyButton = findViewById(R.id.iv_join_notify);
        quitNotifyButton = findViewById(R.id.iv_quit_notify);
        findViewById(R.id.tv_join_notify_close).setOnClickListener(v -> dismiss());
    }

    public void setOpenJoinNotifyButtonClickListener(View.OnClickListener listener)
    {
        joinNotifyButton.setOnClickListener(listener);
    }

    public void setOpenQuitNotifyButtonClickListener(View.OnClickListener listener)
    {
        quitNotifyButton.setOnClickListener(listener);
    }

    public void joinNotifyButtonOpen()
    {
        // Selected stands for on; the open and closed methods are the only places that change it.
        joinNotifyButton.setSelected(true);
    }

    public void joinNotifyButtonClosed()
    {
        joinNotifyButton.setSelected(false);
    }

    public void quitNotifyButtonOpen()
    {
        quitNotifyButton.setSelected(true);
    }

    public void quitNotifyButtonClosed()
    {
        quitNotifyButton.setSelected(false);
    }
}
