package cn.com.talletia.zmail.lib.calendar.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/** The calendar's dialogs. */
public class CalendarDialogCreator {

    /** A waiting dialog with [text]; not shown yet. */
    public static Dialog createGroupLoadingDialog(Context context, String text) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(text);
        return dialog;
    }
}
