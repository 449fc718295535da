/*
 * Two no-argument callbacks: one updates a selection state, one cancels it.
 */
package com.talletia.softda.widget.calendar;

public interface OnAdapterSelectListener {

    void updateSelectState();

    void cancelSelectState();
}
