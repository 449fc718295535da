package cn.com.talletia.zmail.lib.calendar.ui.view.calview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.CalendarDate;

/**
 * One day of the month view: its number, grey outside the month shown, on a colour when it has
 * events (their count in its description), white on blue when selected. The instance handed to
 * the month adapter is the pattern each day copies.
 */
public class CustomDetailDayView extends TextView {
    private CalendarDate date;

    public CustomDetailDayView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
    }

    /** A new day view like this one. */
    public CustomDetailDayView copy() {
        return new CustomDetailDayView(getContext());
    }

    public CalendarDate getDate() {
        return date;
    }

    /** Shows [date]; [marks]: its number of events, null for none. */
    public void bind(CalendarDate date, boolean inMonth, boolean selected, Integer marks) {
        this.date = date;
        setText(String.valueOf(date.getDay()));
        setContentDescription(date + (marks == null ? "" : ": " + marks));
        setTypeface(null, marks == null ? Typeface.NORMAL : Typeface.BOLD);
        if (selected) {
            setBackgroundColor(getResources().getColor(R.color.calendar_day_selected));
            setTextColor(Color.WHITE);
        } else {
            setBackgroundColor(marks == null ? Color.TRANSPARENT : getResources().getColor(R.color.calendar_day_marked));
            setTextColor(inMonth ? Color.BLACK : getResources().getColor(R.color.calendar_day_other_month));
        }
    }
}
