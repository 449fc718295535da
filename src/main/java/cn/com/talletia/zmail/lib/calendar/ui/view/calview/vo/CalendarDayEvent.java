package cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo;

import java.util.ArrayList;
import java.util.List;

/** The events of one day ([title]: "yyyy-MM-dd"). */
public class CalendarDayEvent {
    public String title;
    public final List<CalendarEvent> events = new ArrayList<>();

    public void putEvent(CalendarEvent event) {
        events.add(event);
    }
}
