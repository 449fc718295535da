/*
 * Adds a TextView header whose height follows a downward pull at the top of the list, and a
 * TextView footer that stays hidden until setPullLoadEnable(true). Releasing the header at
 * PULL_TO_REFRESH pixels or more calls onRefresh and holds the header open until stopRefresh. A
 * tap on the footer, or scrolling to the last row, calls onLoadMore, which is not called again
 * until stopLoadMore. The list registers itself as its own scroll listener so it can see when the
 * end is reached.
 */
package com.talletia.softda.widget.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.softda.R;

/**
 * A list with a header that refreshes it when pulled down far enough, and, when enabled, a footer
 * that loads more when tapped or reached.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener
{
    /** Told when the list is to be refreshed or to load more. */
    public interface IXListViewListener
    {
        void onRefresh();

        void onLoadMore();
    }

    /** How far, in pixels, the header must be pulled to refresh. */
    private static final int PULL_TO_REFRESH = 120;

    private final TextView header;
    private final TextView footer;
    private IXListViewListener listener;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    /**
     * -1 marks that no gesture is in progress.
     */
    private float lastY = -1;
    /**
     * The current header height in pixels; 0 means the header is closed.
     */
    private int pulled;
    private String refreshTime = "";

    public XListView(Context context)
    {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        // The header starts closed, and passing false to addHeaderView keeps it from being
        // selectable.
        header.setHeight(0);
        addHeaderView(header, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setText(R.string.softda_xlist_load_more);
        footer.setVisibility(View.GONE);
        footer.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
        // The call goes to super because this class's own onScroll drives load more.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener)
    {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable)
    {
        pullLoadEnable = enable;
        footer.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /** The time shown in the header as the last refresh. */
    public void setRefreshTime(String time)
    {
        refreshTime = time == null ? "" : time;
        header.setText(getContext().getString(R.string.softda_xlist_last_refresh, refreshTime));
    }

    public boolean isRefreshing()
    {
        return refreshing;
    }

    /** The refresh is done: the header closes. */
    public void stopRefresh()
    {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore()
    {
        loading = false;
        footer.setText(R.string.softda_xlist_load_more);
    }

    private void setHeaderHeight(int height)
    {
        pulled = Math.max(0, height);
        header.setHeight(pulled);
        // The text changes to the release prompt once the header reaches the threshold, telling
        // the user that letting go will refresh.
        header.setText(pulled >= PULL_TO_REFRESH ? getContext().getString(R.string.softda_xlist_release)
                : getContext().getString(R.string.softda_xlist_last_refresh, refreshTime));
    }

    private void startLoadMore()
    {
        // loading stays true until stopLoadMore, so further taps or scroll calls do nothing in the
        // meantime.
        if (pullLoadEnable && !loading && listener != null)
        {
            loading = true;
            footer.setText(R.string.softda_xlist_loading);
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Pulls only while the list is at its top and no refresh is running; once the
                // header is pulled, upward moves shrink it again.
                if (!refreshing && getFirstVisiblePosition() == 0 && (pulled > 0 || dy > 0))
                {
                    // The finger's movement is divided by 1.8 as resistance: a 216 px drag gives
                    // the 120 px needed to refresh.
                    setHeaderHeight(pulled + (int) (dy / 1.8f));
                }
                break;
            default:
                // Any action other than down or move, such as up or cancel, ends the pull.
                if (!refreshing && pulled >= PULL_TO_REFRESH && listener != null)
                {
                    refreshing = true;
                    header.setText(R.string.softda_xlist_loading);
                    listener.onRefresh();
                }
                else if (!refreshing)
                {
                    // A short pull springs closed; during a refresh the header keeps its height
                    // until stopRefresh.
                    setHeaderHeight(0);
                }
                lastY = -1;
                break;
        }
        // The event still goes to the list, so it scrolls along with the pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Fires once the last visible row is the list's last row; startLoadMore itself checks
        // whether loading is enabled.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount)
        {
            startLoadMore();
        }
    }
}
