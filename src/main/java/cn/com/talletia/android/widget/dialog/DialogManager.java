/*
 * Static helpers for a non-cancelable CustomDialog, OK-only alert dialogs and short toasts. Each
 * dialog is shown before it is returned, so callers can keep it to dismiss it.
 */
package cn.com.talletia.android.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public final class DialogManager {

    private DialogManager() {
    }

    public static CustomDialog createCustomDialog(Activity activity) {
        CustomDialog dialog = new CustomDialog(activity);
        // Not cancelable: neither Back nor a touch outside closes the dialog.
        dialog.setCancelable(false);
        return dialog;
    }

    public static AlertDialog showInfoDialog(Activity activity, String message) {
        // With a null listener, OK only closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * An error dialog: the title (or none), and the message followed by its code in brackets when
     * there is a code.
     */
    public static AlertDialog showInfoDialog(Activity activity, String errorCode, String title, String message) {
        // Code "E12" with message "Failed" gives "Failed (E12)"; a null or empty code leaves the
        // message alone.
        String text = TextUtils.isEmpty(errorCode) ? message : message + " (" + errorCode + ")";
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.show();
        return dialog;
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
