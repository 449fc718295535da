/*
 * Backs the conference member list. setData copies the rows and builds a parallel list that marks
 * which rows fall under a not connected header; binding then shows the invite button only on those
 * rows. Checked members are kept in a map keyed by user uri. That map outlives setData, and every
 * change to it redraws the whole list. Clicks go to the owner's listener, which finds the member
 * from the tag of the clicked view.
 */
package com.talletia.softda.sdk_ucsp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.softda.R;
import com.talletia.softda.sdk_ucsp.bean.ConfMember;
import com.talletia.softda.sdk_ucsp.bean.ConfMemberItem;
import com.talletia.softda.sdk_ucsp.bean.GroupMemberCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The conference member list: group headers and member rows. A member row's views carry the
 * member as their tag (the header under R.id.conf_member) and report clicks to the owner's
 * listener; members can be checked (all but the host) for removal.
 */
public class ConfMemberItemAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private final Context context;

    private final View.OnClickListener onClickListener;

    /**
     * Rows in display order. The disconnected list holds one flag per row at the same index, and
     * setData rebuilds both lists together so the indexes stay matched.
     */
    private final List<ConfMemberItem> items = new ArrayList<>();

    /** Whether the member at the same position is under a "not connected" header. */
    private final List<Boolean> disconnected = new ArrayList<>();

    /**
     * Checked members keyed by user uri, so two rows with one uri share a single check.
     * ConcurrentHashMap takes no null key, so a member whose uri is null cannot be checked.
     */
    private final ConcurrentHashMap<String, ConfMember> checkedMembers = new ConcurrentHashMap<>();

    private String searchStr = "";

    public ConfMemberItemAdapterNew(Context context, RecyclerView recyclerView, View.OnClickListener onClickListener)
    {
        this.context = context;
        this.onClickListener = onClickListener;
    }

    public void setData(List<ConfMemberItem> memberItems)
    {
        items.clear();
        disconnected.clear();
        // Rows before the first header count as connected. Each header sets the flag for itself
        // and for every row up to the next header. For example, the rows connected header, A, not
        // connected header, B give the flags false, false, true, true.
        boolean underDisconnected = false;
        for (ConfMemberItem item : memberItems)
        {
            if (item.getType() == ConfMemberItem.TYPE_CATEGORY)
            {
                underDisconnected = !((GroupMemberCategory) item.getItem()).isConnected();
            }
            items.add(item);
            disconnected.add(underDisconnected);
        }
        // The whole list is refreshed, since any row may have moved.
        notifyDataSetChanged();
    }

    public void setSearchStr(String searchStr)
    {
        this.searchStr = searchStr == null ? "" : searchStr;
    }

    public void checkedConfMember(ConfMember confMember)
    {
        String key = confMember.getUserUri();
        // Acts as a toggle: a second call with the same member unchecks it.
        if (checkedMembers.containsKey(key))
        {
            checkedMembers.remove(key);
        }
        else
        {
            checkedMembers.put(key, confMember);
        }
        notifyDataSetChanged();
    }

    /**
     * Checks every member but the host, or clears the checks when all of them are checked
     * already; returns whether they are checked now.
     */
    public boolean checkedOrUnCheckedAllMembers()
    {
        // Only member rows that are not the host are collected, so the host is never checked here.
        List<ConfMember> members = new ArrayList<>();
        for (ConfMemberItem item : items)
        {
            if (item.getType() == ConfMemberItem.TYPE_MEMBER && !((ConfMember) item.getItem()).isSponsor())
            {
                members.add((ConfMember) item.getItem());
            }
        }
        // Starts false for an empty list. With no members nothing gets checked and false is
        // returned.
        boolean allChecked = !members.isEmpty();
        for (ConfMember member : members)
        {
            allChecked &= checkedMembers.containsKey(member.getUserUri());
        }
        // The map is cleared in both cases, which also drops checks on members no longer in the
        // rows. Example: three members with two checked gives allChecked false, so all three are
        // checked and true is returned. With all three checked, the map stays empty and false is
        // returned.
        checkedMembers.clear();
        if (!allChecked)
        {
            for (ConfMember member : members)
            {
                checkedMembers.put(member.getUserUri(), member);
            }
        }
        notifyDataSetChanged();
        return !allChecked && !members.isEmpty();
    }

    /**
     * Returns the live map, not a copy, so changes the caller makes show at the next bind.
     */
    public ConcurrentHashMap<String, ConfMember> getCheckedMembers()
    {
        return checkedMembers;
    }

    public void clearCheckedMembers()
    {
        checkedMembers.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position)
    {
        return items.get(position).getType();
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Any view type other than the header gets the member layout.
        if (viewType == ConfMemberItem.TYPE_CATEGORY)
        {
            return new CategoryHolder(inflater.inflate(R.layout.conf_member_category_item, parent, false));
        }
        return new MemberHolder(inflater.inflate(R.layout.conf_member_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        ConfMemberItem item = items.get(position);
        if (holder instanceof CategoryHolder)
        {
            // The header text gets the group's count, in the connected or the not connected
            // wording.
            GroupMemberCategory category = (GroupMemberCategory) item.getItem();
            ((CategoryHolder) holder).title.setText(context.getString(category.isConnected()
                    ? R.string.conf_member_connected_count : R.string.conf_member_disconnected_count, category.getCount()));
            return;
        }
        MemberHolder memberHolder = (MemberHolder) holder;
        ConfMember member = (ConfMember) item.getItem();
        memberHolder.name.setText(member.getNameAndId());
        // The checked state is read from the map on every bind because holders are reused for
        // other members.
        memberHolder.check.setSelected(checkedMembers.containsKey(member.getUserUri()));
        memberHolder.invite.setVisibility(disconnected.get(position) ? View.VISIBLE : View.GONE);
        // INVISIBLE, not GONE, keeps the space the divider takes in the layout.
        memberHolder.line.setVisibility(member.isUiShowLine() ? View.VISIBLE : View.INVISIBLE);
        // The portrait carries the member under R.id.conf_member, while the other views use the
        // plain tag. The listener must read whichever tag matches the clicked view.
        memberHolder.header.setTag(R.id.conf_member, member);
        for (View view : new View[] {memberHolder.content, memberHolder.check, memberHolder.invite, memberHolder.more})
        {
            view.setTag(member);
        }
        for (View view : new View[] {memberHolder.content, memberHolder.header, memberHolder.check, memberHolder.invite,
                memberHolder.more})
        {
            view.setOnClickListener(onClickListener);
        }
    }

    static class CategoryHolder extends RecyclerView.ViewHolder
    {
        final TextView title;

        CategoryHolder(View itemView)
        {
            super(itemView);
            title = itemView.findViewById(R.id.tv_category);
        }
    }

    /**
     * Holds the views of a member row, looked up once per inflated layout and reused on each bind.
     */
    static class MemberHolder extends RecyclerView.ViewHolder
    {
        final View content;

        final ImageView header;

        final ImageView check;

        final TextView name;

        final TextView invite;

        final TextView more;

        final View line;

        MemberHolder(View itemView)
        {
            super(itemView);
            content = itemView.findViewById(R.id.rl_member_content);
            header = itemView.findViewById(R.id.iv_header1);
            check = itemView.findViewById(R.id.iv_check);
            name = itemView.findViewById(R.id.tv_name);
            invite = itemView.findViewById(R.id.tv_invite);
            more = itemView.findViewById(R.id.tv_more);
            line = itemView.findViewById(R.id.line);
        }
    }
}
