/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout, not on Maven
 * Central): the served 2.x layout (io.github.scwang90:refresh-layout-kernel, package com.scwang.smart)
 * does all the work; this class takes the 1.x listeners, headers and footers the code gives it and
 * hands them on to the 2.x kernel. As 1.x did, a layout given no header or footer gets a default one
 * (the 2.x kernel alone has none, and without one it never refreshes or loads more).
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;


import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        if (getRefreshHeader() == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        if (getRefreshFooter() == null) {
            boolean loadMore = mEnableLoadMore; // loading more stays as the code set it
            setRefreshFooter(new ClassicsFooter(getContext()));
            mEnableLoadMore = loadMore;
        }
        super.onAttachedToWindow();
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        super.setOnLoadMoreListener(listener);
        return this;
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        super.setRefreshHeader(new HeaderAdapter(header, this));
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        super.setRefreshFooter(new FooterAdapter(footer, this));
        return this;
    }

    /** A 1.x header seen by the 2.x kernel. */
    static class HeaderAdapter implements com.scwang.smart.refresh.layout.api.RefreshHeader {
        final RefreshHeader mOld;
        final SmartRefreshLayout mLayout;

        HeaderAdapter(RefreshHeader old, SmartRefreshLayout layout) {
            mOld = old;
            mLayout = layout;
        }

        @Override
        public View getView() {
            return mOld.getView();
        }

        @Override
        public com.scwang.smart.refresh.layout.constant.SpinnerStyle getSpinnerStyle() {
            // the kernel knows its styles by identity: its own style of that name
            return com.scwang.smart.refresh.layout.constant.SpinnerStyle.values[mOld.getSpinnerStyle().ordinal];
        }

        @Override
        public void setPrimaryColors(int... colors) {
            mOld.setPrimaryColors(colors);
        }

        @Override
        public void onInitialized(final com.scwang.smart.refresh.layout.api.RefreshKernel kernel, int height, int maxDragHeight) {
            mOld.onInitialized(new RefreshKernel() {
                @Override
                public com.scwang.smart.refresh.layout.api.RefreshKernel getKernel() {
                    return kernel;
                }
            }, height, maxDragHeight);
        }

        @Override
        public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
            mOld.onMoving(isDragging, percent, offset, height, maxDragHeight);
        }

        @Override
        public void onReleased(com.scwang.smart.refresh.layout.api.RefreshLayout layout, int height, int maxDragHeight) {
            mOld.onReleased(mLayout, height, maxDragHeight);
        }

        @Override
        public void onStartAnimator(com.scwang.smart.refresh.layout.api.RefreshLayout layout, int height, int maxDragHeight) {
            mOld.onStartAnimator(mLayout, height, maxDragHeight);
        }

        @Override
        public int onFinish(com.scwang.smart.refresh.layout.api.RefreshLayout layout, boolean success) {
            return mOld.onFinish(mLayout, success);
        }

        @Override
        public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
            mOld.onHorizontalDrag(percentX, offsetX, offsetMax);
        }

        @Override
        public boolean isSupportHorizontalDrag() {
            return mOld.isSupportHorizontalDrag();
        }

        @Override
        public void onStateChanged(com.scwang.smart.refresh.layout.api.RefreshLayout layout,
                                   com.scwang.smart.refresh.layout.constant.RefreshState oldState,
                                   com.scwang.smart.refresh.layout.constant.RefreshState newState) {
            mOld.onStateChanged(mLayout, com.scwang.smartrefresh.layout.constant.RefreshState.of(oldState),
                    com.scwang.smartrefresh.layout.constant.RefreshState.of(newState));
        }
    }

    /** A 1.x footer seen by the 2.x kernel. */
    static class FooterAdapter extends HeaderAdapter implements com.scwang.smart.refresh.layout.api.RefreshFooter {
        FooterAdapter(RefreshFooter old, SmartRefreshLayout layout) {
            super(old, layout);
        }

        @Override
        public boolean setNoMoreData(boolean noMoreData) {
            return ((RefreshFooter) mOld).setNoMoreData(noMoreData);
        }
    }
}
