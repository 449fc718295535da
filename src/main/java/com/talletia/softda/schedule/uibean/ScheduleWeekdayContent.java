/*
 * Holds the name and colour of one weekday header.
 */
package com.talletia.softda.schedule.uibean;

public class ScheduleWeekdayContent {
    private String weekdayName;
    /**
     * The colour is an int value set by callers.
     */
    private int weekdayColour;
    
    public String getWeekdayName()
    {
        return weekdayName;
    }
    public void setWeekdayName(String weekdayName)
    {
        this.weekdayName = weekdayName;
    }
    public int getWeekdayColour()
    {
        return weekdayColour;
    }
    public void setWeekdayColour(int weekdayColour)
    {
        this.weekdayColour = weekdayColour;
    }
    
}
