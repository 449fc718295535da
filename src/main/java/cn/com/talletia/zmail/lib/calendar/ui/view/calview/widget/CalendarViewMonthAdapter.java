package cn.com.talletia.zmail.lib.calendar.ui.view.calview.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.core.CalendarAttr;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.ifs.OnSelectDateListener;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.CalendarDate;

/**
 * Draws the month view: the weeks (Sunday first) of the month of the selected day, each day a copy
 * of the day view, marked by {@link CalUtils#getMarkData}. A tapped day of the month goes to the
 * select listener; a day of the month before or after asks to turn the page.
 */
public class CalendarViewMonthAdapter {

    public interface OnCalendarTypeChanged {
        void onCalendarTypeChanged(CalendarAttr.CalendarType calendarType);

        /** The month shown changed: [date] its selected day, [start] and [end] its first and last day. */
        void onCalendarMonthDate(CalendarDate date, CalendarDate start, CalendarDate end);

        void onInstantiateItem(CalendarDate date);

        void onScrollPageToSelectDate(CalendarDate selectDate, boolean smoothScroll);
    }

    /** The selected day, kept across pages. */
    private static CalendarDate selectedDate;

    private final Context context;
    private final OnSelectDateListener listener;
    private final CustomDetailDayView dayView;
    private OnCalendarTypeChanged typeListener;
    private MonthPagerView monthView;
    /** The first day of the month shown. */
    private CalendarDate month;

    public CalendarViewMonthAdapter(Context context, OnSelectDateListener listener, CustomDetailDayView dayView) {
        this.context = context;
        this.listener = listener;
        this.dayView = dayView;
    }

    public static void saveSelectedDate(CalendarDate date) {
        selectedDate = date;
    }

    public void setOnCalendarTypeChangedListener(OnCalendarTypeChanged typeListener) {
        this.typeListener = typeListener;
    }

    /** Draws into [monthView], showing the month of the selected day (today at first). */
    public void attachMonthView(MonthPagerView monthView) {
        this.monthView = monthView;
        monthView.setAdapter(this);
        selectedDate = new CalendarDate();
        month = CalUtils.getMonthStartDate(selectedDate);
        render();
    }

    public void notifyDataChanged() {
        render();
    }

    /** Selects [date], turning to its month when it lies in another. */
    public void scrollToDate(CalendarDate date) {
        if (date == null) {
            return;
        }
        selectedDate = date;
        if (CalUtils.checkHasMonthChanged(month, date)) {
            month = CalUtils.getMonthStartDate(date);
            render();
            if (typeListener != null) {
                typeListener.onCalendarMonthDate(date, CalUtils.getMonthStartDate(date), CalUtils.getMonthEndDate(date));
            }
        } else {
            render();
        }
    }

    void onTypeChanged() {
        render();
        if (typeListener != null) {
            typeListener.onCalendarTypeChanged(monthView.isTopWeek() ? CalendarAttr.CalendarType.WEEK
                    : CalendarAttr.CalendarType.MONTH);
        }
    }

    /**
     * Turns [offset] months on. The saved selected day stays selected when it lies in the new month;
     * otherwise the new month's first day is.
     */
    void changePage(int offset) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(month.getYear(), month.getMonth() - 1, 1);
        c.add(Calendar.MONTH, offset);
        month = new CalendarDate(c);
        if (selectedDate == null || CalUtils.checkHasMonthChanged(month, selectedDate)) {
            selectedDate = month;
        }
        render();
        if (typeListener != null) {
            typeListener.onCalendarMonthDate(selectedDate, CalUtils.getMonthStartDate(month), CalUtils.getMonthEndDate(month));
            typeListener.onScrollPageToSelectDate(selectedDate, false);
        }
    }

    private void render() {
        if (monthView == null || month == null) {
            return;
        }
        monthView.removeAllViews();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(month.getYear(), month.getMonth() - 1, 1);
        c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        boolean selectedInMonth = selectedDate != null && !CalUtils.checkHasMonthChanged(month, selectedDate);
        for (int week = 0; week < 6; week++) {
            CalendarDate weekStart = new CalendarDate(c);
            if (week > 0 && CalUtils.checkHasMonthChanged(month, weekStart)) {
                break;
            }
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            boolean hasSelected = false;
            for (int day = 0; day < 7; day++) {
                final CalendarDate date = new CalendarDate(c);
                final boolean inMonth = !CalUtils.checkHasMonthChanged(month, date);
                boolean selected = date.equals(selectedDate);
                hasSelected |= selected;
                CustomDetailDayView cell = dayView.copy();
                cell.bind(date, inMonth, selected, CalUtils.getMarkData(date.toString()));
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (inMonth) {
                            selectedDate = date;
                            render();
                            listener.onSelectDate(date);
                        } else {
                            listener.onSelectOtherMonth(date.before(month) ? -1 : 1);
                        }
                    }
                });
                row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            // In top-week mode only the selected week shows (the first one without a selection).
            if (!monthView.isTopWeek() || hasSelected || (!selectedInMonth && week == 0)) {
                monthView.addView(row);
            }
        }
    }
}
