/*
 * Shows a drop-down menu under an anchor view on the task detail screen and reports the tapped
 * item to clickMoreListener as INDEX_ADD_SUB or INDEX_DELETE. The activity window's alpha is
 * lowered to 0.9 before the popup opens. The dismiss listener sets it back to 1.0 on the same
 * LayoutParams object. Which items are visible depends on the caller's flags, and the share item
 * is hidden in every case.
 */
package cn.com.talletia.ztetask.ui.taskdetail.ui.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.talletia.ztetask.R;

public class TaskDetailMorePop {

    /**
     * These values are what clickMoreListener.click receives, so the caller compares against these
     * constants to pick the action.
     */
    public static final int INDEX_ADD_SUB = 1;//添加子任务
    public static final int INDEX_DELETE = 2;//删除任务


    /**
     * isGuest hides the delete item, and type decides whether add-subtask shows. The listener is
     * called without a null check, so it must be non-null whenever a visible item can be tapped.
     */
    public static void createMorePopWindow(Activity activity, View view, clickMoreListener listener, boolean isGuest, boolean type) {

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Making the activity window slightly transparent sets the popup apart; the dismiss
        // listener undoes this.
        lp.alpha = 0.9f;
        activity.getWindow().setAttributes(lp);


        PopupWindow pop = new PopupWindow(activity);
        View v = LayoutInflater.from(activity).inflate(R.layout.pop_task_detail_more, null);
        pop.setContentView(v);
        //设置popWindow的宽高
        pop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置点击弹窗外隐藏自己
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        // Focusable lets the popup take key events, so Back closes it too.
        pop.setFocusable(true);

        TextView add_sub = v.findViewById(R.id.tv_add_sub);
        TextView share = v.findViewById(R.id.share);
        TextView delete = v.findViewById(R.id.delete);
        View lineView = v.findViewById(R.id.lineView);
        // Delete and its divider are hidden together so no stray line is left under the remaining
        // items.
        if (isGuest){
            delete.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
        if (type){
            add_sub.setVisibility(View.VISIBLE);
        }else {
            add_sub.setVisibility(View.GONE);
        }
        // Share is hidden regardless of the flags, so at most add-subtask and delete appear.
        share.setVisibility(View.GONE);
        // Each handler reports its index first and then dismisses, which also restores the window
        // alpha.
        add_sub.setOnClickListener(view1 -> {
            listener.click(TaskDetailMorePop.INDEX_ADD_SUB);
            pop.dismiss();
        });
        delete.setOnClickListener(view1 -> {
            listener.click(TaskDetailMorePop.INDEX_DELETE);
            pop.dismiss();
        });

        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Every way of closing, whether an item tap, an outside tap or Back, passes through here.
        // This puts the window back to full opacity using the lp captured above.
        pop.setOnDismissListener(() -> {
            if (activity != null) {
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }


        });

        // The popup is placed just below the anchor view.
        pop.showAsDropDown(view);

    }

    public interface clickMoreListener {
        void click(int index);
    }
}
