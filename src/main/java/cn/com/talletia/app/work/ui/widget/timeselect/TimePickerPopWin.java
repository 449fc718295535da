/*
 * Bottom popup for picking a date with year, month and day NumberPickers, built in code below a
 * cancel/confirm bar. A Builder collects button colors and text size, the year range, an initial
 * date string and the listener; build creates the window, and showPopWin shows it at the bottom of
 * the anchor's window. The day picker's upper bound is recomputed whenever the year or month
 * changes. On confirm the listener receives the picked date plus the hour and minute of the
 * initial date, with seconds fixed at "00".
 */
package cn.com.talletia.app.work.ui.widget.timeselect;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import java.util.Calendar;
import java.util.Locale;

/**
 * 底部弹出的日期选择窗口（年/月/日）
 */
public class TimePickerPopWin extends PopupWindow {

    public enum Type {
        YEAR_MONTH_DAY
    }

    /**
     * 选择完成回调，各值为两位（年为四位）数字字符串
     */
    public interface OnDatePickedListener {
        void onDatePickCompleted(String year, String month, String day, String hour, String min, String second);
    }

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final Builder builder;

    private TimePickerPopWin(Builder builder) {
        super(builder.context);
        this.builder = builder;
        Context context = builder.context;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setTextSize(builder.btnTextSize);
        cancel.setTextColor(builder.colorCancel);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setTextSize(builder.btnTextSize);
        confirm.setTextColor(builder.colorConfirm);
        View space = new View(context);
        bar.addView(cancel);
        // A zero-width spacer with weight 1 takes the free width, pushing cancel to the left and
        // confirm to the right.
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(confirm);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        pickers.setGravity(Gravity.CENTER);
        yearPicker = new NumberPicker(context);
        monthPicker = new NumberPicker(context);
        dayPicker = new NumberPicker(context);
        // Each picker gets width 0 and weight 1, so the three share the row equally; month and day
        // get copies of lp, not the same object.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        pickers.addView(yearPicker, lp);
        pickers.addView(monthPicker, new LinearLayout.LayoutParams(lp));
        pickers.addView(dayPicker, new LinearLayout.LayoutParams(lp));
        root.addView(pickers, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Calendar chosen = parseDate(builder.dateChose);
        yearPicker.setMinValue(builder.minYear);
        // A maxYear below minYear is raised to minYear; for example, min 2030 and max 2020 leave
        // only 2030.
        yearPicker.setMaxValue(Math.max(builder.minYear, builder.maxYear));
        // Clamps the initial year into range; with 2019–2029, a parsed 2035 shows 2029 and 2010
        // shows 2019.
        yearPicker.setValue(Math.min(Math.max(chosen.get(Calendar.YEAR), builder.minYear), yearPicker.getMaxValue()));
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(chosen.get(Calendar.MONTH) + 1);
        dayPicker.setMinValue(1);
        // Runs after year and month are set and before the day value, so the clamp below uses the
        // right month length.
        updateDayRange();
        // Needed when the year was clamped; for example, an initial 2024-02-29 with maxYear 2023
        // shows 2023, so day 29 becomes 28.
        dayPicker.setValue(Math.min(chosen.get(Calendar.DAY_OF_MONTH), dayPicker.getMaxValue()));
        // Year and month share one listener that refits the day range; setMaxValue also lowers a
        // day above the new maximum, so 31 becomes 30 on switching to April.
        NumberPicker.OnValueChangeListener rangeListener = (picker, oldVal, newVal) -> updateDayRange();
        yearPicker.setOnValueChangedListener(rangeListener);
        monthPicker.setOnValueChangedListener(rangeListener);

        cancel.setOnClickListener(v -> dismiss());
        confirm.setOnClickListener(v -> {
            if (builder.listener != null) {
                // Month and day are padded by format2, so 3 becomes "03", while the year is sent
                // unpadded through String.valueOf.
                builder.listener.onDatePickCompleted(String.valueOf(yearPicker.getValue()),
                        format2(monthPicker.getValue()), format2(dayPicker.getValue()),
                        format2(chosen.get(Calendar.HOUR_OF_DAY)), format2(chosen.get(Calendar.MINUTE)), "00");
            }
            dismiss();
        });

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, so a tap outside the popup dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 日的最大值随年月变化，2 月按闰年计算
     */
    private void updateDayRange() {
        // Day 1 exists in every month, so getActualMaximum measures the picked month itself; year
        // 2024, month 2 gives 29, and 2023 gives 28.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayPicker.setMaxValue(max);
    }

    private static String format2(int value) {
        // Locale.US keeps ASCII digits whatever the device locale; 7 gives "07", and 12 stays
        // "12".
        return String.format(Locale.US, "%02d", value);
    }

    /**
     * 解析 "yyyy-MM-dd HH:mm" 形式的初始日期，无法解析时用当前时间
     */
    private static Calendar parseDate(String date) {
        Calendar calendar = Calendar.getInstance();
        if (date == null) {
            return calendar;
        }
        try {
            // Splits on a dash, space or colon, so "2024-03-05 14:30" gives the five parts 2024,
            // 03, 05, 14 and 30.
            String[] parts = date.trim().split("[- :]");
            // The month is stored 0-based, and a lenient Calendar rolls invalid dates forward, so
            // "2024-02-30" becomes March 1; a date-only string keeps the current hour and minute.
            calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
            if (parts.length >= 5) {
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[3]));
                calendar.set(Calendar.MINUTE, Integer.parseInt(parts[4]));
            }
        } catch (RuntimeException ignore) {
            // Fewer than three parts or a non-number ends up here, and a fresh instance is
            // returned so no half-set value leaks out.
            return Calendar.getInstance();
        }
        return calendar;
    }

    /**
     * 在 Activity 底部弹出
     */
    public void showPopWin(Activity activity, View anchor) {
        // Skips showing when the Activity is null or finishing, so nothing is attached to a window
        // that is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Without an anchor the Activity's decor view is used; Gravity.BOTTOM then places the
        // popup at the bottom of that view's window.
        View parent = anchor != null ? anchor : activity.getWindow().getDecorView();
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public static class Builder {
        private final Context context;
        private final OnDatePickedListener listener;
        /**
         * Defaults are button text size 16, years 1900 to 2100, and gray cancel and blue confirm
         * buttons.
         */
        private int btnTextSize = 16;
        private int viewTextSize = 18;
        private int colorCancel = Color.GRAY;
        private int colorConfirm = Color.BLUE;
        private int minYear = 1900;
        private int maxYear = 2100;
        private String dateChose;
        private boolean limitDate;

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder btnTextSize(int size) {
            this.btnTextSize = size;
            return this;
        }

        public Builder viewTextSize(int size) {
            this.viewTextSize = size;
            return this;
        }

        public Builder colorCancel(int color) {
            this.colorCancel = color;
            return this;
        }

        public Builder colorConfirm(int color) {
            this.colorConfirm = color;
            return this;
        }

        public Builder minYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder maxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder dateChose(String dateChose) {
            this.dateChose = dateChose;
            return this;
        }

        public Builder setLimitDate(boolean limitDate) {
            this.limitDate = limitDate;
            return this;
        }

        /**
         * Builder settings are read once here, so setter calls made after build do not change this
         * popup.
         */
        public TimePickerPopWin build(Type type) {
            return new TimePickerPopWin(this);
        }
    }
}
