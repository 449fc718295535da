/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not on Maven Central): the layout
 * as the old listeners and components see it. The served 2.x kernel (com.scwang.smart) does the work.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
