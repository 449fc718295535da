/*
 * Holds one contact row's avatar, name, subtitle, action button and check box views, kept in the
 * row's tag so a recycled row is refilled without new lookups.
 */
package com.talletia.softda.moa.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class SelectContactsAdapter$ViewHolder
{
    public ImageView avatar;
    public TextView name;
    public TextView subtitle;
    public Button actionButton;
    public CheckBox checkBox;
    final SelectContactsAdapter adapter;

    SelectContactsAdapter$ViewHolder(SelectContactsAdapter adapter)
    {
        this.adapter = adapter;
    }
}
