package cn.com.talletia.zmail.lib.calendar.entity;

import java.io.Serializable;

import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;

/**
 * Base of the entries of the ordered event lists (an event, a title row ...).
 */
public abstract class BaseListDataOrderEventEntity<T> implements IEvent, Serializable {

    /** Whether two field values are the same; a missing value and an empty one count as the same. */
    protected static boolean isEqual(String one, String other) {
        String a = one == null ? "" : one;
        String b = other == null ? "" : other;
        return a.equals(b);
    }
}
