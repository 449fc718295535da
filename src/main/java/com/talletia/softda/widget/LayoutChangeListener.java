/*
 * Callback that hands an x and y pair to doChange.
 */
package com.talletia.softda.widget;

public interface LayoutChangeListener{
    public void  doChange(int x ,int y);
}
