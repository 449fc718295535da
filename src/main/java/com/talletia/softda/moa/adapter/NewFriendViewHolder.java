/*
 * Holds the avatar, name and add button of one friend request row, kept as the row view's tag for
 * reuse.
 */
package com.talletia.softda.moa.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class NewFriendViewHolder
{
  final NewFriendAdapter adapter;
  public ImageView avatar;
  public TextView nameView;
  public Button addButton;

  NewFriendViewHolder(NewFriendAdapter adapter)
  {
    this.adapter = adapter;
  }
}
