package com.talletia.softda.widget.calendar;

/**
 * A cell of a month grid: its date, its state and its row and column.
 */
public class Day
{
    private State state;
    private CalendarDate date;
    private final int posRow;
    private final int posCol;

    public Day(State state, CalendarDate date, int posRow, int posCol)
    {
        this.state = state;
        this.date = date;
        this.posRow = posRow;
        this.posCol = posCol;
    }

    public State getState()
    {
        return state;
    }

    public void setState(State state)
    {
        this.state = state;
    }

    public CalendarDate getDate()
    {
        return date;
    }

    public int getPosRow()
    {
        return posRow;
    }

    public int getPosCol()
    {
        return posCol;
    }
}
