/*
 * Hides the soft keyboard of the window that holds view, using the context and view fixed at
 * construction.
 */
package cn.com.talletia.app.base.commonutils.soft;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Closes the soft keyboard that [view] opened.
 */
public class HideInput {
    private final Context context;
    private final View view;

    public HideInput(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    public void hideInput() {
        // Without a view there is no window token to pass, so nothing happens.
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 sets no condition on hiding the keyboard.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
