/*
 * Shows contacts in a RecyclerView; each row has an avatar, a styled name with short employee id,
 * and a checkbox mirroring the contact's selected flag. The editable flag is fixed at construction
 * and defaults to true. It decides whether the checkbox is visible and whether tapping a row
 * toggles it and notifies the OnItemClickListener. The list, the context and the base binding come
 * from BaseRecyclerViewAdapter.
 */
package cn.com.talletia.ztetask.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.app.base.data.api.model.ContactInfo;
import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.utils.GlideUtil;
import cn.com.talletia.ztetask.widget.CircleImageView;

import java.util.List;

public class TaskSelectContactAdapter extends BaseRecyclerViewAdapter<TaskSelectContactAdapter.ViewHolder, ContactInfo>{

    private boolean editable;
    public TaskSelectContactAdapter(Context context, List<ContactInfo> list, RecyclerView view, boolean editable) {
        super(context, list, view);
        this.editable = editable;
    }

    public TaskSelectContactAdapter(Context context, List<ContactInfo> list, RecyclerView view) {
        this(context, list, view, true);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The base bind runs first; setData is skipped when the list is null or empty.
        super.onBindViewHolder(holder, position);
        if (mData != null && !mData.isEmpty()) {
            holder.setData(mData.get(position));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_task_select_contact, null));

    }


    @Override
    public int getItemCount() {
        return super.getItemCount();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        CircleImageView img_member_head;
        TextView tv_member_name;
        CheckBox cb_check;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            img_member_head = itemView.findViewById(R.id.iv_task_select_head);
            tv_member_name = itemView.findViewById(R.id.tv_task_select_name);
            cb_check = itemView.findViewById(R.id.cb_check);
        }

        public void setData(final ContactInfo contactInfo){
            String contactNamePre = contactInfo.getName();
            // Two tabs separate name and id. The first span styles only the name, and the second
            // covers the tabs and the id, so for "Wang" the spans are 0–4 and 4 to the end.
            SpannableString name = new SpannableString(contactNamePre + "\t\t" + contactInfo.getEmployeeShortId());
            name.setSpan(new TextAppearanceSpan(mContext, R.style.style_search_name), 0, contactNamePre.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            name.setSpan(new TextAppearanceSpan(mContext, R.style.style_search_employee), contactNamePre.length(), name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_member_name.setText(name, TextView.BufferType.SPANNABLE);

            String headIconKey = contactInfo.getHeadIcon();
            // The head icon key is preferred; the URL is used only when the key is null or empty.
            String headIcon = TextUtils.isEmpty(headIconKey) ? contactInfo.getHeadIconUrl() : headIconKey;
            //使用GlideUtil加载图片
            GlideUtil.loadAvatar(mContext, headIcon, img_member_head);
            cb_check.setChecked(contactInfo.getSelected());
            cb_check.setVisibility(editable ? View.VISIBLE : View.GONE);

            // The listener is replaced on each bind and captures this row's contact, so a recycled
            // view acts on its current item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editable) {
                        // The checkbox is set to the opposite of the contact's selected flag, not
                        // of the checkbox's own state. The flag itself is not changed here; only
                        // the checkbox and the listener see the click.
                        cb_check.setChecked(!contactInfo.getSelected());
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(contactInfo);
                        }
                    }
                }
            });

        }
    }

    public interface OnItemClickListener {
        void onItemClick(ContactInfo contactInfo);
    }

    /**
     * Optional; when it is null, taps in editable mode only flip the checkbox.
     */
    private OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
