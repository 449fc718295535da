/*
 * Expands stored schedule events into one-day instances for a single calendar month, and formats
 * dates and times for display. makeInstanceFromEvent reads an event's cycle rule and picks a
 * generator for single, daily, workday, weekly, monthly or yearly repetition. Each generator walks
 * the requested month and copies the event's fields into an instance for every matching day inside
 * the event's start and end days. Days are yyyyMMdd strings compared lexicographically, and months
 * are zero-based as in Calendar. makeShareScheduleInstanceList repeats the expansion for every
 * month spanned by the shared events.
 */
package com.talletia.softda.schedule.util;

import android.content.Context;

import com.talletia.softda.R;
import com.talletia.softda.schedule.ScheduleDataManager;
import com.talletia.softda.schedule.bean.ScheduleEvent;
import com.talletia.softda.schedule.bean.ScheduleInstance;
import com.talletia.softda.util.UcsLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ScheduleMake {

	private final static String TAG = "schedule";

	/*
	 * make schedule activities from schedule events of year and month
	 */
	public static ArrayList<ScheduleInstance> makeInstanceFromEvent(int year, int month,
			List<ScheduleEvent> scheduleEventList) {

		// Collects the instances of every event for the month; an empty event list gives an empty
		// list, and an event with no day in the month adds nothing.
		ArrayList<ScheduleInstance> scheduleInstanceList = new ArrayList<ScheduleInstance>();
		ArrayList<ScheduleInstance> tempList;

		int count = scheduleEventList.size();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				tempList = makeInstanceFromEvent(year, month, scheduleEventList.get(i));
				scheduleInstanceList.addAll(tempList);
			}
		}
		// Each event's instances come out in day order, but they interleave once merged across
		// events, so the whole list is re-sorted by start day+time, then end day+time.
		ScheduleInstanceComparator comparator = new ScheduleInstanceComparator();
		Collections.sort(scheduleInstanceList, comparator);
		return scheduleInstanceList;
	}

	/*
	 * make instance from event
	 */
	public static ArrayList<ScheduleInstance> makeInstanceFromEvent(int year, int month, ScheduleEvent scheduleEvent) {

		ArrayList<ScheduleInstance> scheduleInstanceList;
		// A non-recurring event (flag 0) skips rule parsing and appears only in the month that
		// holds its start day.
		if (scheduleEvent.getIsCycle() == 0) {
			return makeSingleInstance(year, month, scheduleEvent);
		}
		// Extracts the FREQ value; an empty cycle rule gives an empty string, which falls back to
		// a single instance below.
		String rule = getFrequence(scheduleEvent.getCycleRule());
		UcsLog.d(TAG, "make instance rule = " + rule);

		if (rule.length() == 0) {
			scheduleInstanceList = makeSingleInstance(year, month, scheduleEvent);
		} else if ("EVERYDAY".equals(rule)) {
			scheduleInstanceList = makeEveryDayInstanceFromEvent(year, month, scheduleEvent);
		} else if ("WORKDAY".equals(rule)) {
			scheduleInstanceList = makeWorkdayInstanceFromEvent(year, month, scheduleEvent);
		} else if ("MONTHLY".equals(rule)) {
			int monthDay;
			String dayRule = getRuleDay(scheduleEvent.getCycleRule());
			// Without an explicit day, the start day's own day of month is used; in "20240315",
			// characters 6..8 give 15.
			if (dayRule.length() == 0) {
				// no rule day
				monthDay = Integer.valueOf(scheduleEvent.getStartDay().substring(6, 8));
			} else {
				// An explicit day is parsed as a number and matched against DAY_OF_MONTH by the
				// monthly generator.
				monthDay = Integer.valueOf(dayRule);
			}
			scheduleInstanceList = makeMonthlyInstanceFromEvent(year, month, scheduleEvent, monthDay);
		} else if ("YEARLY".equals(rule)) {
			String dayRule = getRuleDay(scheduleEvent.getCycleRule());
			// Without an explicit day, the start day's MMdd is kept, e.g. "0315" from "20240315";
			// the requested year is prefixed later.
			if (dayRule.length() == 0) {
				// no rule day
				dayRule = scheduleEvent.getStartDay().substring(4, 8);
			}
			scheduleInstanceList = makeYearlyInstanceFromEvent(year, month, scheduleEvent, dayRule);
		} else if ("WEEKLY".equals(rule)) {
			int weekDay;
			String dayRule = getRuleDay(scheduleEvent.getCycleRule());
			// Without an explicit weekday, the start day's own weekday is computed, with the month
			// reduced by one because Calendar months start at 0; the result is on Calendar's scale
			// of 1 (Sunday) to 7 (Saturday), the same scale getWeekday returns.
			if (dayRule.length() == 0) {
				String tempStartDay = scheduleEvent.getStartDay();
				int tempYear = Integer.valueOf(tempStartDay.substring(0, 4));
				int tempMonth = Integer.valueOf(tempStartDay.substring(4, 6)) - 1;
				int tempDay = Integer.valueOf(tempStartDay.substring(6, 8));
				Calendar tempCal = Calendar.getInstance();
				tempCal.set(tempYear, tempMonth, tempDay);
				weekDay = tempCal.get(Calendar.DAY_OF_WEEK);
			} else {
				// Explicit day names go through getWeekday, so a name it does not recognise falls
				// to Saturday.
				weekDay = getWeekday(dayRule);
			}
			scheduleInstanceList = makeWeeklyInstanceFromEvent(year, month, scheduleEvent, weekDay);
		} else {
			// Any unrecognised FREQ value produces no instances.
			scheduleInstanceList = new ArrayList<ScheduleInstance>();
		}
		return scheduleInstanceList;
	}

	/*
	 * make single schedule instance list
	 */
	private static ArrayList<ScheduleInstance> makeSingleInstance(int year, int month, ScheduleEvent scheduleEvent) {

		ArrayList<ScheduleInstance> singleInstanceList = new ArrayList<ScheduleInstance>();
		String mDay;
		// Builds the yyyyMM prefix of the requested month; month is zero-based, so month 2 of 2024
		// gives i=3 and the prefix "202403", and months 10 to 12 need no zero.
		int i = month + 1;
		String dayRange;
		if (i == 10 ||
				i == 11 ||
				i == 12)
		{
			dayRange = year + "" + i;
		} else {
			dayRange = year + "0" + i;
		}
		mDay = scheduleEvent.getStartDay();
		// Only the start day decides membership, so an event spanning several months appears only
		// in its first month, with its own start and end days kept unchanged.
		if (mDay.startsWith(dayRange)) {
			ScheduleInstance tempInstance = new ScheduleInstance();
			tempInstance.setScheduleId(scheduleEvent.getScheduleId());
			tempInstance.setOwner(scheduleEvent.getOwner());
			tempInstance.setStartTime(scheduleEvent.getStartTime());
			tempInstance.setEndTime(scheduleEvent.getEndTime());
			tempInstance.setStartDay(scheduleEvent.getStartDay());
			tempInstance.setEndDay(scheduleEvent.getEndDay());
			tempInstance.setLocation(scheduleEvent.getLocation());
			tempInstance.setTitle(scheduleEvent.getTitle());
			tempInstance.setBody(scheduleEvent.getBody());
			tempInstance.setIsCycle(scheduleEvent.getIsCycle());
			tempInstance.setIsAlart(scheduleEvent.getIsAlart());
			tempInstance.setAlartTime(scheduleEvent.getAlartTime());
			tempInstance.setType(scheduleEvent.getType());
			singleInstanceList.add(tempInstance);
		}
		return singleInstanceList;
	}

	/*
	 * make EVERYDAY schedule instance list
	 */
	private static ArrayList<ScheduleInstance> makeEveryDayInstanceFromEvent(int year, int month,
			ScheduleEvent scheduleEvent) {

		UcsLog.d(TAG, "in makeEveryDayInstanceFromEvent");
		ArrayList<ScheduleInstance> singleInstanceList = new ArrayList<ScheduleInstance>();
		// The formatter matches the stored day layout, so formatted days compare directly with the
		// event's start and end days.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		// Day 0 rolls back to the last day of the previous month, so the first add in the loop
		// lands on day 1 of the requested month.
		cal.set(Calendar.DAY_OF_MONTH, 0);
		// 32 steps cover the longest month, and the loop stops as soon as the calendar leaves the
		// month, so each day is visited once.
		for (int i = 0; i < 32; i++) {
			cal.add(Calendar.DAY_OF_MONTH, 1);
			Date date = cal.getTime();
			if (cal.get(Calendar.MONTH) != month) {
				break;
			}
			String day = sdf.format(date);
			// This is an inclusive range test on yyyyMMdd strings, which sort in the same order as
			// the dates they hold.
			if (day.compareTo(scheduleEvent.getStartDay()) >= 0
					&& day.compareTo(scheduleEvent.getEndDay()) <= 0) {
				ScheduleInstance tempScheduleInstance = new ScheduleInstance();
				tempScheduleInstance.setScheduleId(scheduleEvent.getScheduleId());
				tempScheduleInstance.setOwner(scheduleEvent.getOwner());
				tempScheduleInstance.setStartTime(scheduleEvent.getStartTime());
				tempScheduleInstance.setEndTime(scheduleEvent.getEndTime());
				// Each occurrence is a one-day instance: start and end day are both the occurrence
				// day, while the times come from the event.
				tempScheduleInstance.setStartDay(day);
				tempScheduleInstance.setEndDay(day);
				tempScheduleInstance.setLocation(scheduleEvent.getLocation());
				tempScheduleInstance.setTitle(scheduleEvent.getTitle());
				tempScheduleInstance.setBody(scheduleEvent.getBody());
				tempScheduleInstance.setIsCycle(scheduleEvent.getIsCycle());
				tempScheduleInstance.setIsAlart(scheduleEvent.getIsAlart());
				tempScheduleInstance.setAlartTime(scheduleEvent.getAlartTime());
				tempScheduleInstance.setType(scheduleEvent.getType());
				singleInstanceList.add(tempScheduleInstance);
			}
		}
		return singleInstanceList;
	}

	/*
	 * make WORKDAY schedule instance list
	 */
	private static ArrayList<ScheduleInstance> makeWorkdayInstanceFromEvent(int year, int month,
			ScheduleEvent scheduleEvent) {

		UcsLog.d(TAG, "in makeWorkdayInstanceFromEvent");
		ArrayList<ScheduleInstance> singleInstanceList = new ArrayList<ScheduleInstance>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, 0);
		for (int i = 0; i < 32; i++) {
			cal.add(Calendar.DAY_OF_MONTH, 1);
			Date date = cal.getTime();
			if (cal.get(Calendar.MONTH) != month) {
				break;
			}
			// Saturdays and Sundays are skipped; every other day in range counts, with no holiday
			// handling.
			if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
					|| cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
				continue;
			}
			String day = sdf.format(date);
			if (day.compareTo(scheduleEvent.getStartDay()) >= 0
					&& day.compareTo(scheduleEvent.getEndDay()) <= 0) {
				ScheduleInstance tempScheduleInstance = new ScheduleInstance();
				tempScheduleInstance.setScheduleId(scheduleEvent.getScheduleId());
				tempScheduleInstance.setOwner(scheduleEvent.getOwner());
				tempScheduleInstance.setStartTime(scheduleEvent.getStartTime());
				tempScheduleInstance.setEndTime(scheduleEvent.getEndTime());
				tempScheduleInstance.setStartDay(day);
				tempScheduleInstance.setEndDay(day);
				tempScheduleInstance.setLocation(scheduleEvent.getLocation());
				tempScheduleInstance.setTitle(scheduleEvent.getTitle());
				tempScheduleInstance.setBody(scheduleEvent.getBody());
				tempScheduleInstance.setIsCycle(scheduleEvent.getIsCycle());
				tempScheduleInstance.setIsAlart(scheduleEvent.getIsAlart());
				tempScheduleInstance.setAlartTime(scheduleEvent.getAlartTime());
				tempScheduleInstance.setType(scheduleEvent.getType());
				singleInstanceList.add(tempScheduleInstance);
			}
		}
		return singleInstanceList;
	}

	/*
	 * make WEEKLY schedule instance list
	 */
	private static ArrayList<ScheduleInstance> makeWeeklyInstanceFromEvent(int year, int month,
			ScheduleEvent scheduleEvent, int weekDay) {

		UcsLog.d(TAG, "in makeWeeklyInstanceFromEvent");
		ArrayList<ScheduleInstance> singleInstanceList = new ArrayList<ScheduleInstance>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, 0);
		for (int i = 0; i < 32; i++) {
			cal.add(Calendar.DAY_OF_MONTH, 1);
			Date date = cal.getTime();
			if (cal.get(Calendar.MONTH) != month) {
				break;
			}
			// weekDay is on Calendar's 1 to 7 scale, so only days with the same DAY_OF_WEEK match,
			// which is four or five days per month.
			if (cal.get(Calendar.DAY_OF_WEEK) == weekDay) {
				String day = sdf.format(date);
				if (day.compareTo(scheduleEvent.getStartDay()) >= 0
						&& day.compareTo(scheduleEvent.getEndDay()) <= 0) {
					ScheduleInstance tempScheduleInstance = new ScheduleInstance();
					tempScheduleInstance.setScheduleId(scheduleEvent.getScheduleId());
					tempScheduleInstance.setOwner(scheduleEvent.getOwner());
					tempScheduleInstance.setStartTime(scheduleEvent.getStartTime());
					tempScheduleInstance.setEndTime(scheduleEvent.getEndTime());
					tempScheduleInstance.setStartDay(day);
					tempScheduleInstance.setEndDay(day);
					tempScheduleInstance.setLocation(scheduleEvent.getLocation());
					tempScheduleInstance.setTitle(scheduleEvent.getTitle());
					tempScheduleInstance.setBody(scheduleEvent.getBody());
					tempScheduleInstance.setIsCycle(scheduleEvent.getIsCycle());
					tempScheduleInstance.setIsAlart(scheduleEvent.getIsAlart());
					tempScheduleInstance.setAlartTime(scheduleEvent.getAlartTime());
					tempScheduleInstance.setType(scheduleEvent.getType());
					singleInstanceList.add(tempScheduleInstance);
				}
			}
		}
		return singleInstanceList;
	}

	/*
	 * make MONTHLY schedule instance list
	 */
	private static ArrayList<ScheduleInstance> makeMonthlyInstanceFromEvent(int year, int month,
			ScheduleEvent scheduleEvent, int monthDay) {

		UcsLog.d(TAG, "in makeMonthlyInstanceFromEvent");
		ArrayList<ScheduleInstance> singleInstanceList = new ArrayList<ScheduleInstance>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, 0);
		for (int i = 0; i < 32; i++) {
			cal.add(Calendar.DAY_OF_MONTH, 1);
			Date date = cal.getTime();
			if (cal.get(Calendar.MONTH) != month) {
				break;
			}
			// If monthDay exceeds the month's length, e.g. 31 in April, no day matches and that
			// month gets no instance.
			if (cal.get(Calendar.DAY_OF_MONTH) == monthDay) {
				String day = sdf.format(date);
				if (day.compareTo(scheduleEvent.getStartDay()) >= 0
						&& day.compareTo(scheduleEvent.getEndDay()) <= 0) {
					ScheduleInstance tempScheduleInstance = new ScheduleInstance();
					tempScheduleInstance.setScheduleId(scheduleEvent.getScheduleId());
					tempScheduleInstance.setOwner(scheduleEvent.getOwner());
					tempScheduleInstance.setStartTime(scheduleEvent.getStartTime());
					tempScheduleInstance.setEndTime(scheduleEvent.getEndTime());
					tempScheduleInstance.setStartDay(day);
					tempScheduleInstance.setEndDay(day);
					tempScheduleInstance.setLocation(scheduleEvent.getLocation());
					tempScheduleInstance.setTitle(scheduleEvent.getTitle());
					tempScheduleInstance.setBody(scheduleEvent.getBody());
					tempScheduleInstance.setIsCycle(scheduleEvent.getIsCycle());
					tempScheduleInstance.setIsAlart(scheduleEvent.getIsAlart());
					tempScheduleInstance.setAlartTime(scheduleEvent.getAlartTime());
					tempScheduleInstance.setType(scheduleEvent.getType());
					singleInstanceList.add(tempScheduleInstance);
				}
			}
		}
		return singleInstanceList;
	}

	/*
	 * make YEARLY schedule instance list
	 */
	private static ArrayList<ScheduleInstance> makeYearlyInstanceFromEvent(int year, int month,
			ScheduleEvent scheduleEvent, String yearDay) {

		UcsLog.d(TAG, "in makeYearlyInstanceFromEvent");
		ArrayList<ScheduleInstance> singleInstanceList = new ArrayList<ScheduleInstance>();
		String day;
		String monthRange;
		// Two-digit form of the one-based requested month, e.g. month 0 gives "01"; it is used to
		// test whether yearDay falls in this month.
		int i = month + 1;
		if (i == 10 ||
				i == 11 ||
				i == 12) {
			monthRange = i + "";
		} else {
			monthRange = "0" + i;
		}
		// yearDay is MMdd, so year 2024 with "0315" gives "20240315"; this day must lie within the
		// event's range and in the requested month.
		day = year + yearDay;
		if (day.compareTo(scheduleEvent.getStartDay()) >= 0
				&& day.compareTo(scheduleEvent.getEndDay()) <= 0
				&& yearDay.startsWith(monthRange)) {
			// The leap rule is divisible by 400, or by 4 but not by 100; 2024 and 2000 pass, 1900
			// does not, so a yearly Feb 29 event yields nothing in other years.
			if ("0229".equals(yearDay)) {
				// February 29th only exists in leap years
				if (year % 400 == 0 ||
						(year % 4 == 0 && (year % 100 != 0))) {
					ScheduleInstance tempScheduleInstance = new ScheduleInstance();
					tempScheduleInstance.setScheduleId(scheduleEvent.getScheduleId());
					tempScheduleInstance.setOwner(scheduleEvent.getOwner());
					tempScheduleInstance.setStartTime(scheduleEvent.getStartTime());
					tempScheduleInstance.setEndTime(scheduleEvent.getEndTime());
					tempScheduleInstance.setStartDay(day);
					tempScheduleInstance.setEndDay(day);
					tempScheduleInstance.setLocation(scheduleEvent.getLocation());
					tempScheduleInstance.setTitle(scheduleEvent.getTitle());
					tempScheduleInstance.setBody(scheduleEvent.getBody());
					tempScheduleInstance.setIsCycle(scheduleEvent.getIsCycle());
					tempScheduleInstance.setIsAlart(scheduleEvent.getIsAlart());
					tempScheduleInstance.setAlartTime(scheduleEvent.getAlartTime());
					tempScheduleInstance.setType(scheduleEvent.getType());
					singleInstanceList.add(tempScheduleInstance);
				}
			} else {
				ScheduleInstance tempScheduleInstance = new ScheduleInstance();
				tempScheduleInstance.setScheduleId(scheduleEvent.getScheduleId());
				tempScheduleInstance.setOwner(scheduleEvent.getOwner());
				tempScheduleInstance.setStartTime(scheduleEvent.getStartTime());
				tempScheduleInstance.setEndTime(scheduleEvent.getEndTime());
				tempScheduleInstance.setStartDay(day);
				tempScheduleInstance.setEndDay(day);
				tempScheduleInstance.setLocation(scheduleEvent.getLocation());
				tempScheduleInstance.setTitle(scheduleEvent.getTitle());
				tempScheduleInstance.setBody(scheduleEvent.getBody());
				tempScheduleInstance.setIsCycle(scheduleEvent.getIsCycle());
				tempScheduleInstance.setIsAlart(scheduleEvent.getIsAlart());
				tempScheduleInstance.setAlartTime(scheduleEvent.getAlartTime());
				tempScheduleInstance.setType(scheduleEvent.getType());
				singleInstanceList.add(tempScheduleInstance);
			}
		}
		return singleInstanceList;
	}

	/*
	 * make share schedule instance for all months
	 */
	public static ArrayList<ScheduleInstance> makeShareScheduleInstanceList() {

		List<ScheduleEvent> tempShareScheduleList = ScheduleDataManager.getShareScheduleEventList();
		ArrayList<ScheduleInstance> shareInstanceList = new ArrayList<ScheduleInstance>();
		ArrayList<ScheduleInstance> tempInstanceList = new ArrayList<ScheduleInstance>();
		// sort by day
		ScheduleEventComparator comparator = new ScheduleEventComparator();
		// Shared events are sorted in place by start day+time, so index 0 holds the earliest
		// start.
		Collections.sort(tempShareScheduleList, comparator);
		if (tempShareScheduleList.size() > 0) {
			// get earliest start day
			String temp = tempShareScheduleList.get(0).getStartDay();
			int startYear = Integer.valueOf(temp.substring(0, 4));
			int startMonth = Integer.valueOf(temp.substring(4, 6)) - 1;
			Calendar cal = Calendar.getInstance();
			// Day 1 is set so that a current day such as the 31st cannot push a short start month
			// into the next one, and later month steps stay on day 1.
			cal.set(Calendar.DAY_OF_MONTH, 1);
			cal.set(Calendar.YEAR, startYear);
			cal.set(Calendar.MONTH, startMonth);
			// get latest end day
			int count = tempShareScheduleList.size();
			// The list is ordered by start rather than end, so finding the latest end day needs a
			// full scan.
			String lastEndDay = tempShareScheduleList.get(0).getEndDay();
			for (int i = 0; i < count; i++) {
				if (lastEndDay.compareTo(tempShareScheduleList.get(i).getEndDay()) < 0) {
					lastEndDay = tempShareScheduleList.get(i).getEndDay();
				}
			}
			// yyyyMM of the latest end day, the inclusive upper bound for the month loop.
			String endMonth = lastEndDay.substring(0, 6);
			// generate month instance
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
			UcsLog.d(TAG, "share start month = " + sdf.format(cal.getTime()));
			UcsLog.d(TAG, "share end month = " + endMonth);
			// yyyyMM strings compare in date order, so the loop runs once per month from the
			// earliest start month through the latest end month; e.g. 202311 to 202402 gives four
			// months.
			while (sdf.format(cal.getTime()).compareTo(endMonth) <= 0) {
				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH);
				tempInstanceList.clear();
				// Each month's list is already sorted and every instance's start day lies in that
				// month, so appending months in ascending order keeps the combined list in start
				// order.
				tempInstanceList = ScheduleMake.makeInstanceFromEvent(year, month, tempShareScheduleList);
				shareInstanceList.addAll(tempInstanceList);
				cal.add(Calendar.MONTH, 1);
			}
		}
		return shareInstanceList;
	}

	/*
	 * get rule from cycle string
	 */
	public static String getFrequence(String rule) {

		UcsLog.d(TAG, "rule = " + rule);
		// An empty rule returns empty, and a rule without "FREQ=" is returned unchanged.
		if (rule.length() == 0) {
			rule = "";
		} else {
			int startIndex = rule.indexOf("FREQ=");
			int endIndex;
			if (startIndex >= 0) {
				startIndex = startIndex + "FREQ=".length();
				// The value ends at the first ';' in the whole rule, e.g. "FREQ=WEEKLY;BYDAY=MON;"
				// gives "WEEKLY"; with no ';' the rest of the string is taken.
				if (rule.indexOf(";") > 0) {
					endIndex = rule.indexOf(";");
					rule = rule.substring(startIndex, endIndex);
				} else {
					rule = rule.substring(startIndex);
				}
			}
		}
		return rule;
	}

	/*
	 * get WEEKLY/MONTHLY/YEARLY day from cycle
	 */
	private static String getRuleDay(String rule) {

		String s;
		if (rule.length() == 0) {
			s = "";
		} else {
			// The day value is read from the text after the first ';' by locating "DAY=" there;
			// e.g. "FREQ=WEEKLY;BYDAY=MON;" gives "BYDAY=MON;" and then "MON". No ';', or a ';' as
			// the last character, gives empty.
			int firstDivider = rule.indexOf(";");
			if (firstDivider < 0) {
				s = "";
			} else if (firstDivider == rule.length() - 1) {
				s = "";
			} else {
				String day = rule.substring(firstDivider + 1);
				int start = day.indexOf("DAY=") + "DAY=".length();
				// A single trailing ';' is dropped from the value.
				if (day.endsWith(";")) {
					int end = day.length() - 1;
					s = day.substring(start, end);
				} else {
					s = day.substring(start);
				}
			}
		}
		return s;
	}

	/*
	 * week day string to day value
	 */
	private static int getWeekday(String weekDay) {

		// Maps day names to Calendar DAY_OF_WEEK values, Sunday=1 through Friday=6; every other
		// string, "SAT" included, yields 7 (Saturday).
		if (weekDay.equals("SUN")) {
			return 1;
		} else if (weekDay.equals("MON")) {
			return 2;
		} else if (weekDay.equals("TUE")) {
			return 3;
		} else if (weekDay.equals("WED")) {
			return 4;
		} else if (weekDay.equals("THU")) {
			return 5;
		} else if (weekDay.equals("FRI")) {
			return 6;
		} else {
			return 7;
		}
	}

	/*
	 * form today date string
	 */
	public static String formTodayDateString(Context context, Calendar todayCalendar) {

		// Builds "year-month-day" with the month made one-based and no zero padding, e.g.
		// 2024-3-5.
		int year = todayCalendar.get(Calendar.YEAR);
		int month = todayCalendar.get(Calendar.MONTH) + 1;
		int day = todayCalendar.get(Calendar.DAY_OF_MONTH);
		String today = year + "-";
		today = today + month + "-";
		today = today + day;

		String weekday = "";
		// The weekday name comes from the app's string resources; DAY_OF_WEEK always hits one of
		// the seven cases.
		switch (todayCalendar.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY :
				weekday = context.getString(R.string.chinese_sunday);
				break;
			case Calendar.MONDAY :
				weekday = context.getString(R.string.chinese_monday);
				break;
			case Calendar.TUESDAY :
				weekday = context.getString(R.string.chinese_tuesday);
				break;
			case Calendar.WEDNESDAY :
				weekday = context.getString(R.string.chinese_wednesday);
				break;
			case Calendar.THURSDAY :
				weekday = context.getString(R.string.chinese_thursday);
				break;
			case Calendar.FRIDAY :
				weekday = context.getString(R.string.chinese_friday);
				break;
			case Calendar.SATURDAY :
				weekday = context.getString(R.string.chinese_saturday);
				break;
		}
		// Returns e.g. "2024-3-5", then two spaces, then the weekday name.
		return today + "  " + weekday;
	}

	/*
	 * get schedule date format from date
	 */
	public static String scheduleDateFormat(Date date) {

		// Uses the same yyyyMMdd form as the stored start and end days, so results can be compared
		// with them as strings.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(date);
	}

	/*
	 * form start time and end time
	 */
	public static String formStartEndTime(ScheduleInstance scheduleInstance) {

		String start = scheduleInstance.getStartTime();
		// Times are stored as HHmm; the first four characters become HH:mm, e.g. "0930" becomes
		// "09:30", and the two times are joined as "09:30--10:30".
		start = start.substring(0, 2) + ":" + start.substring(2, 4);
		String end = scheduleInstance.getEndTime();
		end = end.substring(0, 2) + ":" + end.substring(2, 4);
		return start + "--" + end;
	}
}
