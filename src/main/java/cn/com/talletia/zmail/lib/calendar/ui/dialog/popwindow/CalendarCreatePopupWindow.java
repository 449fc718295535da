/*
 * Fills the shared pop-up column with six creation choices and a cancel item, top to bottom in the
 * order added; every item carries its own id and calls the one listener passed in, which tells
 * them apart by that id.
 */
package cn.com.talletia.zmail.lib.calendar.ui.dialog.popwindow;

import android.content.Context;
import android.view.View;

import cn.com.talletia.zmail.lib.calendar.R;

/** The kinds of event to create, and a cancel item. */
public class CalendarCreatePopupWindow extends CalendarPopupWindow {

    public CalendarCreatePopupWindow(Context context, View.OnClickListener listener) {
        super(context, listener);
        addItem(R.id.ll_calendar_create_remind, R.string.calendar_new_remind);
        addItem(R.id.ll_calendar_create_meeting, R.string.calendar_new_meeting);
        addItem(R.id.ll_calendar_create_business, R.string.calendar_new_business);
        addItem(R.id.ll_calendar_create_recept, R.string.calendar_new_recept);
        addItem(R.id.ll_calendar_create_train, R.string.calendar_new_train);
        addItem(R.id.ll_calendar_create_vacation, R.string.calendar_new_vacation);
        // The cancel item also only reaches the listener; nothing here closes the window.
        addItem(R.id.rl_calendar_create_cancle, R.string.md_dialog_cancel);
    }
}
