/*
 * Orders schedule events by one string made of start day followed by start time, and only when
 * those strings are equal by end day followed by end time; ScheduleMake sorts shared events with
 * it.
 */
package com.talletia.softda.schedule.util;

import com.talletia.softda.schedule.bean.ScheduleEvent;

import java.util.Comparator;

public class ScheduleEventComparator implements Comparator<ScheduleEvent> {

	/*
	 * 正数-升序
	 */
	public int compare(ScheduleEvent firstEvent, ScheduleEvent secondEvent)
	{
		int result = 0;
		String firstStartString = firstEvent.getStartDay() + firstEvent.getStartTime();
		String secondStartString = secondEvent.getStartDay() + secondEvent.getStartTime();
		// This is a plain String comparison, so a negative result places the first event earlier.
		if (!firstStartString.equals(secondStartString)) {
			result = firstStartString.compareTo(secondStartString);
		} else {
			String firstEndString = firstEvent.getEndDay() + firstEvent.getEndTime();
			String secondEndString = secondEvent.getEndDay() + secondEvent.getEndTime();
			result = firstEndString.compareTo(secondEndString);
		}
		return result;
	}
	
}
