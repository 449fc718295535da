/*
 * Receives the number of selected images whenever a tap changes the selection.
 */
package com.talletia.softda.moa.adapter;

public interface SelectImageAdapter$TextCallback
{
  public abstract void onSelectedCountChanged(int paramInt);
}
