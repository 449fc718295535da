/*
 * Holds the child views of one enterprise contact row; getView stores it as the row view's tag and
 * reuses it when that row is recycled.
 */
package com.talletia.softda.moa.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class EnterpContactViewHolder
{
  public ImageView avatar;
  public TextView nameView;
  public TextView titleView;
  public TextView subtitleView;
  public Button inviteButton;
  public Button acceptButton;
  final EnterpContactsAdapter adapter;

  EnterpContactViewHolder(EnterpContactsAdapter adapter)
  {
    this.adapter = adapter;
  }
}
