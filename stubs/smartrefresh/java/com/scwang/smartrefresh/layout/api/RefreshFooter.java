/* Stand-in for SmartRefreshLayout 1.x's footer contract; SmartRefreshLayout adapts it to the 2.x kernel. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshHeader {
    /** Shows (or stops showing) that there is nothing more to load; true when the footer handled it. */
    boolean setNoMoreData(boolean noMoreData);
}
