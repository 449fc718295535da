/*
 * Orders schedule instances by one string made of start day followed by start time, and only when
 * the starts are equal by end day followed by end time.
 */
package com.talletia.softda.schedule.util;

import com.talletia.softda.schedule.bean.ScheduleInstance;

import java.util.Comparator;

public class ScheduleInstanceComparator implements Comparator<ScheduleInstance> {

	/*
	 * 正数-升序
	 */
	public int compare(ScheduleInstance firstInstance, ScheduleInstance secondInstance) {

		int result = 0;
		String firstStartString = firstInstance.getStartDay() + firstInstance.getStartTime();
		String secondStartString = secondInstance.getStartDay() + secondInstance.getStartTime();
		// This is a lexicographic comparison, so equal start and end strings give 0, and
		// Collections.sort, being stable, keeps such instances in their incoming order.
		if (!firstStartString.equals(secondStartString)) {
			result = firstStartString.compareTo(secondStartString);
		} else {
			String firstEndString = firstInstance.getEndDay() + firstInstance.getEndTime();
			String secondEndString = secondInstance.getEndDay() + secondInstance.getEndTime();
			result = firstEndString.compareTo(secondEndString);
		}
		return result;
	}
	
}
