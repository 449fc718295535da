/*
 * Builds and shows a two-button confirm dialog for an activity and routes each button to an
 * optional NormalClickListener, whose callbacks both default to doing nothing.
 */
package cn.com.talletia.app.base.widget;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Common dialogs.
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    /** The answer to a confirm dialog. */
    public abstract static class NormalClickListener {
        public void onCancel(View view) {
        }

        public void onSure(View view) {
        }
    }

    /** A message with a confirm ([sure]) and a cancel ([cancel]) button; nothing without an activity. */
    public static AlertDialog showNormalDialog(Activity activity, String message, String sure, String cancel,
                                               NormalClickListener listener) {
        // Returns null without building anything when the activity is null or finishing, so a
        // caller can get a null dialog back.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(sure, null)
                .setNegativeButton(cancel, null)
                .create();
        // The buttons exist only once the dialog is shown, so their listeners are set here; each
        // one dismisses the dialog before it calls the listener.
        dialog.setOnShowListener(d -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) listener.onSure(v);
            });
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) listener.onCancel(v);
            });
        });
        dialog.show();
        return dialog;
    }
}
