/*
 * Binds task rows for a RecyclerView built on EasyRecyclerAdapter, which supplies the item layout,
 * holder creation and the shared click listener. Each MyHolder looks up its views once in its
 * constructor. onBindData then fills them from the TaskInfo at the bound position: name, managers,
 * progress, child count, time span, overdue days and warning badge. The isSpacePer flag set
 * through setSpacePer is read on every bind. Together with the task's managers, creator and finish
 * state, it decides whether the progress menu appears.
 */
package cn.com.talletia.ztetask.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.entity.TaskInfo;
import cn.com.talletia.ztetask.entity.TaskProgressInfo;
import cn.com.talletia.ztetask.entity.TaskUserInfo;
import cn.com.talletia.ztetask.manager.TaskManager;
import cn.com.talletia.ztetask.widget.EasyAdapterOnClickListener;
import cn.com.talletia.ztetask.widget.EasyHolder;
import cn.com.talletia.ztetask.widget.EasyItemType;
import cn.com.talletia.ztetask.widget.EasyRecyclerAdapter;
import cn.com.talletia.ztetask.widget.EasyTextView;

import java.util.List;

public class TaskListRvAdapter<T extends TaskInfo> extends EasyRecyclerAdapter<T> {
    /**
     * Extra permission that by itself can show the progress menu. setSpacePer does not refresh the
     * list, so rows pick up a new value only when they are next bound.
     */
    private boolean isSpacePer;

    public TaskListRvAdapter(Context context, List list){
        super(context, list);
    }

    @Override
    protected int onBindLayout() {
        return R.layout.item_tasklist;
    }

    @Override
    protected EasyHolder bindHolder(View itemView, EasyItemType easyViewHolderType) {
        return new MyHolder(itemView, easyViewHolderType);
    }

    public void setSpacePer(boolean isSpacePer){
        this.isSpacePer = isSpacePer;
    }

    class MyHolder extends EasyHolder {
        RelativeLayout taskContent;
        TextView taskName;
        TextView tv_task_charge;
        ProgressBar progress;
        TextView progressInfo;
        TextView tvOverTime;
        TextView tvEndTime; // 任务的期限
        TextView tv_sub_num; // 子任务个数
        FrameLayout flMenuProgress;
        FrameLayout flMenuComment;
        FrameLayout flMenuShare;
        FrameLayout fl_acceptance;
        EasyTextView easyTv_helpLight;

        public MyHolder(View itemView, EasyItemType easyViewHolderType) {
            super(itemView, easyViewHolderType);
            // Header and footer holders look up no views, so these fields stay null for them; only
            // ordinary rows get the task views.
            switch (easyViewHolderType){
                case HEAD:
                    break;
                case FOOT:
                    break;

                default:
                    taskContent = itemView.findViewById(R.id.rl_content);
                    taskName = itemView.findViewById(R.id.tv_task_name);
                    tv_task_charge = itemView.findViewById(R.id.tv_task_charge);
                    progress = itemView.findViewById(R.id.pb_task_progress);
                    progressInfo = itemView.findViewById(R.id.tv_task_progress_info);
                    tvEndTime = itemView.findViewById(R.id.tv_task_time);
                    tv_sub_num = itemView.findViewById(R.id.tv_sub_num);
                    tvOverTime = itemView.findViewById(R.id.tv_task_overtime);
                    flMenuProgress = itemView.findViewById(R.id.rl_task_list_menu_progress);
                    flMenuComment = itemView.findViewById(R.id.rl_task_list_menu_comment);
                    flMenuShare = itemView.findViewById(R.id.rl_task_list_menu_share);
                    fl_acceptance = itemView.findViewById(R.id.fl_acceptance);
                    easyTv_helpLight = itemView.findViewById(R.id.easyTv_helpLight);
                    break;
            }
        }

        /**
         * Every holder returns the outer adapter's listener, so all rows report their clicks to
         * the same object.
         */
        @Override
        protected EasyAdapterOnClickListener bindEasyAdapterOnClickListener() {
            return TaskListRvAdapter.this.getEasyAdapterOnClickListener();
        }

        @Override
        protected void onBindData(View v, int viewType, int position) {
            flMenuComment.setVisibility(View.GONE); //消息功能暂时隐藏
            TaskInfo info;
            info = (TaskInfo) mData.get(position);
            // Each menu and the content area are registered with the row position, including the
            // comment menu even though it is hidden.
            addOnClickEvent(flMenuComment,position);
            addOnClickEvent(flMenuProgress,position);
            addOnClickEvent(flMenuShare,position);
            addOnClickEvent(fl_acceptance,position);

            addOnClickEvent(taskContent, position);
            boolean isCharge = TaskManager.isCreator(info.getManagers());
            boolean isCreator = TaskManager.isCreator(info.getCreateUser());
            // The progress menu is hidden once the task has a finished status and its current
            // value equals TaskProgressInfo.VALUE_FINISH. Otherwise it is shown if either
            // isCreator result or isSpacePer is true.
            boolean canOperate = !(info.isFinishStatus() && (info.getCurrentValue() == TaskProgressInfo.VALUE_FINISH)) && (isCharge || isCreator || isSpacePer);
            flMenuProgress.setVisibility(canOperate ? View.VISIBLE : View.GONE);

            String taskNameStr = info.getName(); // 任务名称
            taskName.setText(taskNameStr);

            // Manager names are joined with '、' and no trailing separator, so managers A and B
            // give "A、B". A null or empty list leaves only the label and colon.
            StringBuilder chargeUserName = new StringBuilder();
            List<TaskUserInfo> taskUsers = info.getManagers();
            if (taskUsers != null) {
                for (int i = 0; i < taskUsers.size(); i++) {
                    TaskUserInfo taskUserInfo = taskUsers.get(i);
                    // replace removes every occurrence of the employee number anywhere in the
                    // name, not only at the end.
                    String realName = taskUserInfo.getName().replace(taskUserInfo.getNo(), ""); //去掉名字中的工号
                    chargeUserName.append(realName);
                    if (i < taskUsers.size() - 1) {
                        chargeUserName.append("、");
                    }
                }
            }
            tv_task_charge.setText(mContext.getString(R.string.task_manager) + "：" + chargeUserName.toString()); //负责人

            // The current value drives both the bar and the percentage text; for example, 40 sets
            // the bar to 40 and shows "40%".
            int taskProgress = info.getCurrentValue();
            progress.setProgress(taskProgress);
            progressInfo.setText(taskProgress + "%");

            // The count text is formatted even when hidden; the line is shown only for a child
            // count above zero.
            tv_sub_num.setText(String.format(mContext.getResources().getString(R.string.task_sub_num),info.getChildrenNum()));
            tv_sub_num.setVisibility(info.getChildrenNum() > 0 ? View.VISIBLE : View.GONE);

            long currTimeLong = System.currentTimeMillis();

            // endTimeLong holds the parsed start time. A null or non-numeric start string makes
            // parseLong throw NumberFormatException, which leaves the current time in place.
            long endTimeLong = currTimeLong;
            String endTime = info.getStartTime();
            try {
                endTimeLong = Long.parseLong(endTime);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // The end time falls back to a fresh current time the same way. That value is never
            // earlier than currTimeLong, so the overdue check below is false for that row.
            long endTaskTimeLong = System.currentTimeMillis();
            String endTaskTime = info.getEndTime();
            try {
                endTaskTimeLong = Long.parseLong(endTaskTime);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            String startTime = TaskManager.formatTime7(endTimeLong);
            String endTaskTimeStr = TaskManager.formatTime7(endTaskTimeLong);

            tvEndTime.setText(mContext.getString(R.string.task_time) + "：" +startTime + " - " + endTaskTimeStr);
            if (currTimeLong > endTaskTimeLong) { //已经超过了结束的时间，任务超期
                // Counts whole days overdue, truncated: 36 hours past the end is 129,600,000 ms,
                // which divides down to 1.5 and keeps 1.
                long intervalDay = (currTimeLong - endTaskTimeLong) / 1000 / 60 / 60 / 24;
                tvOverTime.setText(String.format(mContext.getResources().getString(R.string.task_time_over),(int)intervalDay));
            }
            // The overdue text is written only when past the end, but visibility is recomputed on
            // every bind. A reused row's stale text therefore stays hidden unless the task is both
            // overdue and below 100 percent.
            tvOverTime.setVisibility(currTimeLong > endTaskTimeLong && taskProgress < 100 ? View.VISIBLE : View.GONE);
            if (info.getLightStatus()==2){ //任务即将预警
                easyTv_helpLight.setVisibility(View.VISIBLE);
                easyTv_helpLight.setSolidColor(mContext.getResources().getColor(R.color.task_list_background_status_warn_color));
                easyTv_helpLight.setText(mContext.getString(R.string.task_remark_warn));
            }else if (info.getLightStatus()==3){ //任务已预警
                easyTv_helpLight.setVisibility(View.VISIBLE);
                easyTv_helpLight.setSolidColor(mContext.getResources().getColor(R.color.task_list_background_status_urgent_color));
                easyTv_helpLight.setText(mContext.getString(R.string.task_remark_urgent));
            }else {
                // INVISIBLE keeps the badge's space in the layout and also hides a badge left over
                // on a reused row.
                easyTv_helpLight.setVisibility(View.INVISIBLE);
            }

            // The same drawable and text color are applied to every row, whatever the task's
            // state.
            int color = R.color.task_seekbar_progress;
            int drwId = R.drawable.bg_seekbar;
            Drawable drawable = ContextCompat.getDrawable(mContext, drwId);
            progress.setProgressDrawable(drawable);
            progressInfo.setTextColor(ContextCompat.getColor(mContext, color));

        }

    }
}
