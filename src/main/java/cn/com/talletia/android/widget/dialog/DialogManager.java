package cn.com.talletia.android.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;

public final class DialogManager {

    private DialogManager() {
    }

    public static CustomDialog createCustomDialog(Activity activity) {
        CustomDialog dialog = new CustomDialog(activity);
        dialog.setCancelable(false);
        return dialog;
    }

    public static AlertDialog showInfoDialog(Activity activity, String message) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.show();
        return dialog;
    }
}
