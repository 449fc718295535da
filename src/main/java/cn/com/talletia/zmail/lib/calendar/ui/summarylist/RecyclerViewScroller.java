package cn.com.talletia.zmail.lib.calendar.ui.summarylist;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolls the event list to a row (its top at the list's top); when the user scrolled the list,
 * the month view follows the first row shown.
 */
class RecyclerViewScroller {
    final RecyclerView mRecyclerView;
    private final LinearLayoutManager layoutManager;
    private boolean dragged;

    RecyclerViewScroller(RecyclerView recyclerView, LinearLayoutManager layoutManager, final EventSummaryListFragment container) {
        mRecyclerView = recyclerView;
        this.layoutManager = layoutManager;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    dragged = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE && dragged) {
                    dragged = false;
                    container.scrollMonthViewTo(RecyclerViewScroller.this.layoutManager.findFirstVisibleItemPosition());
                }
            }
        });
    }

    void scrollToPosition(int position) {
        layoutManager.scrollToPositionWithOffset(position, 0);
    }
}
