/*
 * Shows task progress entries in a RecyclerView, one row per TaskProgressInfo, with the creator's
 * name, the remark and the creation time written exactly as given.
 */
package cn.com.talletia.ztetask.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.entity.TaskProgressInfo;

import java.util.List;

/**
 * 任务动态列表的适配器类
 */
public class TaskProgressTxtEditAdapter extends RecyclerView.Adapter<TaskProgressTxtEditAdapter.ViewHolder> {
    /**
     * Held by reference, not copied, so the count and rows always read the caller's current list.
     */
    private List<TaskProgressInfo> mData;

    public TaskProgressTxtEditAdapter(List<TaskProgressInfo> data) {
        mData = data;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int p) {
        holder.setData(mData.get(p));
    }

    @Override
    public int getItemCount(){
      return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup vg, int p) {
        // Rows are inflated from the application instance with no parent, so the row root's layout
        // parameters are not resolved against the RecyclerView.
        return new ViewHolder(LayoutInflater.from(BaseApp.Companion.getInstance()).inflate(R.layout.item_task_progress_txt,null));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_content;
        TextView tv_date;
        public ViewHolder(View v) {
            super(v);
            tv_name = v.findViewById(R.id.tv_name);
            tv_content = v.findViewById(R.id.tv_content);
            tv_date = v.findViewById(R.id.tv_date);
        }

        public void setData(TaskProgressInfo info){
            // The creator object must be present, since its name is read without a check.
            tv_name.setText(info.getCreator().getName());
            tv_content.setText(info.getRemark());
            tv_date.setText(info.getCreateTime());
        }
    }
}
