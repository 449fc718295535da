package com.talletia.softda.emotion.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The bubble beside a letter index bar that shows the letter being touched. A second, empty text
 * is shown only while the bubble is placed once to measure where the window puts it.
 */
public class ContactTipView extends FrameLayout
{
    private final TextView tvDec;
    private final TextView tvMeasured;

    public ContactTipView(Context context)
    {
        super(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC1E88E5"));
        bg.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        setBackground(bg);
        tvDec = new TextView(context);
        tvDec.setTextColor(Color.WHITE);
        tvDec.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        tvDec.setGravity(Gravity.CENTER);
        addView(tvDec, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tvMeasured = new TextView(context);
        tvMeasured.setVisibility(View.GONE);
        addView(tvMeasured, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** The letter shown. */
    public void setDec(String text)
    {
        tvDec.setText(text);
    }

    public void setTvMeasuredVisibility(int visibility)
    {
        tvMeasured.setVisibility(visibility);
    }
}
