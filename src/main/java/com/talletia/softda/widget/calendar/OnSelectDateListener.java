/*
 * Single callback that is handed one CalendarDate.
 */
package com.talletia.softda.widget.calendar;

public interface OnSelectDateListener {
    void onSelectDate(CalendarDate date);
}
