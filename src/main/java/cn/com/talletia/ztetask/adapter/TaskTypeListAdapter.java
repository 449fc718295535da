/*
 * Shows task types in a ListView, one row per TaskTypeItemInfo, each with the type name, a
 * selected-state flag and a leading icon chosen from the type code. getView reuses recycled rows
 * through a ViewHolder kept in the view's tag, and setData fills that holder from the item at the
 * row's position. resetData replaces the list contents in place and asks the ListView to redraw.
 */
package cn.com.talletia.ztetask.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.entity.TaskTypeItemInfo;

import java.util.List;

/**
 * 功能描述：
 * 任务类型适配器
 */
public class TaskTypeListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference from the constructor, so resetData refills the caller's own list object.
     */
    private List<TaskTypeItemInfo> mDatas;

    public TaskTypeListAdapter(Context context, List<TaskTypeItemInfo> data) {
        this.mDatas = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas == null ? null : mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions, so an item's id changes when items before it are added or
        // removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no recycled row is available, so one is inflated and its child views
        // are cached in a ViewHolder on the tag; later reuse then skips findViewById.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_task_type, null);
            holder = new ViewHolder();
            holder.tvTypeName = view.findViewById(R.id.tv_task_type_name);
            holder.ivSelectedFlag = view.findViewById(R.id.iv_task_type_select);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        setData(i, holder);
        return view;
    }

    private void setData(int position, ViewHolder holder) {
        // A null item leaves a recycled row showing whatever it displayed before.
        TaskTypeItemInfo info = mDatas.get(position);
        if (info != null) {
            holder.tvTypeName.setText(info.getTypeName());
            holder.ivSelectedFlag.setSelected(info.isSelected());
            // The own-task icon is the fallback: a code outside 0 to 3, for example 7, takes the
            // default branch and keeps it.
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_task_own);
            switch (info.getTypeCode()) {
                case 0:
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_task_all);
                    break;

                case 1:
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_task_own);
                    break;

                case 2:
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_task_me);
                    break;

                case 3:
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_task_create);
                    break;

                default:
                    break;

            }
            // Compound drawables need bounds set explicitly; the minimum size draws the icon at
            // its natural size to the left of the name.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvTypeName.setCompoundDrawables(drawable, null, null, null);
        }

    }

    public void resetData(List<TaskTypeItemInfo> list) {
        mDatas.clear();
        mDatas.addAll(list);
        // Makes the ListView call getView again for the new contents.
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView tvTypeName;
        ImageView ivSelectedFlag;
    }
}
