package cn.com.talletia.zmail.lib.calendar.ui.view.calview.ifs;

import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.CalendarDate;

/** A day of the month view was tapped. */
public interface OnSelectDateListener {
    void onSelectDate(CalendarDate date);

    /** A day of the previous (-1) or next (1) month was tapped. */
    void onSelectOtherMonth(int offset);
}
