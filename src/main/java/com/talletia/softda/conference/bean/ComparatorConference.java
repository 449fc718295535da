/*
 * Orders conference query results newest first by the start-time string in each fireEvent, parsed
 * as yyyy.MM.dd HH:mm:ss; getInstance lazily creates one shared comparator.
 */
package com.talletia.softda.conference.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class ComparatorConference implements Comparator<QueryConfResutStructEvent> {

	private static ComparatorConference instance;

	public static ComparatorConference getInstance() {

		if (null == instance) {
			instance = new ComparatorConference();
		}
		return instance;
	}

	// Later start times sort first
	public int compare(QueryConfResutStructEvent object1, QueryConfResutStructEvent object2) {

		String cStartTime1 = object1.fireEvent.cStartTime;
		String cStartTime2 = object2.fireEvent.cStartTime;

		Date date1 = formatStringTime(cStartTime1);
		Date date2 = formatStringTime(cStartTime2);

		// An unparseable time becomes Long.MIN_VALUE, so it sorts after every parsed time and ties
		// with other unparseable ones; the explicit comparisons below avoid the overflow that
		// subtracting Long.MIN_VALUE would cause.
		long lDate1 = (date1 == null) ? Long.MIN_VALUE : date1.getTime();
		long lDate2 = (date2 == null) ? Long.MIN_VALUE : date2.getTime();

		return (lDate1 > lDate2) ? -1 : ((lDate1 < lDate2) ? 1 : 0);
	}

	private Date formatStringTime(String time) {

		// A new formatter on each call means no SimpleDateFormat instance is shared between calls.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		Date date = null;
		try {
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

}
