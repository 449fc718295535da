package com.talletia.softda.widget.calendar;

/**
 * How a day cell shows: a day of the month shown, of the month before or after, or the selected
 * day.
 */
public enum State
{
    CURRENT_MONTH,
    PAST_MONTH,
    NEXT_MONTH,
    SELECT
}
