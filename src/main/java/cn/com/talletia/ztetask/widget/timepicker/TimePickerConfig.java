package cn.com.talletia.ztetask.widget.timepicker;

import android.content.Context;

/**
 * How a {@link TimePicker} looks and where it starts: which wheels it shows (Type), which unit
 * names follow the values (Unit), the wheel text size in sp and the time it opens at.
 */
public class TimePickerConfig {

    /** The wheels shown. WEEK adds the weekday to each day value. */
    public enum Type {
        YEAR_MONTH_DAY_WEEK,
        MONTH_DAY_HOUR_MIN_WEEK
    }

    /** Which unit names are written after the values. */
    public enum Unit {
        YEAR_MONTH_HOUR_MIN
    }

    final Context context;
    int loopTextSize = 16;
    Type type = Type.YEAR_MONTH_DAY_WEEK;
    Unit unit = Unit.YEAR_MONTH_HOUR_MIN;
    long currentDate = System.currentTimeMillis();

    public TimePickerConfig(Context context) {
        this.context = context;
    }

    public TimePickerConfig setLoopTextSize(int loopTextSize) {
        this.loopTextSize = loopTextSize;
        return this;
    }

    public TimePickerConfig setType(Type type) {
        this.type = type;
        return this;
    }

    public TimePickerConfig setUnit(Unit unit) {
        this.unit = unit;
        return this;
    }

    public TimePickerConfig setCurrentDate(long currentDate) {
        this.currentDate = currentDate;
        return this;
    }
}
