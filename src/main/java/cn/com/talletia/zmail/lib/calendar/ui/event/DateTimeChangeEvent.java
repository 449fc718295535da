package cn.com.talletia.zmail.lib.calendar.ui.event;

/** The device's date or time was changed. */
public class DateTimeChangeEvent {
}
