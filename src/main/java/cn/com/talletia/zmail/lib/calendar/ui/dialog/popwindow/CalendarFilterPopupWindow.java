/*
 * Offers three filter items sent to the caller's listener and, each time it is opened through the
 * two-argument showAsDropDown, bolds the item whose code matches the one passed in.
 */
package cn.com.talletia.zmail.lib.calendar.ui.dialog.popwindow;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import cn.com.talletia.zmail.lib.calendar.R;

/** All, handled or not-handled events (codes 6401, 6402, 6403); the active one in bold. */
public class CalendarFilterPopupWindow extends CalendarPopupWindow {
    private final TextView all;
    private final TextView handled;
    private final TextView unhandled;

    public CalendarFilterPopupWindow(Context context, View.OnClickListener listener) {
        super(context, listener);
        all = addItem(R.id.pop_calendar_filter_all, R.string.calendar_filter_all);
        handled = addItem(R.id.pop_calendar_filter_handled, R.string.calendar_filter_handled);
        unhandled = addItem(R.id.pop_calendar_filter_unhandle, R.string.calendar_filter_unhandle);
    }

    /**
     * 6401, 6402 and 6403 equal EventSummaryModel's FILTER_ALL, FILTER_HANDLED and
     * FILTER_UNHANDLED; any other code leaves all three items in normal type.
     */
    public void showAsDropDown(View anchor, int filterCode) {
        all.setTypeface(null, filterCode == 6401 ? Typeface.BOLD : Typeface.NORMAL);
        handled.setTypeface(null, filterCode == 6402 ? Typeface.BOLD : Typeface.NORMAL);
        unhandled.setTypeface(null, filterCode == 6403 ? Typeface.BOLD : Typeface.NORMAL);
        // This is the inherited one-argument PopupWindow call, not a recursion into this method.
        showAsDropDown(anchor);
    }
}
