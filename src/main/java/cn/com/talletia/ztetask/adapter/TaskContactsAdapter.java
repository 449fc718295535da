/*
 * Lists task contacts with a name and a round avatar. A tap on the rl_item view goes to an
 * IRvItemOnClickListener along with the position and the contact. Data comes from the base
 * adapter's mData and is read at the raw row position.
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
import cn.com.talletia.ztetask.ifs.IRvItemOnClickListener;
import cn.com.talletia.ztetask.utils.GlideUtil;
import cn.com.talletia.ztetask.widget.CircleImageView;

/**
 * 任务联系人适配器
 */
public class TaskContactsAdapter extends BaseRecyclerViewAdapter<TaskContactsAdapter.ViewHolder, ContactInfo> {
    /**
     * Read when a click happens, so a listener set after rows are bound still receives taps.
     */
    private IRvItemOnClickListener listener;

    public TaskContactsAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_task_contacts, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (mData != null) {
            // The position is used directly as a data index, so it must be below the size of
            // mData.
            final ContactInfo contactInfo = mData.get(position);
            // A null entry binds nothing, so the recycled row keeps its old text, avatar and click
            // listener.
            if (contactInfo != null) {
                holder.initView(contactInfo);
                holder.item_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Reports the position captured when the row was bound.
                            listener.onItemClickListener(position, contactInfo);
                        }
                    }
                });
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        CircleImageView iv_icon;
        RelativeLayout item_rl;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_icon = itemView.findViewById(R.id.iv_head);
            item_rl = itemView.findViewById(R.id.rl_item);
        }

        void initView(ContactInfo contactInfo) {
            tv_name.setText(contactInfo.getName());
            // The avatar URL comes from getHeadIcon and loads through GlideUtil with the adapter's
            // context.
            GlideUtil.loadAvatar(mContext, contactInfo.getHeadIcon(), iv_icon);
        }
    }

    public void setItemOnClickListener(IRvItemOnClickListener listener) {
        this.listener = listener;
    }
}
