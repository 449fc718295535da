/*
 * Touch listener tied to a ChattingActivity that consumes nothing: onTouch always returns false,
 * so each touch event carries on to the view's own handling.
 */
package com.talletia.softda.moa;

import android.view.MotionEvent;
import android.view.View;

final class ChattingActivity$7
  implements View.OnTouchListener
{
  final ChattingActivity activity;
  
  ChattingActivity$7(ChattingActivity paramChattingActivity)
  {
    this.activity = paramChattingActivity;
  }
  
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    return false;
  }
}
