/*
 * Builds a 6 by 7 grid of Day objects for one month and draws every cell through the shared
 * IDayRenderer. Cells are numbered from the month's first day, so earlier cells fall in the month
 * before and later ones in the month after. The selection lives in the CalendarViewAdapter:
 * updateSelectState marks the adapter's date. A tap goes through onClickDay, which stores the date
 * in the adapter and makes the adapter refresh every calendar.
 */
package com.talletia.softda.widget.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * One month of the calendar: six week rows of seven days, the days of the months before and after
 * filling the first and last rows. A tap on a day of the month that its renderer shows enabled
 * selects it.
 */
@SuppressLint("ViewConstructor")
public class Calendar extends View
{
    private final IDayRenderer renderer;
    private final CalendarAttribute.WeekArrayType weekType;
    /**
     * The same object as adapter, used through its OnAdapterSelectListener side.
     */
    private final OnAdapterSelectListener adapterSelectListener;
    private final CalendarViewAdapter adapter;
    private final Day[][] days = new Day[CalendarAttribute.ROW_COUNT][CalendarAttribute.COLUMN_COUNT];
    private CalendarDate seedDate;

    public Calendar(Context context, CalendarAttribute.WeekArrayType weekType, IDayRenderer renderer,
                    CalendarViewAdapter adapter)
    {
        super(context);
        this.weekType = weekType;
        this.renderer = renderer;
        this.adapter = adapter;
        this.adapterSelectListener = adapter;
        showDate(new CalendarDate());
    }

    /** Shows the month of seedDate. */
    public void showDate(CalendarDate seedDate)
    {
        // seedDate is set to day 1 so that modifyMonth below keeps day 1 and getSeedDate returns
        // the start of the month.
        this.seedDate = new CalendarDate(seedDate.year, seedDate.month, 1);
        int year = seedDate.year;
        int month = seedDate.month;
        int first = Utils.getFirstDayColumn(year, month, weekType);
        int monthDays = Utils.getMonthDays(year, month);
        CalendarDate prev = this.seedDate.modifyMonth(-1);
        int prevDays = Utils.getMonthDays(prev.year, prev.month);
        CalendarDate next = this.seedDate.modifyMonth(1);
        for (int row = 0; row < CalendarAttribute.ROW_COUNT; row++)
        {
            for (int col = 0; col < CalendarAttribute.COLUMN_COUNT; col++)
            {
                // Cell (0, first) gets day 1, and later cells count up across the rows; with first
                // = 3, cell (0,0) gets -2.
                int index = row * CalendarAttribute.COLUMN_COUNT + col - first + 1;
                CalendarDate date;
                State state;
                if (index < 1)
                {
                    // Counts back from the end of the previous month: index -2 after a 30-day
                    // month gives day 28.
                    date = new CalendarDate(prev.year, prev.month, prevDays + index);
                    state = State.PAST_MONTH;
                }
                else if (index > monthDays)
                {
                    // After the last day, numbering starts again at 1 in the next month: in a
                    // 31-day month, index 32 is day 1.
                    date = new CalendarDate(next.year, next.month, index - monthDays);
                    state = State.NEXT_MONTH;
                }
                else
                {
                    date = new CalendarDate(year, month, index);
                    state = State.CURRENT_MONTH;
                }
                days[row][col] = new Day(state, date, row, col);
            }
        }
        updateSelectState();
    }

    /** The first day of the month shown. */
    public CalendarDate getSeedDate()
    {
        return seedDate;
    }

    public Day getDay(int row, int col)
    {
        return days[row][col];
    }

    /** Marks the adapter's selected day and redraws. */
    public void updateSelectState()
    {
        CalendarDate selected = adapter.getSelectedDate();
        for (Day[] week : days)
        {
            for (Day day : week)
            {
                // An old selection is cleared first, so only one day stays marked.
                if (day.getState() == State.SELECT)
                {
                    day.setState(State.CURRENT_MONTH);
                }
                // Only days of the shown month can be selected; a null selection matches no day,
                // because equals returns false for null.
                if (day.getState() == State.CURRENT_MONTH && day.getDate().equals(selected))
                {
                    day.setState(State.SELECT);
                }
            }
        }
        invalidate();
    }

    private int cellWidth()
    {
        // Uses integer division: a view 1080 px wide gives cells 154 px wide, leaving 2 px unused
        // on the right.
        return getWidth() / CalendarAttribute.COLUMN_COUNT;
    }

    private int cellHeight()
    {
        return getHeight() / CalendarAttribute.ROW_COUNT;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The renderer is given the cell size before drawing, because the size can change with
        // each layout.
        if (renderer instanceof DayView)
        {
            ((DayView) renderer).setCellSize(cellWidth(), cellHeight());
        }
        for (Day[] week : days)
        {
            for (Day day : week)
            {
                renderer.drawDay(canvas, day);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Returns true for every event so the view keeps getting the gesture through the up
        // action; before layout the cells have no size, so taps are ignored.
        if (event.getAction() == MotionEvent.ACTION_UP && cellWidth() > 0 && cellHeight() > 0)
        {
            // Clamps so that a touch on the right or bottom edge still hits the last cell: x 700
            // in a 700 px view gives column 7, clamped to 6.
            int col = Math.max(0, Math.min((int) (event.getX() / cellWidth()), CalendarAttribute.COLUMN_COUNT - 1));
            int row = Math.max(0, Math.min((int) (event.getY() / cellHeight()), CalendarAttribute.ROW_COUNT - 1));
            onClickDay(row, col);
        }
        return true;
    }

    /** Selects the day of the cell unless it is of another month or shown disabled. */
    public boolean onClickDay(int row, int col)
    {
        Day day = days[row][col];
        if (day.getState() == State.PAST_MONTH || day.getState() == State.NEXT_MONTH)
        {
            return false;
        }
        if (renderer instanceof DayView)
        {
            DayView dayView = (DayView) renderer;
            // Sizes are at least 1 px so prepare can run even before the view has been laid out.
            dayView.setCellSize(Math.max(cellWidth(), 1), Math.max(cellHeight(), 1));
            dayView.prepare(day);
            if (!dayView.isDayEnabled())
            {
                return false;
            }
        }
        adapter.setSelectedDate(day.getDate());
        // Redraws all of the adapter's calendars, so the mark moves on every page.
        adapterSelectListener.updateSelectState();
        return true;
    }
}
