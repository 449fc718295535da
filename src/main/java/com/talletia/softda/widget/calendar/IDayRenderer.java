/*
 * Contract for a day cell renderer: drawing, refreshing, and reporting the range and menu type.
 */
package com.talletia.softda.widget.calendar;

import android.graphics.Canvas;

public interface IDayRenderer {

    /**
     * @param canvas 画布
     * @param day 日期
     */
    void drawDay(Canvas canvas, Day day);


    void refreshContent();

    CalendarDate getStartDate();

    CalendarDate getEndDate();

    int getMenuType();
}
