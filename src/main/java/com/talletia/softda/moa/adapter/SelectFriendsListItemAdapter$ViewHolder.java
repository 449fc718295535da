/*
 * Holds one friend row's letter header, avatar, name, subtitle, detail, mood and check box views,
 * kept in the row tag so a recycled row can be rebound.
 */
package com.talletia.softda.moa.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class SelectFriendsListItemAdapter$ViewHolder
{
    public ImageView avatar;
    public TextView name;
    public TextView subtitle;
    public TextView detail;
    public TextView mood;
    public CheckBox checkBox;
    TextView letterHeader;
    final SelectFriendsListItemAdapter adapter;

    SelectFriendsListItemAdapter$ViewHolder(SelectFriendsListItemAdapter adapter)
    {
        this.adapter = adapter;
    }
}
