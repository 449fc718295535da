/*
 * Copies an event's id, title and type into a plain record for a day of the month view. The from
 * method does not read the account it is given.
 */
package cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo;

import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;

/** An event as a day of the month view marks it. */
public class CalendarEvent {
    public String id;
    public String title;
    public String type;

    public static CalendarEvent from(CalendarAccount account, IEvent event) {
        CalendarEvent calendarEvent = new CalendarEvent();
        calendarEvent.id = event.getID();
        calendarEvent.title = event.getTitle();
        calendarEvent.type = event.getType();
        return calendarEvent;
    }
}
