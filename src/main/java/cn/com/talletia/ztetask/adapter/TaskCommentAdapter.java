/*
 * Shows a task's comments, one row per TaskCommentInfo, using the base adapter's data list and
 * notify methods. onBindViewHolder takes the comment at the row position. ViewHolder.setData
 * copies the commenter's avatar and name, the formatted time, the grade and the content into the
 * row. The grade block is hidden when the grade is 0.
 */
package cn.com.talletia.ztetask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.app.base.data.api.model.ContactInfo;
import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.entity.TaskCommentInfo;
import cn.com.talletia.ztetask.entity.TaskUserInfo;
import cn.com.talletia.ztetask.utils.GlideUtil;

/**
 * 任务评论适配器
 */
public class TaskCommentAdapter extends BaseRecyclerViewAdapter<TaskCommentAdapter.ViewHolder, TaskCommentInfo> {

    private OnItemClickListener onItemClickListener;
    private boolean editable;

    public TaskCommentAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);

    }



    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The base implementation is empty, so this call has no effect.
        super.onBindViewHolder(holder, position);
        // Only empty data is guarded, so the position must be a valid index into mData.
        if (mData != null && !mData.isEmpty()){
            TaskCommentInfo task = mData.get(position);
            holder.setData(task);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root layout params from the XML are not applied.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_task_comment,null));
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 条目点击回调，返回点击的联系人
     */
    public interface OnItemClickListener {
        /**
         * Receives the contact tied to the clicked row.
         */
        void onItemClick(ContactInfo uidInfor);
    }


    class ViewHolder extends  RecyclerView.ViewHolder{

        /**
         * Refers to the same view as RecyclerView.ViewHolder's own itemView field.
         */
        View itemView;
        ImageView ivAvatar;//头像
        TextView tvUserName;//姓名
        TextView tvCommentDateTime;//评价时间
        TextView tvCommentGrade;//评价等级
        TextView tvCommentContent;//评论内容
        LinearLayout llCommentGradeContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivAvatar = itemView.findViewById(R.id.iv_task_comment_avatar);
            tvUserName = itemView.findViewById(R.id.tv_task_comment_username);
            tvCommentDateTime = itemView.findViewById(R.id.tv_task_comment_datetime);
            tvCommentGrade = itemView.findViewById(R.id.tv_task_comment_grade);
            tvCommentContent = itemView.findViewById(R.id.tv_task_comment_content);
            llCommentGradeContainer = itemView.findViewById(R.id.ll_grade_container);
          }

        public void setData(TaskCommentInfo taskCommentInfo) {
            // The comment must carry a non-null user, since its portrait and name are read
            // straight away.
            TaskUserInfo commentUser = taskCommentInfo.getCommentUser();

            GlideUtil.loadCircleAvatar(mContext, commentUser.getPortrait(), ivAvatar);
            tvUserName.setText(commentUser.getName());
            tvCommentDateTime.setText(taskCommentInfo.getCreateTimeFormat());
            // A grade of 0 is treated as no grade. The grade text below is still set, so a hidden
            // container holds the current text if a later comment on the same row shows it.
            if (taskCommentInfo.getGrade() == 0){
               llCommentGradeContainer.setVisibility(View.GONE);
            }else {
                llCommentGradeContainer.setVisibility(View.VISIBLE);
            }
            tvCommentGrade.setText(taskCommentInfo.getGradeFlag());
            tvCommentContent.setText(taskCommentInfo.getContent());
        }
    }

}
