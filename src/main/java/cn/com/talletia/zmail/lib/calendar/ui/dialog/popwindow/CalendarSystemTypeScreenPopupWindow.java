/*
 * Builds one check box per EventType, in declaration order and all checked at first, plus an OK
 * item. OK closes the window and passes the presenter the tags of the boxes still checked, read
 * through getFilterType.
 */
package cn.com.talletia.zmail.lib.calendar.ui.dialog.popwindow;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.ui.summarylist.IEventSummaryListContract;

/**
 * Which kinds of event the list shows, one check box each; OK hands the checked kinds to the
 * presenter.
 */
public class CalendarSystemTypeScreenPopupWindow extends CalendarPopupWindow {
    private final List<CheckBox> boxes = new ArrayList<>();

    public CalendarSystemTypeScreenPopupWindow(Context context, final IEventSummaryListContract.Presenter presenter) {
        super(context, null);
        for (EventType type : EventType.values()) {
            CheckBox box = new CheckBox(context);
            box.setText(type.name());
            // The label uses name() but the tag, which getFilterType returns, uses toString(); the
            // two differ only if EventType overrides toString.
            box.setTag(type.toString());
            box.setChecked(true);
            boxes.add(box);
            items.addView(box);
        }
        // addItem gives this item the constructor's null listener, so the handler set here is its
        // only one.
        addItem(android.R.id.button1, R.string.text_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the presenter runs; with no box checked the presenter gets an
                // empty list.
                dismiss();
                presenter.onSure(getFilterType());
            }
        });
    }

    public void setAllCheckOrNot(boolean checked) {
        for (CheckBox box : boxes) {
            box.setChecked(checked);
        }
    }

    /** The kinds checked, as the server names them. */
    public List<String> getFilterType() {
        List<String> types = new ArrayList<>();
        for (CheckBox box : boxes) {
            if (box.isChecked()) {
                types.add((String) box.getTag());
            }
        }
        return types;
    }
}
