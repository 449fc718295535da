package cn.com.talletia.app.work.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.app.work.R;
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchToDoInfo;
import cn.com.talletia.app.work.navigator.TodoNavigator;
import cn.com.talletia.app.work.ui.TodoActivity;
import cn.com.talletia.app.work.ui.adapter.TodoAdapterV2;
import cn.com.talletia.app.work.util.WorkLogger;
import cn.com.talletia.app.work.util.WorkViewHelper;
import cn.com.talletia.framework.data.utils.ClickUtils;

import java.util.List;

public class TodoCard extends FrameLayout {
    /**
     * Badge size in dp, converted to pixels in initView.
     */
    private static final float COUNT_TEXT_SIZE = 10.0f;
    /**
     * Counts above this appear as "99+".
     */
    private static final int MAX_TODO_COUNT = 99;

    private RecyclerView workCardTodoList;
    private TextView workCardTodoCount;
    private LinearLayout workCardTop;
    private WorkCardView workEmpty;
    private WorkCardView workError;
    private Button mBtnReload;
    private TodoAdapterV2 adapter;

    private int todoCount;

    public TodoCard(Context context) {
        this(context, null);
    }

    public TodoCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.work_view_card_todo, this);
        initView(context);
    }

    private void initView(Context context) {
        workCardTodoList = findViewById(R.id.workCardTodoList);
        workCardTodoCount = findViewById(R.id.workCardTodoCount);
        workCardTop = findViewById(R.id.workCardTitleContainer);
        workEmpty = findViewById(R.id.workTodoCardEmpty);
        workError = findViewById(R.id.workTodoCardError);
        mBtnReload = findViewById(R.id.workTodoCardRetry);

        // 角标数字大小
        TextPaint tp = workCardTodoCount.getPaint();
        // The size is set on the TextView's paint in pixels, so 10 dp becomes 30 px at density
        // 3.0, and the paint's typeface is set to bold.
        tp.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, COUNT_TEXT_SIZE, context.getResources().getDisplayMetrics()));
        tp.setTypeface(Typeface.DEFAULT_BOLD);

        // 重试按钮颜色
        WorkViewHelper.INSTANCE.setStateDrawable(getContext(), mBtnReload);

        adapter = new TodoAdapterV2(context);
        workCardTodoList.setAdapter(adapter);
        workCardTodoList.setLayoutManager(new LinearLayoutManager(context));

        initEvent();
    }

    private void initEvent() {
        workCardTop.setOnClickListener(v -> {
            if (ClickUtils.INSTANCE.isFastClick()) {
                return;
            }
            Context context = v.getContext();
            if (context!=null){
                context.startActivity(new Intent(context, TodoActivity.class));
            }
        });

        adapter.setItemOnClickListener(new TodoAdapterV2.ReceiveItemClickListener() {
            @Override
            public void onItemClick(int position, WorkbenchToDoInfo info, boolean isAdmin) {
                Context context = getContext();
                // The navigator handlers need an Activity, so a card whose context is some other
                // Context, such as a ContextWrapper, silently ignores item taps; the same check
                // guards button taps below.
                if (context instanceof Activity) {
                    TodoNavigator.INSTANCE.getItemClick().openTodo((Activity) context, info, isAdmin);
                }
            }

            @Override
            public void onItemButtonClick(WorkbenchToDoInfo info, WorkbenchToDoInfo.ButtonBean btn) {
                Context context = getContext();
                if (context instanceof Activity) {
                    TodoNavigator.INSTANCE.getItemButtonClicker().buttonClick((Activity) context, info, btn);
                }
            }
        });
    }

    public void setTodoList(List<WorkbenchToDoInfo> infos) {
        if (adapter != null) {
            adapter.updateAll(infos);
        }
    }

    public Button getReloadButton() {
        return mBtnReload;
    }

    public View getErrorView() {
        return workError;
    }

    public View getEmptyView() {
        return workEmpty;
    }

    public View getListView() {
        return workCardTodoList;
    }

    /**
     * 设置待办数量
     *
     * @param count 待办数量
     */
    public void setTodoCount(int count) {
        // The count is stored before the null check, so getTodoCount returns the latest value even
        // if the badge view is missing.
        todoCount = count;
        if (workCardTodoCount != null) {
            WorkLogger.INSTANCE.i("TodoCard", "Update todo count: " + count);
            // Zero or a negative count hides the badge. For example, 5 shows "5", 99 shows "99"
            // and 100 shows "99+".
            if (count > 0) {
                String countStr = count + "";
                if (count > MAX_TODO_COUNT) {
                    countStr = MAX_TODO_COUNT + "+";
                }
                workCardTodoCount.setVisibility(View.VISIBLE);
                workCardTodoCount.setText(countStr);
            } else {
                workCardTodoCount.setVisibility(View.GONE);
            }
        }
    }

    public int getTodoCount() {
        return todoCount;
    }
}
