/*
 * A title-less Dialog whose content is one layout inflated on demand; getContentView gives that
 * view for finding children, or null before initContentView.
 */
package cn.com.talletia.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * A plain dialog whose whole content is one layout.
 */
public class CustomDialog extends Dialog {

    private View contentView;

    public CustomDialog(Context context) {
        super(context);
        // The window feature must be requested before content is set, so the constructor does it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void initContentView(int layoutId) {
        // Inflated with no parent, so the layout root's own layout attributes are not applied.
        contentView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        setContentView(contentView);
    }

    public View getContentView() {
        return contentView;
    }
}
