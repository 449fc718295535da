/*
 * Extends ListView with a header row that follows a downward drag through four states (tap, pull,
 * release, refreshing), and a footer row from the same layout that acts as a tap-to-load button
 * with its own two states. Touch events in onTouchEvent and scroll callbacks in onScroll move the
 * header state in mRefreshState, and lifting the finger in release state shows a spinner and calls
 * the head listener. The view registers itself as its own scroll listener and forwards each
 * callback to the one given through setOnScrollListener. Callers must call onHeadRefreshComplete
 * or onTailRefreshComplete when loading ends, since until then that row ignores further pulls and
 * taps.
 */
package com.talletia.softda.email.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.util.UcsLog;

/**
 * Provides pull-to-refresh functionality for ListView, with a tap-to-load
 * footer at the end of the list.
 */
public class PullToRefreshListView extends ListView implements
        AbsListView.OnScrollListener {

    /**
     * Header states kept in mRefreshState; tap is the resting state, and only release leads to a
     * refresh when the finger lifts.
     */
    private final static int HEAD_TAP_TO_REFRESH = 1;
    private final static int HEAD_PULL_TO_REFRESH = 2;
    private final static int HEAD_RELEASE_TO_REFRESH = 3;
    private final static int HEAD_REFRESHING = 4;

    /**
     * Footer states kept in mTailRefreshState, separate from the header so both rows can be
     * loading at once.
     */
    private final static int TAIL_TAP_TO_REFRESH = 5;
    private final static int TAIL_REFRESHING = 6;

    private static final String TAG = "PullToRefreshListView";

    private OnHeadRefreshListener mOnRefreshListener;
    /**
     * Outside scroll listener; it is not registered with ListView but called from onScroll and
     * onScrollStateChanged after this view has handled the event.
     */
    private OnScrollListener mOnScrollListener;
    private OnTailClickLietener mOnTailClickListener;
    private LayoutInflater mHeadInflater;
    private LayoutInflater mTailInflater;

    private RelativeLayout mHeadRefreshView;
    private TextView mHeadRefreshViewText;
    private ImageView mHeadRefreshViewImage;
    private ProgressBar mHeadRefreshViewProgress;
    private TextView mHeadRefreshViewLastUpdated;

    /**
     * Last scroll state from onScrollStateChanged; onScroll reads it to tell a finger drag from a
     * fling.
     */
    private int mCurrentScrollState;
    private int mRefreshState;
    private int mTailRefreshState;

    private RotateAnimation mHeadFlipAnimation;
    private RotateAnimation mHeadReverseFlipAnimation;

    /**
     * Natural header height, measured once in init; the pull thresholds in onScroll and
     * onTouchEvent compare the header's bottom edge with it.
     */
    private int mHeadRefreshViewHeight;
    private int mHeadRefreshOriginalTopPadding;
    /**
     * Y of the last ACTION_DOWN, the origin from which applyHeaderPadding measures the pull.
     */
    private int mLastMotionY;

    /**
     * Set when a fling reaches the header, so later fling callbacks keep scrolling back to row 1;
     * cleared by any touch event and when scrolling goes idle.
     */
    private boolean mHeadBounceHack;
    
    private RelativeLayout mTailRefreshView;
    private TextView mTailRefreshViewText;
    private ProgressBar mTailRefreshViewProgress;
    private TextView mTailRefreshViewLastUpdated;
    
    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The header is measured right after being added, so its height is known before the first
     * layout pass.
     */
    private void init(Context context) {
        // Load all of the animations we need in code rather than through XML
        mHeadFlipAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mHeadFlipAnimation.setInterpolator(new LinearInterpolator());
        mHeadFlipAnimation.setDuration(250);
        // Fill-after keeps the arrow at its final angle when the 250 ms rotation ends, so it stays
        // flipped while the release state lasts.
        mHeadFlipAnimation.setFillAfter(true);
        mHeadReverseFlipAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mHeadReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mHeadReverseFlipAnimation.setDuration(250);
        mHeadReverseFlipAnimation.setFillAfter(true);

        mHeadInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with this list as parent but without attaching gives the row layout params;
        // addHeaderView below then adds it as list position 0.
        mHeadRefreshView = (RelativeLayout) mHeadInflater.inflate(
                R.layout.pull_to_refresh_header, this, false);

        mHeadRefreshViewText = (TextView) mHeadRefreshView
                .findViewById(R.id.pull_to_refresh_text);
        mHeadRefreshViewImage = (ImageView) mHeadRefreshView
                .findViewById(R.id.pull_to_refresh_image);
        mHeadRefreshViewProgress = (ProgressBar) mHeadRefreshView
                .findViewById(R.id.pull_to_refresh_progress);
        mHeadRefreshViewLastUpdated = (TextView) mHeadRefreshView
                .findViewById(R.id.pull_to_refresh_updated_at);

        mHeadRefreshViewImage.setMinimumHeight(50);
        mHeadRefreshView.setOnClickListener(new OnHeadClickRefreshListener());
        // Saved before any pull changes the padding, so a reset returns to this value.
        mHeadRefreshOriginalTopPadding = mHeadRefreshView.getPaddingTop();

        mRefreshState = HEAD_TAP_TO_REFRESH;

        addHeaderView(mHeadRefreshView);
        // Registers on the superclass because the overridden setOnScrollListener only stores the
        // outside listener.
        super.setOnScrollListener(this);

        measureView(mHeadRefreshView);
        mHeadRefreshViewHeight = mHeadRefreshView.getMeasuredHeight();
        
        mTailInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The footer reuses the header layout; only its text, progress bar and updated line are
        // used, and its text starts as the more label.
        mTailRefreshView = (RelativeLayout) mTailInflater.inflate(
                R.layout.pull_to_refresh_header, this, false);
        mTailRefreshViewText = (TextView) mTailRefreshView
                .findViewById(R.id.pull_to_refresh_text);
        mTailRefreshViewText.setText(R.string.more);
        mTailRefreshViewProgress = (ProgressBar) mTailRefreshView
                .findViewById(R.id.pull_to_refresh_progress);
        mTailRefreshViewLastUpdated = (TextView) mTailRefreshView
                .findViewById(R.id.pull_to_refresh_updated_at);
        mTailRefreshView.setOnClickListener(new OnTailClickRefreshListener());
        // The footer keeps its own state, so mRefreshState still holds the header value set above.
        mTailRefreshState = TAIL_TAP_TO_REFRESH;

        addFooterView(mTailRefreshView);

        measureView(mTailRefreshView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Position 0 is the header row, so selecting 1 starts the list with the header scrolled
        // off the top.
        setSelection(1);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
    }

    /**
     * Set the listener that will be notified when a head refresh is
     * requested.
     * 
     * @param onRefreshListener
     *            The listener to receive notifications.
     */
    public void setOnHeadRefreshListener(
            OnHeadRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    /**
     * Set the listener that will be notified when the tail view is clicked.
     * 
     * @param onTailClickLietener
     *            The listener to receive notifications.
     */
    public void setOnTailClickLietener(OnTailClickLietener onTailClickLietener) {
        mOnTailClickListener = onTailClickLietener;
    }
    
    /**
     * Set a text to represent when the list was last updated.
     * 
     * @param lastUpdated
     *            Last updated at.
     */
    public void setLastHeadUpdated(CharSequence lastUpdated) {
        // A null value hides the updated line instead of showing empty text.
        if (lastUpdated != null) {
            mHeadRefreshViewLastUpdated.setVisibility(View.VISIBLE);
            mHeadRefreshViewLastUpdated.setText(lastUpdated);
        } else {
            mHeadRefreshViewLastUpdated.setVisibility(View.GONE);
        }
    }

    public void setLastTailUpdated(CharSequence lastUpdated) {
        if (lastUpdated != null) {
            mTailRefreshViewLastUpdated.setVisibility(View.VISIBLE);
            mTailRefreshViewLastUpdated.setText(lastUpdated);
        } else {
            mTailRefreshViewLastUpdated.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int y = (int) event.getY();
        // Cleared on every touch event, so a finger on the list stops the fling snap-back in
        // onScroll.
        mHeadBounceHack = false;

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastMotionY = y;
            break;

        case MotionEvent.ACTION_UP:
            // Turns the scroll bar back on after applyHeaderPadding may have hidden it during the
            // pull.
            if (!isVerticalScrollBarEnabled()) {
                setVerticalScrollBarEnabled(true);
            }
            // Header logic only runs when the header row is on screen and no head refresh is in
            // progress.
            if (getFirstVisiblePosition() == 0
                    && mRefreshState != HEAD_REFRESHING) {
                // Lifting the finger in release state, with the header's bottom at least its full
                // height down or its top at or below the list top, starts the refresh.
                if ((mHeadRefreshView.getBottom() >= mHeadRefreshViewHeight || mHeadRefreshView
                        .getTop() >= 0)
                        && mRefreshState == HEAD_RELEASE_TO_REFRESH) {
                    // Initiate the refresh
                    mRefreshState = HEAD_REFRESHING;
                    prepareForRefresh();
                    onHeadRefresh();
                } else if (mHeadRefreshView.getBottom() < mHeadRefreshViewHeight
                        || mHeadRefreshView.getTop() <= 0) {
                    // Abort refresh and scroll down below the refresh view
                    resetHeader();
                    // A pull that ended short of release returns the header to tap state and
                    // scrolls it back out of view.
                    setSelection(1);
                }
            }
            break;

        case MotionEvent.ACTION_MOVE:
            applyHeaderPadding(event);
            break;
        }

        // The event is always passed on to ListView so normal scrolling still happens alongside
        // the header logic.
        return super.onTouchEvent(event);
    }

    /**
     * Stretches the header by its top padding while in release state, once per batched history
     * sample, each overwriting the last. Example: height 60, finger down at y 100, sample at y 300
     * gives (200 - 60) / 1.7 = 82 px after truncation.
     */
    private void applyHeaderPadding(MotionEvent ev) {
        int pointerCount = ev.getHistorySize();

        for (int p = 0; p < pointerCount; p++) {
            if (mRefreshState == HEAD_RELEASE_TO_REFRESH) {
                if (isVerticalFadingEdgeEnabled()) {
                    setVerticalScrollBarEnabled(false);
                }

                int historicalY = (int) ev.getHistoricalY(p);

                // Calculate the padding to apply, damped by a factor of 1.7.
                int topPadding = (int) (((historicalY - mLastMotionY) - mHeadRefreshViewHeight) / 1.7);

                mHeadRefreshView.setPadding(
                        mHeadRefreshView.getPaddingLeft(), topPadding,
                        mHeadRefreshView.getPaddingRight(),
                        mHeadRefreshView.getPaddingBottom());
            }
        }
    }

    /**
     * Sets the header padding back to original size.
     */
    private void resetHeaderPadding() {
        // Only the top padding changes; left, right and bottom are read back and kept.
        mHeadRefreshView.setPadding(mHeadRefreshView.getPaddingLeft(),
                mHeadRefreshOriginalTopPadding,
                mHeadRefreshView.getPaddingRight(),
                mHeadRefreshView.getPaddingBottom());
    }

    /**
     * Resets the header to a normal state after a refresh.
     */
    private void resetHeader() {
        // Does nothing when already in tap state, so onScroll can call it on every callback. The
        // arrow drawable is restored because prepareForRefresh cleared it.
        if (mRefreshState != HEAD_TAP_TO_REFRESH) {
            mRefreshState = HEAD_TAP_TO_REFRESH;

            resetHeaderPadding();

            // Set refresh view text to the tap label
            mHeadRefreshViewText.setText(R.string.pull_to_refresh_tap_label);
            // Replace refresh drawable with arrow drawable
            mHeadRefreshViewImage
                    .setImageResource(R.drawable.ic_pulltorefresh_arrow);
            // Clear the full rotation animation
            mHeadRefreshViewImage.clearAnimation();
            // Hide progress bar and arrow.
            mHeadRefreshViewImage.setVisibility(View.GONE);
            mHeadRefreshViewProgress.setVisibility(View.GONE);
        }
    }
    
    /**
     * Resets tailer refresh
     * 
     */
    private void resetTailer() {
        // Does nothing unless the footer is loading; otherwise returns it to the more label with
        // the spinner hidden.
        if (mTailRefreshState != TAIL_TAP_TO_REFRESH) {
            mTailRefreshState = TAIL_TAP_TO_REFRESH;
            // Set refresh view text to the "more" label
            mTailRefreshViewText.setText(R.string.more);
            mTailRefreshViewProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Measures the view size so that we can calculate the padding.
     */
    private void measureView(View child) {
        // Measures a view not yet laid out; missing params fall back to fill-width, wrap-height.
        // The width uses a parent spec of 0, which is UNSPECIFIED, and the height is exact only
        // for a positive fixed value, otherwise unbounded so the natural height is reported.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0,
                p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * During a drag with the header visible, switches to release 20 px beyond the header height:
     * with height 60, a bottom edge of 80 or more, or a top at or below the list top. The reverse
     * flip plays on dropping back, except from tap state, where the arrow was never flipped.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

        if (mCurrentScrollState == SCROLL_STATE_TOUCH_SCROLL
                && mRefreshState != HEAD_REFRESHING) {
            if (firstVisibleItem == 0) {
                mHeadRefreshViewImage.setVisibility(View.VISIBLE);
                if ((mHeadRefreshView.getBottom() >= mHeadRefreshViewHeight + 20 || mHeadRefreshView
                        .getTop() >= 0)
                        && mRefreshState != HEAD_RELEASE_TO_REFRESH) {
                    mHeadRefreshViewText
                            .setText(R.string.pull_to_refresh_release_label);
                    mHeadRefreshViewImage.clearAnimation();
                    mHeadRefreshViewImage.startAnimation(mHeadFlipAnimation);
                    mRefreshState = HEAD_RELEASE_TO_REFRESH;
                } else if (mHeadRefreshView.getBottom() < mHeadRefreshViewHeight + 20
                        && mRefreshState != HEAD_PULL_TO_REFRESH) {
                    mHeadRefreshViewText
                            .setText(R.string.pull_to_refresh_pull_label);
                    if (mRefreshState != HEAD_TAP_TO_REFRESH) {
                        mHeadRefreshViewImage.clearAnimation();
                        mHeadRefreshViewImage
                                .startAnimation(mHeadReverseFlipAnimation);
                    }
                    mRefreshState = HEAD_PULL_TO_REFRESH;
                }
            } else {
                // Once the header scrolls away during a drag, the arrow is hidden and the header
                // returns to tap state.
                mHeadRefreshViewImage.setVisibility(View.GONE);
                resetHeader();
            }
        } else if (mCurrentScrollState == SCROLL_STATE_FLING
                && firstVisibleItem == 0
                && mRefreshState != HEAD_REFRESHING) {
            // A fling that reaches the header snaps back to row 1 instead of showing it; the flag
            // keeps this going for the rest of the fling.
            setSelection(1);
            mHeadBounceHack = true;
        } else if (mHeadBounceHack && mCurrentScrollState == SCROLL_STATE_FLING) {
            setSelection(1);
        }

        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mCurrentScrollState = scrollState;

        if (mCurrentScrollState == SCROLL_STATE_IDLE) {
            mHeadBounceHack = false;
        }

        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Public so callers can show the refreshing state without a pull. Restores the natural
     * padding, swaps the arrow for the spinner, and sets the state that makes pulls and header
     * taps do nothing until onHeadRefreshComplete.
     */
    public void prepareForRefresh() {
        resetHeaderPadding();

        mHeadRefreshViewImage.setVisibility(View.GONE);
        // Clear the arrow drawable while refreshing.
        mHeadRefreshViewImage.setImageDrawable(null);
        mHeadRefreshViewProgress.setVisibility(View.VISIBLE);

        // Set refresh view text to the refreshing label
        mHeadRefreshViewText.setText(R.string.pull_to_refresh_refreshing_label);

        mRefreshState = HEAD_REFRESHING;
    }
    
    /**
     * Shows the spinner and refreshing text; the state blocks further footer taps until
     * onTailRefreshComplete.
     */
    public void prepareForTailRefresh() {
        mTailRefreshViewProgress.setVisibility(View.VISIBLE);
        // Set refresh view text to the refreshing label
        mTailRefreshViewText.setText(R.string.pull_to_refresh_refreshing_label);
        mTailRefreshState = TAIL_REFRESHING;
    }

    public void onHeadRefresh() {
        UcsLog.d(TAG, "onRefresh");

        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }
    
    public void onTailClick() {
        if (mOnTailClickListener!= null) {
            mOnTailClickListener.onTailClick();
        }
    }

    public void onHeadRefreshComplete(CharSequence lastUpdated) {
        setLastHeadUpdated(lastUpdated);
        onHeadRefreshComplete();
    }

    /**
     * Resets the header first; if its bottom is still below the list top, so part of it shows, the
     * rows are redrawn and row 1 selected to hide it.
     */
    public void onHeadRefreshComplete() {
        UcsLog.d(TAG, "onRefreshComplete");

        resetHeader();

        // If refresh view is visible when loading completes, scroll down to
        // the next item.
        if (mHeadRefreshView.getBottom() > 0) {
            invalidateViews();
            setSelection(1);
        }
    }
    
    public void onTailRefreshComplete(CharSequence lastUpdated) {
        setLastTailUpdated(lastUpdated);
        onTailRefreshComplete();
    }
    
    public void onTailRefreshComplete() {
        resetTailer();
    }
    
    public void removeFooterView() {
        removeFooterView(mTailRefreshView);
    }
    
    /**           
     * Callback invoked when a refresh of the list head is requested.
     */
    public interface OnHeadRefreshListener {
        /**
         * Called when the head refresh is triggered.
         */
        public void onRefresh();
    }
    
    /**           
     * Callback invoked when the tail view at the end of the list is clicked.
     */
    public interface OnTailClickLietener {
        /**
         * Called when the tail view is clicked.
         */
        public void onTailClick();
    }
    
    private class OnHeadClickRefreshListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // A tap on the header starts a refresh directly, skipping the pull states, unless one
            // is already running.
            if (mRefreshState != HEAD_REFRESHING) {
                prepareForRefresh();
                onHeadRefresh();
            }
        }

    }
    
    private class OnTailClickRefreshListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // A footer tap starts loading only when the footer is not already loading.
            if (mTailRefreshState != TAIL_REFRESHING) {
                prepareForTailRefresh();
                onTailClick();
            }
        }

    }
    
   
}
