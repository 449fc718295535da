/*
 * Sets up a white, wrap-sized, focusable pop-up whose content is a vertical column; subclasses
 * fill it by calling addItem or by adding views to items directly.
 */
package cn.com.talletia.zmail.lib.calendar.ui.dialog.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A pop-up menu of the month list: a column of items, each with its id, sent to one listener. */
class CalendarPopupWindow extends PopupWindow {
    final Context context;
    final LinearLayout items;
    final View.OnClickListener listener;

    CalendarPopupWindow(Context context, View.OnClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        items.setBackgroundColor(Color.WHITE);
        setContentView(items);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background drawable set, touches outside the window dismiss it, as
        // setOutsideTouchable asks.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    TextView addItem(int id, int text) {
        TextView item = new TextView(context);
        item.setId(id);
        item.setText(text);
        item.setTextColor(Color.BLACK);
        // Twelve density-independent pixels converted to pixels and truncated: density 2.0 gives
        // 24, density 1.5 gives 18.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        // A null listener, as CalendarSystemTypeScreenPopupWindow passes, leaves the item without
        // a handler until the caller sets one on the returned view.
        item.setOnClickListener(listener);
        items.addView(item);
        return item;
    }
}
