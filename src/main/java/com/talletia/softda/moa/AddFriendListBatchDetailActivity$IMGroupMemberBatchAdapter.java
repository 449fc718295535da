/*
 * Shows AddFriendListBatchDetailActivity's members as checkable rows. The adapter copies nothing:
 * getCount, getItem and getView read activity.members and activity.selectedMembers on each call.
 * So the activity and its handler change those lists and then call notifyDataSetChanged to redraw.
 * The constructor sorts activity.members in place, which fixes the order that the activity's
 * onItemClick positions refer to.
 */
package com.talletia.softda.moa;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.softda.moa.bean.CompanyContact;
import com.talletia.softda.util.CompanyContactCompare;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.UcsLog;

import java.util.Collections;

public class AddFriendListBatchDetailActivity$IMGroupMemberBatchAdapter extends BaseAdapter
{
    final AddFriendListBatchDetailActivity activity;
    
    private LayoutInflater inflater;
    
    private Context context;
    
    private Handler handler;
    
    /**
     * 构造方法，对成员列表排序
     * @param activity
     * @param context
     * @param handler
     */
    public AddFriendListBatchDetailActivity$IMGroupMemberBatchAdapter(AddFriendListBatchDetailActivity activity,
            Context context, Handler handler)
    {
        this.activity = activity;
        UcsLog.debug("IMGroupMemberBatchAdapter", "IMGroupMemberAdapter start");
        
        this.context = context;
        
        // Sorting in place reorders the activity's own list, and only once. Members removed later
        // leave the remaining order unchanged.
        if (activity.members != null)
        {
            UcsLog.debug("IMGroupMemberBatchAdapter",
                    "IMGroupMemberAdapter CompanyContactCompare");
            Collections.sort(activity.members,
                    CompanyContactCompare.getInstance());
        }
        this.inflater =
                (LayoutInflater)this.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.handler = handler;
    }
    
    @Override
    public int getCount()
    {
        return activity.members.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return activity.members.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so they shift when a member is removed.
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
        UcsLog.debug("IMGroupMemberBatchAdapter",
                "----------show member button getView position[" + position
                        + "]--------------");
        AddFriendListBatchDetailActivity$IMGroupMemberBatchAdapter$ViewHolder holder = null;
        // A new row is inflated and its views are cached in a ViewHolder set as its tag. A
        // recycled row reuses the holder from its tag.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.forward_pick_friend_item, null);
            holder = new AddFriendListBatchDetailActivity$IMGroupMemberBatchAdapter$ViewHolder(this);
            
            holder.avatar =
                    (ImageView)convertView
                            .findViewById(R.id.addr_contact_photo);
            holder.nameText =
                    (TextView)convertView.findViewById(R.id.addr_contact_name);
            holder.detailText =
                    (TextView)convertView.findViewById(R.id.addr_about_me);
            
            holder.checkIcon =
                    (ImageView)convertView.findViewById(R.id.forward_pick_check_id);
            convertView.setTag(holder);
            
        }
        else
        {
            holder = (AddFriendListBatchDetailActivity$IMGroupMemberBatchAdapter$ViewHolder)convertView.getTag();
        }
        // The member is read afresh for this position, so a recycled row is redrawn for its new
        // member.
        CompanyContact groupMember = activity.members.get(position);
        
        UcsLog.debug("IMGroupMemberBatchAdapter",
                "----------show member button getView member["
                        + groupMember.getName() + "]--------------");
        // A Chinese UI shows getName, and any other language shows the pinyin name.
        String nameList =
                (PreferenceUtil.isChineseLanguage()) ? groupMember.getName()
                        : groupMember.getPinyinName();
        
        // Only the text before the first comma is shown, so "Li Lei,Han" gives "Li Lei". split
        // drops trailing empty strings, so the fallback to getName is reached only for a value
        // made of commas alone, such as ",,".
        String[] names = nameList.split(",");
        if (names.length > 0)
        {
            holder.nameText.setText(names[0]);
        }
        else
        {
            holder.nameText.setText(groupMember.getName());
        }
        
        UcsLog.debug("IMGroupMemberBatchAdapter",
                "----------show member button getView isUsedMOA["
                        + groupMember.isUsedMOA() + "]--------------");
        // contains compares with equals, so a row shows as selected when an equal contact is in
        // selectedMembers, not only the same object.
        if (activity.selectedMembers.contains(groupMember))
        {
            UcsLog.debug("IMGroupMemberBatchAdapter",
                    "----------contains----" + groupMember.getUri());
            holder.checkIcon
                    .setBackgroundResource(R.drawable.selectbox_selected_blackicon);
        }
        else
        {
            UcsLog.debug("IMGroupMemberBatchAdapter",
                    "-------not---contains----" + groupMember.getUri());
            holder.checkIcon
                    .setBackgroundResource(R.drawable.selectbox_unselected_blackicon);
        }
        
        return convertView;
    }
}
