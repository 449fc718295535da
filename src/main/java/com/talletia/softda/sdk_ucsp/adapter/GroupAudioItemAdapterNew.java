/*
 * Fills the audio conference member grid from items held by the base adapter, using one layout for
 * every cell kind. Binding reads the member from each item and shows its name, or its uri when the
 * name is empty. It marks the portrait selected when the member is muted. The status text also
 * gets the member tag and the base adapter's click hookup.
 */
package com.talletia.softda.sdk_ucsp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.softda.R;
import com.talletia.softda.sdk_ucsp.bean.ConfGroupAudioItem;
import com.talletia.softda.sdk_ucsp.bean.ConfMember;

/**
 * The member grid of an audio conference: each cell shows a member's portrait and name; the
 * portrait and the cell carry the member under R.id.conf_member and report clicks to the owner.
 */
public class GroupAudioItemAdapterNew extends BaseRecyclerViewAdapter<RecyclerView.ViewHolder, ConfGroupAudioItem>
{
    public GroupAudioItemAdapterNew(Context context, RecyclerView recycler, View.OnClickListener listener)
    {
        super(context, recycler, listener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Every view type inflates the same cell layout.
        return new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.conf_group_audio_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Holders of any other type are left untouched.
        if (!(holder instanceof ItemHolder))
        {
            return;
        }
        ConfGroupAudioItem item = getItem(position);
        // A null item or member leaves an empty name, an unselected portrait and a null tag, so
        // click handling must allow for no member.
        ConfMember member = item == null ? null : item.getItem();
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.name.setText(member == null ? "" : TextUtils.isEmpty(member.getName()) ? member.getUserUri() : member.getName());
        itemHolder.portrait.setSelected(member != null && member.isMuteOrselfMute());
        for (View view : new View[] {itemHolder.itemView, itemHolder.portrait, itemHolder.status})
        {
            view.setTag(R.id.conf_member, member);
            setViewOnClickListener(view);
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder
    {
        final ImageView portrait;

        final TextView name;

        final TextView status;

        ItemHolder(View itemView)
        {
            super(itemView);
            portrait = itemView.findViewById(R.id.grid_member_portrait);
            name = itemView.findViewById(R.id.grid_member_name);
            status = itemView.findViewById(R.id.tv_call_status);
        }
    }
}
