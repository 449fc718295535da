/*
 * Builds the menu in the constructor: search, filter, then a busy-time item only when isMain is
 * true, then settings, all sent to one listener that tells them apart by id.
 */
package cn.com.talletia.zmail.lib.calendar.ui.dialog.popwindow;

import android.content.Context;
import android.view.View;

import cn.com.talletia.zmail.lib.calendar.R;

/** Search, filter, settings, and (on one's own calendar) a new busy time. */
public class CalendarMorePopupWindow extends CalendarPopupWindow {

    public CalendarMorePopupWindow(Context context, boolean isMain, View.OnClickListener listener) {
        super(context, listener);
        addItem(R.id.pop_calendar_search, R.string.calendar_search);
        addItem(R.id.pop_calendar_filter, R.string.calendar_filter);
        if (isMain) {
            addItem(R.id.pop_calendar_takeup, R.string.calendar_takeup);
        }
        addItem(R.id.pop_calendar_setting, R.string.calendar_setting);
    }
}
