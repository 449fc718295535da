/*
 * Holds the views of one phone contact row, including the letter header and the friend status
 * label, stored as the row's tag for reuse.
 */
package com.talletia.softda.moa.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class PhoneContactViewHolder
{
  final PhoneContactsAdapter adapter;
  public ImageView avatar;
  public TextView nameView;
  public TextView phoneView;
  public TextView letterView;
  public TextView statusView;
  public Button actionButton;

  PhoneContactViewHolder(PhoneContactsAdapter adapter)
  {
    this.adapter = adapter;
  }
}
