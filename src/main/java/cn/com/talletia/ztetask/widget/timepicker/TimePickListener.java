package cn.com.talletia.ztetask.widget.timepicker;

import java.util.Calendar;

/**
 * Receives the time confirmed in a {@link TimePicker}.
 */
public interface TimePickListener {
    void onPick(Calendar date);
}
