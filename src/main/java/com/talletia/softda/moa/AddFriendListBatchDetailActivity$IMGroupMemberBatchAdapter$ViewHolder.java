/*
 * Holds the views of one member row. They are found once when the row is inflated and stored as
 * the row's tag, so recycled rows skip the lookups.
 */
package com.talletia.softda.moa;

import android.widget.ImageView;
import android.widget.TextView;

class AddFriendListBatchDetailActivity$IMGroupMemberBatchAdapter$ViewHolder
{
    /**
     * 头像
     */
    public ImageView avatar;
    
    /**
     * 姓名显示
     */
    public TextView nameText;
    
    /**
     * 名片的详细信息
     */
    public TextView detailText;
    
    /**
     * Its background shows whether the row's member is selected.
     */
    public ImageView checkIcon;
    
    final AddFriendListBatchDetailActivity$IMGroupMemberBatchAdapter adapter;
    
    AddFriendListBatchDetailActivity$IMGroupMemberBatchAdapter$ViewHolder(
            AddFriendListBatchDetailActivity$IMGroupMemberBatchAdapter adapter)
    {
        this.adapter = adapter;
    }
}
