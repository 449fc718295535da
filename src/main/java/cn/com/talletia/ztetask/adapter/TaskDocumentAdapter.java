/*
 * Lists task documents, each row a single text view showing the file name, its formatted size and
 * an icon chosen by file extension. getView reuses recycled rows through a ViewHolder kept in the
 * view tag, fills them in setData, and wires a tap on the name to the ItemClick callback when one
 * is set.
 */
package cn.com.talletia.ztetask.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.entity.TaskDocumentModel;
import cn.com.talletia.ztetask.manager.TaskUtil;

import java.util.List;

/**
 * 任务详情文档：适配器
 */
public class TaskDocumentAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; resetData clears and refills this same list, so the list
     * given to the constructor or to setmDatas changes too.
     */
    private List<TaskDocumentModel> mDatas;
    private Context mContext;
    private ItemClick mClick;

    public void setmDatas(List<TaskDocumentModel> mDatas) {
        this.mDatas = mDatas;
    }

    public TaskDocumentAdapter(Context ctx, List<TaskDocumentModel> list) {
        mDatas = list;
        mContext = ctx;
    }

    public void setmClick(ItemClick mClick) {
        this.mClick = mClick;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_task_document, null);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setData(position, holder);

        // The listener is attached only if a callback exists at bind time, so a callback set later
        // affects only rows bound after that.
        if (mClick != null) {
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClick.onItemClick(position, mDatas.get(position));
                }
            });
        }


        return convertView;
    }

    private void setData(int position, ViewHolder holder) {
        final TaskDocumentModel model = mDatas.get(position);
        if (model == null) {
            return;
        }
        // Turns the byte count from getFileSize into a human-readable size for the current locale,
        // shown in parentheses after the name.
        String fileSize = Formatter.formatFileSize(mContext, model.getFileSize());
        holder.name.setText(model.getFileName() + " (" + fileSize + ")");
        int result = TaskUtil.getResourceByExName(model.getFileExtName());
        Drawable drawable = ContextCompat.getDrawable(mContext,result);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size before it is placed on the left.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.name.setCompoundDrawables(drawable, null, null, null);
    }

    public interface ItemClick {
        void onItemClick(int position, TaskDocumentModel model);
    }

    class ViewHolder {
        TextView name;

    }

    /**
     * Refills the held list in place and redraws all rows; because the list is cleared first, lst
     * must be a different list object from mDatas.
     */
    public void resetData(List<TaskDocumentModel> lst){
        mDatas.clear();
        mDatas.addAll(lst);
        notifyDataSetChanged();
    }
}
