/*
 * Shows the chosen contacts as rows with a name and a round avatar. Data and the notify methods
 * come from the base adapter. Binding reads mData at the row position and skips positions past the
 * data.
 */
package cn.com.talletia.ztetask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.app.base.data.api.model.ContactInfo;
import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.utils.GlideUtil;
import cn.com.talletia.ztetask.widget.CircleImageView;

/**
 * 已选联系人适配器
 */
public class TaskChoseContactAdapter extends BaseRecyclerViewAdapter<TaskChoseContactAdapter.ViewHolder, ContactInfo> {
    public TaskChoseContactAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root layout params from the XML are not applied.
        View v1 = LayoutInflater.from(mContext).inflate(R.layout.item_chose_contact, null);
        return new ViewHolder(v1);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions at or past mData's size bind nothing, and the holder keeps its earlier
        // content.
        if (mData != null && !mData.isEmpty() && position < mData.size())
            holder.setData(mData.get(position), position);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView cName;
        CircleImageView headImg;
        RelativeLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.rl_root);
            cName = itemView.findViewById(R.id.item_contact_detail_name);
            headImg = itemView.findViewById(R.id.item_contact_detail_head);
        }

        /**
         * position is not read here. A null item leaves the row's views as they were.
         */
        public void setData(final ContactInfo item, int position) {
            if (item != null) {
                cName.setText(item.getName());
                // Loaded through GlideUtil with the adapter's context and the contact's head icon
                // URL.
                GlideUtil.loadAvatar(mContext, item.getHeadIconUrl(), headImg);
            }
        }
    }

}
