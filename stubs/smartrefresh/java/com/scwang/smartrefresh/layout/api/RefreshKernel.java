/* Stand-in for SmartRefreshLayout 1.x's kernel handle (see SmartRefreshLayout): wraps the 2.x kernel. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    /** The served kernel this handle stands for. */
    com.scwang.smart.refresh.layout.api.RefreshKernel getKernel();
}
