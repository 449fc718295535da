package cn.com.talletia.ztetask.event;

import cn.com.talletia.ztetask.entity.TaskInfo;

/**
 * 新建任务: posted when a task was created from the workbench.
 */
public class AddTaskEvent {

    private final TaskInfo taskInfo;

    public AddTaskEvent(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }
}
