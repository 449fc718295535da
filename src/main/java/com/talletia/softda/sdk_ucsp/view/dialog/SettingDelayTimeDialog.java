/*
 * A reusable bottom menu whose three rows the caller fills with text, colour, visibility and click
 * listener before showing it. None of the row listeners closes the dialog, so a listener that
 * should close it must call dismiss; the cancel row closes it directly. Rows left untouched keep
 * what the layout gives them.
 */
package com.talletia.softda.sdk_ucsp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talletia.softda.R;

/**
 * A bottom menu of up to three choices under an optional title, with a cancel row.
 */
public class SettingDelayTimeDialog extends Dialog
{
    private final TextView title;

    private final TextView menuOne;

    private final TextView menuTwo;

    private final TextView menuThree;

    public SettingDelayTimeDialog(Context context)
    {
        super(context, R.style.exit_dialog);
        setContentView(R.layout.dialog_setting_delay_time);
        Window window = getWindow();
        if (window != null)
        {
            // Colour 0 is fully transparent, so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
        }
        title = findViewById(R.id.tv_delay_title);
        menuOne = findViewById(R.id.tv_delay_menu_one);
        menuTwo = findViewById(R.id.tv_delay_menu_two);
        menuThree = findViewById(R.id.tv_delay_menu_three);
        findViewById(R.id.tv_delay_cancel).setOnClickListener(v -> dismiss());
    }

    private static void setVisible(View view, boolean visible)
    {
        // Hidden rows are GONE, so with only two rows shown the menu gets shorter instead of
        // keeping a gap.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleVisible(boolean visible)
    {
        setVisible(title, visible);
    }

    public void setMenuOneVisible(boolean visible)
    {
        setVisible(menuOne, visible);
    }

    public void setMenuTwoVisible(boolean visible)
    {
        setVisible(menuTwo, visible);
    }

    public void setMenuThreeVisible(boolean visible)
    {
        setVisible(menuThree, visible);
    }

    /**
     * The text is set as given; an empty string leaves a blank row that still shows unless its
     * visibility is also turned off.
     */
    public void setMenuOneText(String text)
    {
        menuOne.setText(text);
    }

    public void setMenuTwoText(String text)
    {
        menuTwo.setText(text);
    }

    public void setMenuThreeText(String text)
    {
        menuThree.setText(text);
    }

    /** Takes a colour resource. */
    public void setMenuOneTextColor(int colorRes)
    {
        menuOne.setTextColor(getContext().getResources().getColor(colorRes));
    }

    public void setMenuTwoTextColor(int colorRes)
    {
        // Like the other colour setters, this takes a resource id and resolves it through the
        // dialog's context, so a raw ARGB colour passed here would be looked up as an id and not
        // used as a colour.
        menuTwo.setTextColor(getContext().getResources().getColor(colorRes));
    }

    public void setMenuThreeTextColor(int colorRes)
    {
        menuThree.setTextColor(getContext().getResources().getColor(colorRes));
    }

    public void setMenuOneClickListener(View.OnClickListener listener)
    {
        menuOne.setOnClickListener(listener);
    }

    public void setMenuTwoClickListener(View.OnClickListener listener)
    {
        menuTwo.setOnClickListener(listener);
    }

    public void setMenuThreeClickListener(View.OnClickListener listener)
    {
        menuThree.setOnClickListener(listener);
    }
}
