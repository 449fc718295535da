/*
 * Builds a dialog from a fixed layout, with no window title. The constructor flags decide once
 * whether the title and the left button with its divider show. Both flags are final, so they
 * cannot change later. Each button click goes to its listener when one is set, and otherwise just
 * closes the dialog. The setters change text, colour, size, gravity and padding, and they also
 * work on views that are hidden.
 */
package com.talletia.softda.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talletia.softda.R;

/**
 * A dialog with an optional title, a text and one or two buttons (left and right; with one
 * button only the right one shows).
 */
public class CommonDialog extends Dialog
{
    /** Click on a button of the dialog. */
    public interface BtnOnclick
    {
        void btnClick(View view);
    }

    /**
     * Final and applied only in the constructor; these fields are kept solely for the two getters
     * at the end.
     */
    private final boolean hasTitle;
    private final boolean hasTwoButtons;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView btnLeft;
    private TextView btnRight;
    private BtnOnclick leftListener;
    private BtnOnclick rightListener;

    public CommonDialog(Context context, boolean hasTitle, boolean hasTwoButtons)
    {
        super(context);
        this.hasTitle = hasTitle;
        this.hasTwoButtons = hasTwoButtons;
        // This must come before setContentView, because Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.softda_common_dialog);
        tvTitle = (TextView) findViewById(R.id.softda_dialog_title);
        tvContent = (TextView) findViewById(R.id.softda_dialog_content);
        btnLeft = (TextView) findViewById(R.id.softda_dialog_left);
        btnRight = (TextView) findViewById(R.id.softda_dialog_right);
        tvTitle.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        btnLeft.setVisibility(hasTwoButtons ? View.VISIBLE : View.GONE);
        // The divider is hidden together with the left button, so a single right button shows with
        // no separator.
        findViewById(R.id.softda_dialog_divider).setVisibility(hasTwoButtons ? View.VISIBLE : View.GONE);
        btnLeft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A set listener replaces the default dismiss, so the listener has to close the
                // dialog itself. Setting the listener back to null restores closing on click.
                if (leftListener != null)
                {
                    leftListener.btnClick(v);
                }
                else
                {
                    dismiss();
                }
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (rightListener != null)
                {
                    rightListener.btnClick(v);
                }
                else
                {
                    dismiss();
                }
            }
        });
    }

    public void setTitleText(CharSequence text)
    {
        tvTitle.setText(text);
    }

    public void setTitleTextColor(int color)
    {
        tvTitle.setTextColor(color);
    }

    /**
     * The size is read as scaled pixels, so it follows the user's font-size setting.
     */
    public void setTitleTextSize(float sp)
    {
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setTvTitleBoldStyle()
    {
        tvTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    }

    public void setContentText(CharSequence text)
    {
        tvContent.setText(text);
    }

    public void setContentTextColor(int color)
    {
        tvContent.setTextColor(color);
    }

    public void setContentTextSize(float sp)
    {
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setContentGravity(int gravity)
    {
        tvContent.setGravity(gravity);
    }

    /**
     * Converts dip to pixels by screen density and then truncates. At density 1.5, 5 dip gives 7.5
     * px, which becomes 7, and 8 dip gives 12.
     */
    public void setContentPaddingDIP(int left, int top, int right, int bottom)
    {
        float d = getContext().getResources().getDisplayMetrics().density;
        tvContent.setPadding((int) (left * d), (int) (top * d), (int) (right * d), (int) (bottom * d));
    }

    public void setLeftBtnText(CharSequence text)
    {
        btnLeft.setText(text);
    }

    public void setLeftBtnTextColor(int color)
    {
        btnLeft.setTextColor(color);
    }

    /**
     * The listener is read at click time, so it can be set or replaced after the dialog is shown.
     */
    public void setLeftBtnClicklistener(BtnOnclick listener)
    {
        leftListener = listener;
    }

    public void setRightBtnText(CharSequence text)
    {
        btnRight.setText(text);
    }

    public void setRightBtnTextColor(int color)
    {
        btnRight.setTextColor(color);
    }

    public void setRightBtnClicklistener(BtnOnclick listener)
    {
        rightListener = listener;
    }

    public boolean hasTitle()
    {
        return hasTitle;
    }

    public boolean hasTwoButtons()
    {
        return hasTwoButtons;
    }
}
