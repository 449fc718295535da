/*
 * Three tab click callbacks, for a plain, a single and a double click, each given one int.
 */
package com.talletia.softda.moa.main.listener;

/**
 * 滚动条tab点击的监听
 */

public interface OnTabItemClickListener {

    void OnClick(int paramInt);

    void OnDoubleClick(int paramInt);

    void OnSingleClick(int paramInt);
}
