/*
 * Holds one calendar cell: its date plus int flags for whether it has schedules and whether it is
 * today, set and read by callers.
 */
package com.talletia.softda.schedule.uibean;

import java.util.Date;

public class ScheduleContent {
    private Date date;
    private int hasSchedule;
    private int isToday;
    
    public Date getDate()
    {
        return date;
    }
    public void setDate(Date date)
    {
        this.date = date;
    }
    
    public int getHasSchedule()
    {
        return hasSchedule;
    }
    public void setHasSchedule(int hasSchedule)
    {
        this.hasSchedule = hasSchedule;
    }
	public int getIsToday() {
		return isToday;
	}
	public void setIsToday(int isToday) {
		this.isToday = isToday;
	}
    
    
}
