package cn.com.talletia.zui.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's message dialog: an optional title, a message, a "sure" button and an optional
 * "cancel" button.
 */
public class CommonDialog extends Dialog {

    /** A button of the dialog was clicked. */
    public interface BtnOnclick {
        void btnClick(View view);
    }

    private final TextView titleView;
    private final TextView contentView;
    private final Button sureBtn;
    private final Button cancelBtn;

    public CommonDialog(Context context) {
        this(context, true, true);
    }

    /**
     * @param showTitle  whether the title line is shown
     * @param showCancel whether the cancel button is shown
     */
    public CommonDialog(Context context, boolean showTitle, boolean showCancel) {
        super(context);
        int pad = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        contentView = new TextView(context);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setPadding(0, pad / 2, 0, pad / 2);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        cancelBtn = new Button(context);
        cancelBtn.setText(android.R.string.cancel);
        cancelBtn.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancelBtn.setOnClickListener(v -> dismiss());
        sureBtn = new Button(context);
        sureBtn.setText(android.R.string.ok);
        sureBtn.setOnClickListener(v -> dismiss());
        buttons.addView(cancelBtn);
        buttons.addView(sureBtn);
        root.addView(titleView);
        root.addView(contentView);
        root.addView(buttons);
        setContentView(root, new ViewGroup.LayoutParams(dp(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    /** Pads the content text by these dp. */
    public void setContentPadding(int left, int top, int right, int bottom) {
        Context context = getContext();
        contentView.setPadding(dp(context, left), dp(context, top), dp(context, right), dp(context, bottom));
    }

    public void setContentGravity(int gravity) {
        contentView.setGravity(gravity);
    }

    public int getContentGravity() {
        return contentView.getGravity();
    }

    public void setSureBtnText(String text) {
        sureBtn.setText(text);
    }

    public void setSureBtnTextColor(int color) {
        sureBtn.setTextColor(color);
    }

    public void setSureBtnClicklistener(final BtnOnclick listener) {
        sureBtn.setOnClickListener(listener::btnClick);
    }

    public void setCancelBtnText(String text) {
        cancelBtn.setText(text);
    }

    public void setCancelBtnTextColor(int color) {
        cancelBtn.setTextColor(color);
    }

    public void setCancelBtnClicklistener(final BtnOnclick listener) {
        cancelBtn.setOnClickListener(listener::btnClick);
    }
}
