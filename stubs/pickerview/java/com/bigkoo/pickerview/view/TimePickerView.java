/*
 * Stand-in for Android-PickerView's TimePickerView (not on Maven Central): a panel at the bottom of
 * the decor view with one NumberPicker per shown field (year, month, day, hour, minute, second),
 * kept inside the builder's date range. Submit hands the shown time to the select listener with
 * the view given to show(); cancel (or a tap outside when allowed) just closes the panel.
 */
package com.bigkoo.pickerview.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder mBuilder;
    private final NumberPicker[] mWheels = new NumberPicker[6];
    private final Calendar mDate = Calendar.getInstance();
    private FrameLayout mOverlay;
    private View mClickView;

    public TimePickerView(TimePickerBuilder builder) {
        mBuilder = builder;
        if (builder.date != null) {
            mDate.setTimeInMillis(builder.date.getTimeInMillis());
        }
        clampToRange(mDate);
    }

    /** Shows the panel in the builder's decor view, with no view handed to the select listener. */
    public void show() {
        show(null);
    }

    public void show(View v) {
        mClickView = v;
        ViewGroup decor = mBuilder.decorView != null ? mBuilder.decorView : (ViewGroup) v.getRootView();
        LinearLayout panel = new LinearLayout(mBuilder.context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xFFFFFFFF);
        panel.setClickable(true);

        LinearLayout bar = new LinearLayout(mBuilder.context);
        Button cancel = new Button(mBuilder.context);
        cancel.setText(mBuilder.cancelText);
        cancel.setTextColor(mBuilder.cancelColor);
        cancel.setOnClickListener(b -> dismiss());
        Button submit = new Button(mBuilder.context);
        submit.setText(mBuilder.submitText);
        submit.setTextColor(mBuilder.submitColor);
        submit.setOnClickListener(b -> {
            if (mBuilder.selectListener != null) {
                mBuilder.selectListener.onTimeSelect(shownTime().getTime(), mClickView);
            }
            dismiss();
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(bar);

        LinearLayout wheels = new LinearLayout(mBuilder.context);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i < mBuilder.type.length && mBuilder.type[i]) {
                mWheels[i] = wheel(i);
                wheels.addView(mWheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        panel.addView(wheels);

        mOverlay = new FrameLayout(mBuilder.context);
        mOverlay.setBackgroundColor(0x60000000);
        mOverlay.setOnClickListener(o -> {
            if (mBuilder.outSideCancelable) {
                dismiss();
            }
        });
        mOverlay.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        decor.addView(mOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private boolean isShowing() {
        return mOverlay != null && mOverlay.getParent() != null;
    }

    private void dismiss() {
        if (isShowing()) {
            ((ViewGroup) mOverlay.getParent()).removeView(mOverlay);
        }
    }

    private NumberPicker wheel(final int index) {
        final int field = FIELDS[index];
        NumberPicker picker = new NumberPicker(mBuilder.context);
        int offset = field == Calendar.MONTH ? 1 : 0;
        int min = mDate.getActualMinimum(field) + offset;
        int max = mDate.getActualMaximum(field) + offset;
        if (field == Calendar.YEAR) {
            min = mBuilder.startDate != null ? mBuilder.startDate.get(Calendar.YEAR) : 1900;
            max = mBuilder.endDate != null ? mBuilder.endDate.get(Calendar.YEAR) : 2100;
        }
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(mDate.get(field) + offset);
        picker.setWrapSelectorWheel(mBuilder.cyclic);
        final String label = index < mBuilder.labels.length && mBuilder.labels[index] != null ? mBuilder.labels[index] : "";
        picker.setFormatter(value -> value + label);
        picker.setOnValueChangedListener((p, oldVal, newVal) -> {
            Calendar c = shownTime();
            if (mBuilder.changeListener != null) {
                mBuilder.changeListener.onTimeSelectChanged(c.getTime());
            }
            NumberPicker day = mWheels[2];
            if (day != null && (field == Calendar.YEAR || field == Calendar.MONTH)) {
                day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        });
        return picker;
    }

    /** The time on the wheels (fields without a wheel keep the start date's value), kept in range. */
    private Calendar shownTime() {
        Calendar c = (Calendar) mDate.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (mWheels[i] != null && FIELDS[i] != Calendar.DAY_OF_MONTH) {
                c.set(FIELDS[i], mWheels[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
            }
        }
        int day = mWheels[2] != null ? mWheels[2].getValue() : mDate.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        clampToRange(c);
        return c;
    }

    private void clampToRange(Calendar c) {
        if (mBuilder.startDate != null && c.before(mBuilder.startDate)) {
            c.setTimeInMillis(mBuilder.startDate.getTimeInMillis());
        }
        if (mBuilder.endDate != null && c.after(mBuilder.endDate)) {
            c.setTimeInMillis(mBuilder.endDate.getTimeInMillis());
        }
    }
}
