/*
 * A ListView adapter that shows a mixed list of document models and content annexes in one row
 * layout. getView reuses rows through a tagged ViewHolder and attaches the optional click
 * callback. setData then fills the row according to the item's runtime type. Each kind shows its
 * section title only on the item flagged as its first index, so items ordered by kind read as two
 * titled groups. resetData replaces the list contents in place.
 */
package cn.com.talletia.ztetask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.entity.TaskContentAnnex;
import cn.com.talletia.ztetask.entity.TaskDocumentModel;
import cn.com.talletia.ztetask.manager.TaskUtil;

import java.util.List;

public class TaskAnnexAdapter extends BaseAdapter {
    /**
     * The caller's list is held as given, not copied, so resetData also changes the caller's list.
     */
    private List<Object> mDatas;
    private Context mContext;
    private SpaceSeachClick mClick;


    public TaskAnnexAdapter(Context context, List<Object> datas) {
        this.mDatas = datas;
        this.mContext = context;
    }

    public void setmClick(SpaceSeachClick mClick) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the root layout params in the XML are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_task_annex, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_icon = convertView.findViewById(R.id.iv_icon);
            viewHolder.tv_title = convertView.findViewById(R.id.tv_title);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every getView call, so a recycled row reports its current position and item.
        if (mClick != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClick.onItemClick(position, mDatas.get(position));
                }
            });
        }
        setData(position, viewHolder);

        return convertView;
    }


    private void setData(int position, TaskAnnexAdapter.ViewHolder holder) {


        Object object = mDatas.get(position);
        // Null items and items of any other type leave the row showing whatever it last displayed.
        if (object != null) {
            if (object instanceof TaskDocumentModel){
                TaskDocumentModel data = (TaskDocumentModel)object;
                holder.tv_title.setVisibility(data.isFirstIndex() ? View.VISIBLE : View.GONE);
                holder.tv_title.setText(mContext.getString(R.string.task_annex_document));

                holder.tv_name.setText(data.getFileName());
                // TaskUtil.getFileType picks a drawable resource id from the context and the
                // file's extension.
                holder.iv_icon.setImageDrawable(mContext.getResources().getDrawable(TaskUtil.getFileType(mContext,data.getFileExtName())));
            }else if (object instanceof TaskContentAnnex){
                TaskContentAnnex data = (TaskContentAnnex)object;
                holder.tv_title.setVisibility(data.isFirstIndex() ? View.VISIBLE : View.GONE);
                holder.tv_title.setText(mContext.getString(R.string.task_annex_content));

                holder.tv_name.setText(data.getName());
                holder.iv_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.task_content_file_type));
            }
        }

    }

    /**
     * Takes only documents. The clear also drops any content annexes in the list, and the whole
     * list is redrawn.
     */
    public void resetData(List<TaskDocumentModel> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }


    class ViewHolder {
        ImageView iv_icon;
        TextView tv_title;
        TextView tv_name;
    }

    /**
     * Gets the raw item, so the receiver has to check which of the two kinds it is.
     */
    public interface SpaceSeachClick {
        void onItemClick(int position, Object object);
    }

}
