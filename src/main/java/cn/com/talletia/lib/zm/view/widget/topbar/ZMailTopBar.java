/*
 * A horizontal top bar made of three TextViews, centred vertically, indexed by LEFT, TITLE_LOGO
 * and RIGHT. The side views take only the width their content needs, and the title view takes all
 * the width left over and uses larger text. Callers pass one of these indexes to set a view's
 * text, attach a click listener, or get the view itself.
 */
package cn.com.talletia.lib.zm.view.widget.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A screen's top bar: a left item, the title, and a right item. */
public class ZMailTopBar extends LinearLayout {
    public static final int LEFT = 0;
    public static final int TITLE_LOGO = 1;
    public static final int RIGHT = 2;

    /**
     * Filled in the constructor in index order, so views[LEFT], views[TITLE_LOGO] and views[RIGHT]
     * match the constants. An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
     */
    private final TextView[] views = new TextView[3];

    public ZMailTopBar(Context context) {
        this(context, null);
    }

    public ZMailTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < views.length; i++) {
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            // Converts 12 dp to pixels. For example, a density of 2.0 gives 24 px of padding on
            // each side.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            view.setPadding(pad, 0, pad, 0);
            // The title view has width 0 and weight 1, so it fills whatever space the two
            // wrap-content side views leave.
            addView(view, new LayoutParams(i == TITLE_LOGO ? 0 : LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT, i == TITLE_LOGO ? 1 : 0));
            views[i] = view;
        }
        views[TITLE_LOGO].setTextSize(18);
    }

    public void setViewText(int which, String text) {
        views[which].setText(text);
    }

    public TextView getView(int which) {
        return views[which];
    }

    public void setOnViewClickListener(int which, OnClickListener listener) {
        views[which].setOnClickListener(listener);
    }
}
