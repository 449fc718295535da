package cn.com.talletia.ztetask.widget.timepicker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间选择器: a bottom dialog with one wheel per field of the config's Type. The listener gets the
 * picked time when the user confirms; cancel closes the dialog and reports nothing.
 */
public class TimePicker {

    private final TimePickerConfig mConfig;
    private final Calendar mDate = Calendar.getInstance();
    private TimePickListener mListener;
    private Dialog mDialog;

    private NumberPicker mYear, mMonth, mDay, mHour, mMinute;

    public TimePicker(TimePickerConfig config) {
        mConfig = config;
        mDate.setTimeInMillis(config.currentDate);
    }

    public void setTimePickedListener(TimePickListener listener) {
        mListener = listener;
    }


    /**
     * The picker is a bottom dialog of the activity; the anchor view does not move it.
     */
    public void showPopWin(Activity activity, View anchor) {
        showPopWin(activity);
    }

    public void showPopWin(Activity activity) {
        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        boolean withYear = mConfig.type == TimePickerConfig.Type.YEAR_MONTH_DAY_WEEK;
        boolean withTime = mConfig.type == TimePickerConfig.Type.MONTH_DAY_HOUR_MIN_WEEK;
        if (withYear) {
            mYear = wheel(wheels, 1970, 2100, mDate.get(Calendar.YEAR));
            mYear.setFormatter(v -> v + unit("年", ""));
        }
        mMonth = wheel(wheels, 1, 12, mDate.get(Calendar.MONTH) + 1);
        mMonth.setFormatter(v -> v + unit("月", ""));
        mDay = wheel(wheels, 1, mDate.getActualMaximum(Calendar.DAY_OF_MONTH), mDate.get(Calendar.DAY_OF_MONTH));
        mDay.setFormatter(this::dayText);
        if (withTime) {
            mHour = wheel(wheels, 0, 23, mDate.get(Calendar.HOUR_OF_DAY));
            mHour.setFormatter(v -> v + unit("时", "h"));
            mMinute = wheel(wheels, 0, 59, mDate.get(Calendar.MINUTE));
            mMinute.setFormatter(v -> String.format(Locale.ROOT, "%02d", v) + unit("分", "m"));
        }
        NumberPicker.OnValueChangeListener monthChange = (p, o, n) -> updateDays();
        if (mYear != null) {
            mYear.setOnValueChangedListener(monthChange);
        }
        mMonth.setOnValueChangedListener(monthChange);

        LinearLayout buttons = new LinearLayout(activity);
        Button cancel = new Button(activity);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> mDialog.dismiss());
        Button ok = new Button(activity);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            mDialog.dismiss();
            if (mListener != null) {
                mListener.onPick(picked());
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.addView(buttons);
        root.addView(wheels);

        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mDialog.show();
    }

    /** The time the wheels show: the start date with the shown fields replaced. */
    Calendar picked() {
        Calendar c = (Calendar) mDate.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        if (mYear != null) {
            c.set(Calendar.YEAR, mYear.getValue());
        }
        c.set(Calendar.MONTH, mMonth.getValue() - 1);
        c.set(Calendar.DAY_OF_MONTH, Math.min(mDay.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (mHour != null) {
            c.set(Calendar.HOUR_OF_DAY, mHour.getValue());
            c.set(Calendar.MINUTE, mMinute.getValue());
        }
        return c;
    }

    private void updateDays() {
        Calendar c = picked();
        mDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        mDay.setFormatter(null);
        mDay.setFormatter(this::dayText);
        mDay.invalidate();
    }

    private String dayText(int day) {
        Calendar c = (Calendar) mDate.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        if (mYear != null) {
            c.set(Calendar.YEAR, mYear.getValue());
        }
        if (mMonth != null) {
            c.set(Calendar.MONTH, mMonth.getValue() - 1);
        }
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        String week = new DateFormatSymbols().getShortWeekdays()[c.get(Calendar.DAY_OF_WEEK)];
        return day + unit("日", "") + " " + week;
    }

    private String unit(String zh, String other) {
        return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage()) ? zh : other;
    }

    private NumberPicker wheel(LinearLayout parent, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(parent.getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(true);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }
}
