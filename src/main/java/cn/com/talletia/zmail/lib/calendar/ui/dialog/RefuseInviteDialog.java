/*
 * Builds the decline dialog once in the constructor: a title, a text field with a hint as its only
 * content, and confirm and cancel buttons. show() displays it, and either button reports to the
 * listener given through setOnBtnClickListener, which may be set before or after show().
 */
package cn.com.talletia.zmail.lib.calendar.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import cn.com.talletia.zmail.lib.calendar.R;

/** Asks for the reason an invitation is declined; the listener hears which button was pressed. */
public class RefuseInviteDialog {

    /**
     * Told true for confirm and false for cancel; both cases get the field's current text, which
     * may be empty.
     */
    public interface OnBtnClickListener {
        void btnClick(boolean seclect, String etContent);
    }

    private final AlertDialog dialog;
    private final EditText reason;
    private OnBtnClickListener listener;

    public RefuseInviteDialog(Context context) {
        reason = new EditText(context);
        reason.setHint(R.string.calendar_refuse_reason);
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.calendar_refuse)
                .setView(reason)
                .setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The listener field is read at click time, so a null listener only lets
                        // the button close the dialog.
                        if (listener != null) listener.btnClick(true, reason.getText().toString());
                    }
                })
                .setNegativeButton(R.string.md_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) listener.btnClick(false, reason.getText().toString());
                    }
                })
                .create();
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }
}
