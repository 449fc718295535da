package cn.com.talletia.lib.zm.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A list row with an action (delete) beside its content: swiped open ([showRight]) or back to its
 * content ([showCenter]). Its tag names the row's item.
 */
public class ListItemView extends LinearLayout {

    /** A row opened its side action ([msgId]); the others close theirs. */
    public interface ItemChildChangedListener {
        void onShowChild(int msgId, ListItemView view);
    }

    public static final int MSG_SHOW_CHILD = 1826;

    private View rightView;
    private ItemChildChangedListener listener;

    public ListItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setRightView(View rightView) {
        this.rightView = rightView;
        rightView.setVisibility(GONE);
        addView(rightView);
    }

    public void setItemChildChangedListener(ItemChildChangedListener listener) {
        this.listener = listener;
    }

    /** Opens the side action, and tells the listener so other rows close theirs. */
    public void showRight() {
        if (rightView != null) rightView.setVisibility(VISIBLE);
        if (listener != null) listener.onShowChild(MSG_SHOW_CHILD, this);
    }

    public void showCenter() {
        if (rightView != null) rightView.setVisibility(GONE);
    }

    /** Closes the side actions of every row of [parent] but the one tagged [tag]. */
    public static void hiddenRightAndLeftViewWithOut(ViewGroup parent, String tag) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ListItemView && (child.getTag() == null || !tag.equals(child.getTag().toString()))) {
                ((ListItemView) child).showCenter();
            }
        }
    }
}
