/*
 * Renders one calendar cell. It sets the date label's text, visibility, enabled and selected
 * states and a marker label from the cell's date and state, the stored start and end dates, and a
 * menu type. refreshContent runs renderToday, renderSelect and renderResultDate in that order,
 * then the base refresh. Later steps can overwrite what earlier ones set, so renderResultDate has
 * the final say on the marker for start and end dates. The range and menu type are stored through
 * the setters and only take effect on the next refresh.
 */
package com.talletia.softda.widget.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talletia.softda.R;

/**
 * 自定义day view效果
 */
@SuppressLint("ViewConstructor")
public class CustomDayView extends DayView {
    private TextView dateTv;
    private TextView marker;

    // 当前时间
    private final CalendarDate today = new CalendarDate();
    private CalendarDate startDate;
    private CalendarDate endDate;

    private CustomDayView instance;

    private int menuType;

    public CustomDayView(Context context, int layoutResource) {
        super(context, layoutResource);

        // Both labels come from the layout passed to the constructor, so that layout must contain
        // these ids; otherwise findViewById returns null and later calls on the labels throw.
        dateTv = (TextView) findViewById(R.id.date);
        marker = (TextView) findViewById(R.id.maker);
        instance = this;
    }

    @Override
    public void refreshContent() {
        // The range is read through the getters, which a subclass may override; in this class they
        // return the same fields.
        startDate = instance.getStartDate();
        endDate = instance.getEndDate();
        renderToday(day.getDate());
        renderSelect(day.getDate(), day.getState());
        // Example: start is day 3 and end is day 5, in menu type 0. renderSelect gives day 5 the
        // start-and-end label. Here day 5 matches only the end, so result is 1 and the cell ends
        // with the end label.
        renderResultDate(day.getDate(), day.getState());
        super.refreshContent();
    }

    // 渲染选择状态
    private void renderSelect(CalendarDate date, State state) {
        // Menu type 0 limits dates from above by endDate, and any other value limits them from
        // below by startDate. Both branches also disable dates after today.
        if (instance.getMenuType() == 0) {
            // The checks run in order, so a date equal to endDate takes the first branch even when
            // it also equals startDate.
            if (state == State.SELECT) {
                dateTv.setVisibility(View.VISIBLE);
                if (endDate != null && startDate != null && date.equals(endDate)) {
                    dateTv.setEnabled(true);
                    dateTv.setSelected(true);
                    marker.setText(R.string.start_and_end);
                    marker.setVisibility(View.VISIBLE);
                } else if (startDate != null && date.equals(startDate)) {
                    dateTv.setEnabled(true);
                    marker.setText(R.string.start);
                    marker.setVisibility(View.VISIBLE);
                    dateTv.setSelected(true);
                } else if (startDate == null && endDate == null && date.equals(today)) {
                    dateTv.setEnabled(true);
                    marker.setVisibility(View.INVISIBLE);
                    dateTv.setSelected(true);
                } else {
                    // Selected-state dates later than endDate are greyed out and cannot be picked.
                    if (endDate != null && date.getIntDate() > endDate.getIntDate()) {
                        dateTv.setEnabled(false);
                        marker.setVisibility(View.INVISIBLE);
                        dateTv.setSelected(false);
                    } else {
                        // 设置日期可点
                        dateTv.setEnabled(true);
                        dateTv.setSelected(false);
                        marker.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (state == State.PAST_MONTH || state == State.NEXT_MONTH) {
                dateTv.setSelected(false);
                dateTv.setVisibility(View.INVISIBLE);
                marker.setVisibility(View.INVISIBLE);
            } else {
                // Dates are ordered by comparing getIntDate values.
                if ((endDate != null && date.getIntDate() > endDate.getIntDate())
                        || date.getIntDate() > today.getIntDate()) {
                    dateTv.setEnabled(false);
                    dateTv.setSelected(false);
                    dateTv.setVisibility(View.VISIBLE);
                    marker.setVisibility(View.INVISIBLE);
                } else {
                    dateTv.setEnabled(true);
                    dateTv.setSelected(false);
                    dateTv.setVisibility(View.VISIBLE);
                    marker.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // In this mode the start date carries the start-and-end label, and every
            // selected-state cell stays enabled.
            if (state == State.SELECT) {
                dateTv.setVisibility(View.VISIBLE);
                if (startDate != null && date.equals(startDate)) {
                    dateTv.setSelected(true);
                    marker.setVisibility(View.VISIBLE);
                    marker.setText(R.string.start_and_end);
                } else if (endDate != null && date.equals(endDate)) {
                    dateTv.setSelected(true);
                    marker.setVisibility(View.VISIBLE);
                    marker.setText(R.string.end);
                } else {
                    dateTv.setSelected(false);
                    marker.setVisibility(View.INVISIBLE);
                }
                dateTv.setEnabled(true);
            } else if (state == State.PAST_MONTH || state == State.NEXT_MONTH) {
                dateTv.setSelected(false);
                dateTv.setVisibility(View.INVISIBLE);
                marker.setVisibility(View.INVISIBLE);
            } else {
                // Dates before startDate or after today are disabled, so a pick cannot come before
                // the start.
                if ((startDate != null && date.getIntDate() < startDate.getIntDate())
                        || date.getIntDate() > today.getIntDate()) {
                    dateTv.setEnabled(false);
                    dateTv.setSelected(false);
                    dateTv.setVisibility(View.VISIBLE);
                    marker.setVisibility(View.INVISIBLE);
                } else {
                    dateTv.setEnabled(true);
                    dateTv.setSelected(false);
                    dateTv.setVisibility(View.VISIBLE);
                    marker.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    // 有起始日期的渲染
    private void renderResultDate(CalendarDate date, State state) {
        // Adjacent-month cells were already hidden by renderSelect and are left as they are.
        if (state == State.PAST_MONTH || state == State.NEXT_MONTH) {
            return;
        }

        String sdate = date.getStringDate();
        // Without any range, the state set by renderSelect stays unchanged.
        if (startDate == null && endDate == null) {
            return;
        }

        // The code is 2 for the start, 1 for the end and 3 when both fall on the same day.
        // Matching uses getStringDate rather than equals.
        int result = 0;
        if (startDate != null && sdate.equals(startDate.getStringDate())) {
            result = 2;
        }

        if (endDate != null && sdate.equals(endDate.getStringDate())) {
            result = result + 1;
        }

        // A date matching neither end is deselected and its marker hidden, but only once a start
        // date exists.
        if (result == 0) {
            if (startDate != null) {
                dateTv.setSelected(false);
                marker.setVisibility(View.INVISIBLE);
            }
            return;
        }

        // result can only be 1, 2 or 3 here.
        switch (result) {
            case 2:
                dateTv.setEnabled(true);
                dateTv.setSelected(true);
                marker.setText(R.string.start);
                marker.setVisibility(View.VISIBLE);
                break;
            case 1:
                dateTv.setEnabled(true);
                dateTv.setSelected(true);
                marker.setText(R.string.end);
                marker.setVisibility(View.VISIBLE);
                break;
            case 3:
                dateTv.setEnabled(true);
                dateTv.setSelected(true);
                marker.setText(R.string.start_and_end);
                marker.setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }
    }

    /**
     * Writes the day number as text. Any date other than today is also deselected before
     * renderSelect runs, and a null date is skipped.
     */
    public void renderToday(CalendarDate mCalendarDate) {
        if (mCalendarDate != null) {
            if (mCalendarDate.equals(today)) {
                dateTv.setText(mCalendarDate.day + "");
            } else {
                dateTv.setText(mCalendarDate.day + "");
                dateTv.setSelected(false);
            }
        }
    }

    /**
     * The setters only store values; the cell changes on the next refreshContent.
     */
    public void setStartDate(CalendarDate startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(CalendarDate endDate) {
        this.endDate = endDate;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    @Override
    public CalendarDate getStartDate() {
        return startDate;
    }

    @Override
    public CalendarDate getEndDate() {
        return endDate;
    }

    @Override
    public int getMenuType() {
        return menuType;
    }

}
