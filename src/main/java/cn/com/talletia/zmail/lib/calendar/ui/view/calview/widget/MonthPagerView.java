package cn.com.talletia.zmail.lib.calendar.ui.view.calview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The month view: the weeks of one month (or only the selected week, "top week"), drawn and paged
 * by its {@link CalendarViewMonthAdapter}.
 */
public class MonthPagerView extends LinearLayout {
    CalendarViewMonthAdapter adapter;
    boolean topWeek;

    public MonthPagerView(Context context) {
        this(context, null);
    }

    public MonthPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    void setAdapter(CalendarViewMonthAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean isTopWeek() {
        return topWeek;
    }

    /** Shows only the selected week ([topWeek]) or the whole month. */
    public void toggle2TopWeek(boolean topWeek) {
        if (this.topWeek == topWeek) {
            return;
        }
        this.topWeek = topWeek;
        if (adapter != null) adapter.onTypeChanged();
    }

    public void toPreviousPage() {
        selectOtherMonth(-1);
    }

    public void toNextPage() {
        selectOtherMonth(1);
    }

    /** Turns to the month [offset] months away. */
    public void selectOtherMonth(int offset) {
        if (adapter != null) adapter.changePage(offset);
    }
}
