/*
 * Builds a new list holding one locally defined, usable "create task" top-bar button with the add
 * icon and a label read from string resources through the given context. Because each call returns
 * a fresh list, a caller can change it without affecting other callers.
 */
package cn.com.talletia.ztetask.widget;

import android.content.Context;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.utils.EnumIsUsable;

import java.util.ArrayList;
import java.util.List;

public class ServiceAddUtils {

    public static List<TopBarBt> createTaskData(Context context) {
        List<TopBarBt> taskData = new ArrayList<>();
        // 创建任务
        TopBarBt createTask = new TopBarBt();
        createTask.setId("100003");
        createTask.setLocal(true);
        createTask.setUsable(EnumIsUsable.USABLE.getValue());
        createTask.setIvResourceId(R.drawable.nav_add);
        createTask.setName(context.getResources().getString(R.string.create_task_btn));
        taskData.add(createTask);
        return taskData;
    }
}
