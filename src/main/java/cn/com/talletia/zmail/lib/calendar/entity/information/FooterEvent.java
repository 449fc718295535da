/*
 * Marks the end of one day's events in an ordered list. Its ID, unique value and order time all
 * come from the given date, so two footers for the same date count as the same entry.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information;

import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.entity.BaseListDataOrderEventEntity;

/** The last row of an event list, after the events of [date] (server time). */
public class FooterEvent extends BaseListDataOrderEventEntity<FooterEvent> {
    private final String date;

    public FooterEvent(String date) {
        this.date = date;
    }

    @Override
    public String getID() {
        return "footer_" + date;
    }

    @Override
    public String getUniqueValue() {
        return getID();
    }

    @Override
    public String getOrderTimeValue() {
        return date;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public boolean isFolder() {
        return false;
    }

    @Override
    public String getType() {
        return "Footer";
    }

    @Override
    public boolean isEqualsStatus(IEvent event) {
        // Status is equal only with another footer of the same date; through isEqual, a null date
        // equals an empty one.
        return event instanceof FooterEvent && isEqual(date, event.getOrderTimeValue());
    }
}
