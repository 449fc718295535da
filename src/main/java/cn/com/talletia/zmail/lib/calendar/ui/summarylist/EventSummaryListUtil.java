package cn.com.talletia.zmail.lib.calendar.ui.summarylist;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Helpers of the month list. */
class EventSummaryListUtil {

    /** Fills [titles] with the week days' names, one equal column each. */
    static void initWeekDateTitleView(LinearLayout titles, String[] weekTexts) {
        titles.removeAllViews();
        for (String text : weekTexts) {
            TextView title = new TextView(titles.getContext());
            title.setText(text);
            title.setGravity(Gravity.CENTER);
            titles.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
