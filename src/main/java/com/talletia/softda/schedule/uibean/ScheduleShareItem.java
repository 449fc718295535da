package com.talletia.softda.schedule.uibean;

import com.talletia.softda.schedule.bean.ScheduleInstance;

/**
 * A list row for shared schedules: an int type, a schedule instance, and a
 * first-instance-of-the-day flag.
 */
public class ScheduleShareItem {

    /**
     * Defaults to 0, which is none of ScheduleUiConstant's TYPE_ values.
     */
    private int type = 0;
    /**
     * Starts as an empty instance, so the getter returns null only if null is set.
     */
    private ScheduleInstance scheduleInstance = new ScheduleInstance();

    private int firstInsOfDay = 0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ScheduleInstance getScheduleInstance() {
        return scheduleInstance;
    }

    public void setScheduleInstance(ScheduleInstance scheduleInstance) {
        this.scheduleInstance = scheduleInstance;
    }

    public int getFirstInsOfDay() {
        return firstInsOfDay;
    }

    public void setFirstInsOfDay(int firstInsOfDay) {
        this.firstInsOfDay = firstInsOfDay;
    }
    
    

}
