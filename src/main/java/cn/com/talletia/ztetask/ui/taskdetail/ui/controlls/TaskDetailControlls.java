/*
 * Static helpers that build views for the task detail screen, taking colours, strings and
 * drawables from the application instance held by BaseApp rather than from an activity. One
 * inflates a sub-task row, colours its three text parts and stores the TaskSubInfo as the row's
 * tag. The other builds a rounded tag label as a TextView.
 */
package cn.com.talletia.ztetask.ui.taskdetail.ui.controlls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.entity.TaskSubInfo;
import cn.com.talletia.ztetask.utils.DensityUtil;
import cn.com.talletia.ztetask.widget.TaskItemLayout;

public class TaskDetailControlls {

    /**
     * The click listener can recover the sub-task through view.getTag(), since the TaskSubInfo
     * itself is the tag. When showTitle is false the title is blanked and the icon is left as the
     * layout defines it.
     */
    public static TaskItemLayout createSubItemLayout(LayoutInflater inflater, TaskSubInfo subInfo, boolean showTitle, View.OnClickListener onClickListener ){
        Context context = BaseApp.Companion.getInstance();
        // With a null root, the layout_ attributes of the XML root are not applied, so the caller
        // supplies layout params when it adds the row.
        TaskItemLayout taskItem = (TaskItemLayout)inflater.inflate(R.layout.task_item_sub_layout, null);
        int colorBlack = ContextCompat.getColor(context, R.color.task_detail_text_title_color);
        int color666666 = ContextCompat.getColor(context, R.color.task_detail_text_content_color);
        int color_8086A4 = ContextCompat.getColor(context, R.color.task_detail_text_count_color);
        taskItem.getTitleView().setTextColor(colorBlack);
        taskItem.getcontentViewTv().setTextColor(color666666);
        taskItem.getcountView().setTextColor(color_8086A4);
        taskItem.setCountVisible(View.VISIBLE);
        // The sub-task's name goes into the count slot; the title slot only holds the section
        // label when showTitle is true.
        taskItem.setCountText(subInfo.getName());
        if( showTitle ){
            taskItem.setTitle(context.getString(R.string.task_sub));
            taskItem.setIcon(context.getResources().getDrawable(R.drawable.task_icon_sub));
        }else{
            taskItem.setTitle("");
        }
        taskItem.setTag(subInfo);
        taskItem.setOnClickListener(onClickListener);
        return taskItem;
    }

    /**
     * 获取显示标签 控件
     * @param msg
     * @return
     */
    public static TextView getTagView(String msg){
        Context context = BaseApp.Companion.getInstance();
        Drawable drawable = context.getResources().getDrawable(R.drawable.shape_task_tag_input_added);
        TextView tvTag = new TextView(context);
        int height = DensityUtil.dip2px(30);
        int hpadding = DensityUtil.dip2px(20);
        LinearLayout.LayoutParams layoutParamsAdd = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, height);
        // Raw pixels, unlike the height and padding, which are converted from dp.
        layoutParamsAdd.leftMargin = 10;
        tvTag.setLayoutParams(layoutParamsAdd);
        tvTag.setBackground(drawable);
        tvTag.setTextColor(0xFF333333);
        tvTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);//设置字体的大小
        tvTag.setPadding(hpadding,0,hpadding,0);//设置标签内边距
        tvTag.setText(msg);
        //设置垂直居中
        tvTag.setGravity(Gravity.CENTER_VERTICAL  );

        return tvTag;
    }

}
