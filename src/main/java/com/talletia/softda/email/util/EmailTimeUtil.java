/*
 * Turns mail dates into short list labels and into strings that a search text can be matched
 * against. formEmailItemShowTime compares the date's yyyy-MM-dd form with today's and yesterday's
 * on the device clock to choose a time, a "yesterday" string, a month-day or a year. makeTimeForm
 * builds eight spellings of one day, padded or unpadded and with or without dashes, which the
 * static checkDate tests by substring. The instance checkDate builds only the four dashed
 * spellings. Both formatters are static and shared by every call.
 */
package com.talletia.softda.email.util;

import android.content.Context;

import com.talletia.softda.R;
import com.talletia.softda.util.UcsLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EmailTimeUtil {

	/**
	 * Null until the first getInstance call creates it; only the instance checkDate needs an
	 * object.
	 */
	private static EmailTimeUtil instance = null;

	private static final SimpleDateFormat STANDARD_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

	private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");

	public static EmailTimeUtil getInstance() {
		if (null == instance) {
			instance = new EmailTimeUtil();
		}

		return instance;
	}

	/**
	 * Comparing formatted day strings rather than time differences puts the boundaries at local
	 * midnight, so late yesterday evening still counts as yesterday.
	 */
	public static String formEmailItemShowTime(Context context, Date date) {
		Calendar cal = Calendar.getInstance();

		String s = "";
		String src = STANDARD_FORMAT.format(date);
		String today = STANDARD_FORMAT.format(cal.getTime());

		// Calendar carries the change into month and year, so on the first of a month this lands
		// on the last day of the month before.
		cal.add(Calendar.DATE, -1);
		String yestoday = STANDARD_FORMAT.format(cal.getTime());

		if (src.equals(today)) {
			s = TIME_FORMAT.format(date);
		} else if (src.equals(yestoday)) {
			s = context.getString(R.string.yestoday).trim();
		} else {
			// The yyyy pattern puts the year in the first four characters of both strings.
			String srcYear = src.substring(0, 4);
			String thisYear = today.substring(0, 4);
			if (srcYear.equals(thisYear)) {
				// Dropping the "yyyy-" prefix leaves MM-dd, for example 03-05.
				s = src.substring(5);
			} else {
				s = src.substring(0, 4);
			}
		}

		return s;
	}

	public static TimeForm makeTimeForm(Date date) {
		TimeForm timeForm = new TimeForm();

		timeForm.timeFrom1 = STANDARD_FORMAT.format(date);
		// For the fifth of March the fields come out as yyyy-03-05, yyyy-03-5, yyyy-3-5 and
		// yyyy-3-05, then the same four without dashes; getMonth counts from zero, hence the +1 on
		// the next lines.
		timeForm.timeFrom2 = timeForm.timeFrom1.substring(0, 8) + date.getDate();
		timeForm.timeFrom3 = timeForm.timeFrom1.substring(0, 5) + (date.getMonth() + 1) + "-" + date.getDate();
		timeForm.timeFrom4 = timeForm.timeFrom1.substring(0, 5) + (date.getMonth() + 1) + "-"
				+ timeForm.timeFrom1.substring(8, 10);

		timeForm.timeFrom5 = timeForm.timeFrom1.replaceAll("-", "");
		timeForm.timeFrom6 = timeForm.timeFrom2.replaceAll("-", "");
		timeForm.timeFrom7 = timeForm.timeFrom3.replaceAll("-", "");
		timeForm.timeFrom8 = timeForm.timeFrom4.replaceAll("-", "");

		return timeForm;
	}

	/**
	 * True when dest is a substring of any spelling, so partial input such as "3-5" or "0305"
	 * matches; an empty dest matches every date.
	 */
	public static boolean checkDate(TimeForm timeForm, String dest) {
		return (timeForm.timeFrom1.contains(dest) || timeForm.timeFrom2.contains(dest)
				|| timeForm.timeFrom3.contains(dest) || timeForm.timeFrom4.contains(dest)
				|| timeForm.timeFrom5.contains(dest) || timeForm.timeFrom6.contains(dest)
				|| timeForm.timeFrom7.contains(dest) || timeForm.timeFrom8.contains(dest));
	}

	/**
	 * Same test without the dash-free spellings, so "03-05" matches here but "0305" does not.
	 */
	public boolean checkDate(Date date, String dest) {

		TimeForm timeForm = new TimeForm();

		timeForm.timeFrom1 = STANDARD_FORMAT.format(date);
		timeForm.timeFrom2 = timeForm.timeFrom1.substring(0, 8) + date.getDate();
		timeForm.timeFrom3 = timeForm.timeFrom1.substring(0, 5) + (date.getMonth() + 1) + "-" + date.getDate();
		timeForm.timeFrom4 = timeForm.timeFrom1.substring(0, 5) + (date.getMonth() + 1) + "-"
				+ timeForm.timeFrom1.substring(8, 10);

		UcsLog.d("bulletin", "time1 = " + timeForm.timeFrom1);
		UcsLog.d("bulletin", "time1 = " + timeForm.timeFrom2);
		UcsLog.d("bulletin", "time1 = " + timeForm.timeFrom3);
		UcsLog.d("bulletin", "time1 = " + timeForm.timeFrom4);

		if (timeForm.timeFrom1.contains(dest) || timeForm.timeFrom2.contains(dest)
				|| timeForm.timeFrom3.contains(dest) || timeForm.timeFrom4.contains(dest))
			return true;
		else
			return false;

	}

}
