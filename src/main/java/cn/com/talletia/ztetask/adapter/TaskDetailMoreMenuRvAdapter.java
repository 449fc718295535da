/*
 * Shows a list of more-menu entries, each as a row with a name and an optional icon, and reports
 * taps back through OnItemClickListener. The constructor and setData copy the caller's entries
 * into the adapter's own list. onCreateViewHolder inflates a row, and onBindViewHolder passes the
 * entry at each position to ViewHolder.setData, which fills the views and attaches a tap handler
 * that reads the listener field when the tap happens.
 */
package cn.com.talletia.ztetask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.entity.TaskDetailMoreMenuInfo;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailMoreMenuRvAdapter extends RecyclerView.Adapter<TaskDetailMoreMenuRvAdapter.ViewHolder> {
    /**
     * The adapter's own copy of the entries; later changes to a caller's list are not seen until
     * setData is called again.
     */
    private  List<TaskDetailMoreMenuInfo> mData = new ArrayList<>();
    private Context mContext;
    public TaskDetailMoreMenuRvAdapter(Context context,List<TaskDetailMoreMenuInfo> data){
        mContext = context;
        if(data!=null){
            mData.addAll(data);
        }
    }
    @Override
    public void onBindViewHolder(@NonNull TaskDetailMoreMenuRvAdapter.ViewHolder holder, int position) {
        if(mData!=null&&(!mData.isEmpty())){
            holder.setData(mData.get(position));
        }
    }

    @NonNull
    @Override
    public TaskDetailMoreMenuRvAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_task_detail_more_dailog,null));
    }

    /**
     * Replaces the whole list and refreshes every row; null or empty input only clears the list,
     * so all rows disappear.
     */
    public synchronized void setData(List<TaskDetailMoreMenuInfo> data){
        if(data==null||data.isEmpty()){
            mData.clear();
            notifyDataSetChanged();
        }
 
       if(mData!=null&&data!=null&&!data.isEmpty()){
           mData.clear();
           mData.addAll(data);
           notifyDataSetChanged();
       }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        View itemView;
        ImageView ivTaskMoreIcon;
        TextView tvTaskMoreName;
        TextView tvDivider;
        public ViewHolder(View itemView){
            super(itemView);
            this.itemView = itemView;
            ivTaskMoreIcon  = itemView.findViewById(R.id.tv_task_more_dialog_icon);
            tvTaskMoreName = itemView.findViewById(R.id.tv_task_more_dialog_name);
            tvDivider = itemView.findViewById(R.id.tv_divider);

        }
        public void setData(final TaskDetailMoreMenuInfo info){
            String name = info.getName();
            tvTaskMoreName.setText(name);
            // The value -1 marks an entry without an icon, and its icon view is collapsed with
            // GONE. Other entries set VISIBLE explicitly because holders are reused across
            // entries.
            if(info.getResIcon()==-1){
                ivTaskMoreIcon.setVisibility(View.GONE);
            }else{
                ivTaskMoreIcon.setVisibility(View.VISIBLE);
                ivTaskMoreIcon.setImageResource(info.getResIcon());

            }
            // A new listener is attached on every bind, so a tap reports the entry this reused row
            // currently shows. The listener field is read at tap time, so setOnItemClickListener
            // also works when called after binding.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener!=null){
                        onItemClickListener.onItemClick(info);
                    }
                }
            });
        }

    }
    private OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener{
        void onItemClick(TaskDetailMoreMenuInfo menuInfo);
    }
}
