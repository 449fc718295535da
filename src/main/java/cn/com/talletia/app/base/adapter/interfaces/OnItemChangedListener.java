package cn.com.talletia.app.base.adapter.interfaces;

/**
 * A list that the user reorders by dragging and trims by swiping.
 */
public interface OnItemChangedListener {
    /** The item at [fromPosition] was dragged to [toPosition]; true when it moved. */
    boolean onItemMove(int fromPosition, int toPosition);

    /** The item at [position] was swiped away. */
    void onItemDismiss(int position);
}
