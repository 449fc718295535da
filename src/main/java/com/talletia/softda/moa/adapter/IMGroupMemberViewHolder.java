/*
 * Holds the child views of one group member row; getView stores it as the row's tag and reuses it
 * when the row is recycled.
 */
package com.talletia.softda.moa.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class IMGroupMemberViewHolder
{
  public ImageView avatar;
  public TextView nameView;
  public TextView subtitleView;
  public Button inviteButton;
  public Button actionButton;
  final IMGroupMemberAdapter adapter;

  IMGroupMemberViewHolder(IMGroupMemberAdapter adapter)
  {
    this.adapter = adapter;
  }
}
