package cn.com.talletia.android.widget.dialog;

import android.content.Context;

/**
 * The app check's version dialog: a CustomDialog the user must answer.
 */
public class AppCheckedCustomDialog extends CustomDialog {

    public AppCheckedCustomDialog(Context context) {
        super(context);
        setCancelable(false);
    }
}
