/*
 * Turns a millisecond timestamp into display text relative to the current local date. When the
 * default locale is zh-CN, the text is built from string resources, resource date patterns and a
 * period-of-day label from getRelativeTimeLabel. Other locales use java.text.DateFormat SHORT
 * styles. Both branches make the same choice among today, yesterday, the current week, the current
 * year and other years. A true shortFormat drops the clock-time part where a branch has one.
 */
package com.talletia.softda.moa.pubaccount.util;

import android.content.Context;
import android.text.format.DateFormat;

import com.talletia.softda.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class LocaleTimeUtil {

	/**
	 * Returns the period-of-day label for an offset from midnight in milliseconds.
	 */
	public static CharSequence getRelativeTimeLabel(Context context, long offset) {
		// A negative offset gives an empty label, while an offset of exactly 0 falls into the
		// first band.
		if (offset < 0)
			return "";

		// Half-open bands in hours are [0,6), [6,12), [12,13) and [13,18), and 18 onward goes to
		// the last resource. The products are int arithmetic: 18 * 3600000 = 64,800,000, which
		// fits in an int.
		if (offset < 6 * 3600000) {
			return context.getString(R.string.time_morning);
		} else if (offset < 12 * 3600000) {
			return context.getString(R.string.time_noon);
		} else if (offset < 13 * 3600000) {
			return context.getString(R.string.time_afternoon);
		} else if (offset < 18 * 3600000) {
			return context.getString(R.string.time_evening);
		} else
			return context.getString(R.string.time_midnight);
	}

	public static CharSequence formatLocaleTime(Context context, long time, boolean shortFormat) {
		final Locale l = Locale.getDefault();
		String language = l.getLanguage().toLowerCase();
		String country = l.getCountry().toLowerCase();
		CharSequence result = "";
		StringBuilder builder = new StringBuilder();
		// Both codes are lowercased before the compare, so only language zh with country CN takes
		// this path; zh-TW, for example, goes to the generic branch below.
		if (("zh".equals(language)) && ("cn".equals(country))) {
			GregorianCalendar now = new GregorianCalendar();
			// Any time below 3,600,000 ms (the first hour after the epoch) counts as "no time" and
			// gives an empty string.
			if (time < 3600000)
				result = "";
			else {
				// Local midnight at the start of today.
				GregorianCalendar todayStart = new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
				// Offsets in (0, 86400000] count as today. For example, 00:30 gives l1 =
				// 1,800,000, which yields the first band's label followed by the formatted time.
				// Exactly midnight gives l1 = 0, fails this test, and becomes 86,400,000 below, so
				// it is shown as yesterday.
				long l1 = time - todayStart.getTimeInMillis();
				if ((l1 > 0) && (l1 <= 86400000)) {
					builder.append(getRelativeTimeLabel(context, l1));
					builder.append(DateFormat.format(context.getString(R.string.main_segmentation_time_format), time));
					result = builder.toString();
				} else {
					// offset from the start of yesterday
					l1 = 86400000L + (time - todayStart.getTimeInMillis());
					// For example, 23:00 yesterday gives time - todayStart = -3,600,000, so l1 =
					// 82,800,000, and the label comes from that hour of yesterday. Times later
					// than today also fail both range tests and reach the calendar checks.
					if ((l1 > 0) && (l1 <= 86400000)) {
						if (shortFormat) {
							// The short form shows only "yesterday" plus the period label, with no
							// clock time.
							builder.append(context.getString(R.string.main_segmentation_time_yesterday) + " " + getRelativeTimeLabel(context, l1));
							result = builder.toString();
						} else {
							builder.append(context.getString(R.string.main_segmentation_time_yesterday) + " " + getRelativeTimeLabel(context, l1) + DateFormat.format(context.getString(R.string.main_segmentation_time_format), time));

							result = builder.toString();
						}
					} else {
						// The target is read in the default time zone, the same zone as now, so
						// the YEAR and WEEK_OF_YEAR compares are consistent.
						GregorianCalendar target = new GregorianCalendar();
						target.setTimeInMillis(time);
						// Times earlier in the current week show a weekday name.
						if ((now.get(Calendar.YEAR) == target.get(Calendar.YEAR)) && (now.get(Calendar.WEEK_OF_YEAR) == target.get(Calendar.WEEK_OF_YEAR))) {
							// Only the hour picks the label. For example, 14:40 gives
							// 14 * 3600000 = 50400000, which is in the 13h–18h band.
							builder.append(DateFormat.format("E ", target) + "" + getRelativeTimeLabel(context, 3600000 * target.get(Calendar.HOUR_OF_DAY)));
							if (shortFormat) {
								result = builder.toString();
							} else {
								builder.append(DateFormat.format(context.getString(R.string.main_segmentation_time_format), time));
								result = builder.toString();
							}
						} else if (now.get(Calendar.YEAR) == target.get(Calendar.YEAR)) {
							if (shortFormat) {
								result = DateFormat.format(context.getString(R.string.main_segmentation_time_in_year), time);
							} else {
								// The resource pattern takes the period label as a format
								// argument, and the resulting string is then used as the
								// DateFormat pattern for the time.
								result = DateFormat.format(context.getString(R.string.main_segmentation_time_in_year_all, getRelativeTimeLabel(context, 3600000 * target.get(Calendar.HOUR_OF_DAY))).toString(), time);
							}

						} else if (shortFormat) {
							result = DateFormat.format(context.getString(R.string.main_segmentation_time_cross_year), time);
						} else {
							result = DateFormat.format(context.getString(R.string.main_segmentation_time_cross_year_all, getRelativeTimeLabel(context, 3600000 * target.get(Calendar.HOUR_OF_DAY))).toString(), time);
						}
					}
				}
			}
		} else {
			GregorianCalendar now = new GregorianCalendar();
			if (time < 3600000)
				result = "";
			else {
				// Uses the same today/yesterday arithmetic as the zh-CN branch, but without period
				// labels.
				GregorianCalendar todayStart = new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
				long l1 = time - todayStart.getTimeInMillis();
				// Today shows only the locale's SHORT clock time.
				if ((l1 > 0) && (l1 <= 86400000))
					result = "" + java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT, l).format(Long.valueOf(time));
				else {
					// offset from the start of yesterday
					l1 = 86400000L + (time - todayStart.getTimeInMillis());
					if ((l1 > 0) && (l1 <= 86400000)) {
						if (shortFormat)
							result = "" + context.getString(R.string.main_segmentation_time_yesterday);
						else
							result = "" + context.getString(R.string.main_segmentation_time_yesterday) + " " + java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT, l).format(Long.valueOf(time));

					} else {
						GregorianCalendar target = new GregorianCalendar();
						target.setTimeInMillis(time);
						if ((now.get(Calendar.YEAR) == target.get(Calendar.YEAR)) && (now.get(Calendar.WEEK_OF_YEAR) == target.get(Calendar.WEEK_OF_YEAR))) {
							// The pattern "E" gives the locale's abbreviated weekday name.
							result = "" + new SimpleDateFormat("E", l).format(Long.valueOf(time));
							if (!shortFormat)
								result = result + " " + java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT, l).format(Long.valueOf(time));
						} else if (now.get(Calendar.YEAR) == target.get(Calendar.YEAR)) {
							// In this branch, same-year and other-year times produce identical
							// output; only the shortFormat flag changes between a date and a
							// date-time.
							if (shortFormat)
								result = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT, l).format(Long.valueOf(time));
							else
								result = java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT, java.text.DateFormat.SHORT, l).format(Long.valueOf(time));
						} else if (shortFormat) {
							result = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT, l).format(Long.valueOf(time));
						} else {
							result = java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT, java.text.DateFormat.SHORT, l).format(Long.valueOf(time));
						}
					}
				}
			}
		}
		return result;
	}
}
