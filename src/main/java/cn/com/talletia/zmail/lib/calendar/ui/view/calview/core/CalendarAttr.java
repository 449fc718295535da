package cn.com.talletia.zmail.lib.calendar.ui.view.calview.core;

/** How the month view shows: one week or the whole month. */
public class CalendarAttr {
    public enum CalendarType {
        WEEK, MONTH
    }
}
