/*
 * Wraps a RecyclerView it creates itself inside a swipe-refresh container and passes the layout
 * manager and adapter through to it. Refresh starts disabled until showHeader turns it on.
 * Load-more comes from scrolling. mLoadingMore blocks repeat requests until the caller calls
 * loadMoreFinish, and no request starts while a refresh is running.
 */
package cn.com.talletia.ztetask.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * @description 下拉刷新、上拉加载的列表: a RecyclerView in a SwipeRefreshLayout. Pulling down calls
 * the RefreshListener (when the header is shown); scrolling to the last row calls the
 * LoadMoreListener once (when the footer is shown) until loadMoreFinish.
 */
public class EasyRecyclerViewManager extends SwipeRefreshLayout {

    public interface RefreshListener {
        void onRefresh();
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private final RecyclerView mRecyclerView;
    private RefreshListener mRefreshListener;
    private LoadMoreListener mLoadMoreListener;
    private boolean mShowFooter;
    private boolean mLoadingMore;

    public EasyRecyclerViewManager(Context context) {
        this(context, null);
    }

    public EasyRecyclerViewManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // SwipeRefreshLayout uses its enabled state for the pull gesture, so pull-to-refresh stays
        // off until showHeader(true).
        setEnabled(false);
        setOnRefreshListener(() -> {
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh();
            } else {
                // Without a listener nothing would ever stop the spinner, so the pull ends at
                // once.
                setRefreshing(false);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Fires only on downward scrolls that reach the bottom. A list short enough to fit
                // never scrolls, so it never asks for more.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    /** Pull-to-refresh on or off. */
    public void showHeader(boolean show) {
        setEnabled(show);
    }

    /** Load-more at the end of the list on or off. */
    public void showFooter(boolean show) {
        mShowFooter = show;
    }

    public void setRefreshListener(RefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void refreshFinish() {
        setRefreshing(false);
    }

    public void loadMoreFinish() {
        mLoadingMore = false;
    }

    void loadMore() {
        // All four must hold: footer on, no load pending, no refresh running and a listener set.
        // The flag is set before the callback, so scroll events that arrive during the load are
        // ignored.
        if (mShowFooter && !mLoadingMore && !isRefreshing() && mLoadMoreListener != null) {
            mLoadingMore = true;
            mLoadMoreListener.onLoadMore();
        }
    }
}
