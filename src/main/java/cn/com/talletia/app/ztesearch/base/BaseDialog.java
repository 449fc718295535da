package cn.com.talletia.app.ztesearch.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base of the filter dialogs: a full-width sheet at the bottom of the screen holding the view of
 * {@link #getContentView}. When the dialog closes without the confirm or reset button
 * ({@link #mButtonClicked} false) {@link #resetData} puts the choices back.
 */
public abstract class BaseDialog extends Dialog {
    protected boolean mButtonClicked;

    public BaseDialog(Activity context) {
        super(context);
        setOwnerActivity(context);
        setOnDismissListener(dialog -> resetData());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getContentView(getContext()));
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        init();
    }

    public abstract View getContentView(Context context);

    public abstract void init();

    /** Puts the choices back as they were when the dialog opened. */
    public void resetData() {
    }
}
