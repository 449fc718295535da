/*
 * Starts empty: initPopViewByRole adds the items, each routed to the constructor's listener, and
 * initBgView paints the column white.
 */
package cn.com.talletia.zmail.lib.calendar.ui.dialog.popwindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;

/** What the add button creates: a reminder, a meeting, and on one's own calendar a busy time. */
public class CalendarMoreNewPopupWindow extends CalendarPopupWindow {

    public CalendarMoreNewPopupWindow(Context context, View.OnClickListener listener) {
        super(context, listener);
    }

    /**
     * Each call appends items, so calling it twice lists every choice twice; role must not be
     * null, since isMain() is called on it.
     */
    public void initPopViewByRole(ICalendarRole role) {
        addItem(R.id.pop_calendar_new, R.string.calendar_new_remind);
        addItem(R.id.pop_meeting_new, R.string.calendar_new_meeting);
        if (role.isMain()) {
            addItem(R.id.pop_calendar_takeup, R.string.calendar_takeup);
        }
    }

    public void initBgView(Activity activity, ICalendarRole role) {
        items.setBackgroundColor(activity.getResources().getColor(android.R.color.white));
    }
}
