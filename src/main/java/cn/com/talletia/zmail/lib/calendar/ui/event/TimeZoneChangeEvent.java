package cn.com.talletia.zmail.lib.calendar.ui.event;

/** The device's time zone was changed. */
public class TimeZoneChangeEvent {
}
