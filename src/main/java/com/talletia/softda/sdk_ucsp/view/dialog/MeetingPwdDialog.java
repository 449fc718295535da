/*
 * Checks the typed password against the one given to the constructor. Only a match closes the
 * dialog and reports sure; cancel closes it and reports cancel. The callback may be null, and then
 * the dialog only closes.
 */
package com.talletia.softda.sdk_ucsp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.softda.R;

/**
 * Asks for the meeting password before joining: the typed password must match the meeting's; a
 * wrong one shows an error and keeps the dialog open.
 */
public class MeetingPwdDialog extends Dialog
{
    public interface OnclickCallback
    {
        void btnSureOnClickCallback();

        void btnCancelOnClickCallback();
    }

    private final String realPwd;

    private final OnclickCallback callback;

    private final EditText pwdInput;

    private final TextView errorTip;

    public MeetingPwdDialog(Context context, String realPwd, OnclickCallback callback)
    {
        super(context, R.style.exit_dialog);
        this.realPwd = realPwd;
        this.callback = callback;
        setContentView(R.layout.dialog_meeting_pwd);
        Window window = getWindow();
        if (window != null)
        {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        pwdInput = findViewById(R.id.et_meeting_pwd);
        errorTip = findViewById(R.id.tv_meeting_pwd_error);
        findViewById(R.id.btn_meeting_pwd_sure).setOnClickListener(v -> onSure());
        findViewById(R.id.btn_meeting_pwd_cancel).setOnClickListener(v -> {
            // Cancel leaves the error line as it is; it only closes the dialog and reports.
            dismiss();
            if (callback != null)
            {
                callback.btnCancelOnClickCallback();
            }
        });
    }

    private void onSure()
    {
        // Spaces around the typed text are dropped before the compare, so " 1234 " matches a
        // stored "1234".
        String typed = pwdInput.getText().toString().trim();
        // With no stored password, no input can match, so sure keeps showing the error.
        if (realPwd == null || !realPwd.equals(typed))
        {
            errorTip.setVisibility(View.VISIBLE);
            return;
        }
        errorTip.setVisibility(View.GONE);
        // The dialog is closed before the callback runs, so the callback sees it already
        // dismissed.
        dismiss();
        if (callback != null)
        {
            callback.btnSureOnClickCallback();
        }
    }
}
