/*
 * Orders calendar events by the text of their start dates. A null event counts as having an empty
 * date.
 */
package cn.com.talletia.app.work.data.cloudapi.entity.calendar;

import cn.com.talletia.zmail.lib.calendar.CalendarBean;

import java.util.Comparator;

/**
 * 日历事件列表排序比较器（空字符串排最前面）
 */
public class CalendarComparator implements Comparator<CalendarBean> {

    @Override
    public int compare(CalendarBean o1, CalendarBean o2) {
        String s1 = o1 != null ? o1.getEventStartDate() : "";
        String s2 = o2 != null ? o2.getEventStartDate() : "";
        // An empty date sorts before any non-empty one, and two empty dates compare equal.
        // Non-empty dates are compared as plain strings.
        if (s1.isEmpty() && !s2.isEmpty()) return -1;
        else if (!s1.isEmpty() && s2.isEmpty()) return 1;
        else if (s1.isEmpty() && s2.isEmpty()) return 0;
        else return s1.compareTo(s2);
    }
}
