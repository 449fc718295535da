package cn.com.talletia.ztetask.widget.tablayout.listener;

/**
 * Told when a tab of a SlidingTabLayout is selected, or tapped again while selected.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
