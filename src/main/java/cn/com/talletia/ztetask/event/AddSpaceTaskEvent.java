package cn.com.talletia.ztetask.event;

import cn.com.talletia.ztetask.entity.TaskInfo;

/**
 * 新建空间任务: posted when a task was created in a space.
 */
public class AddSpaceTaskEvent {

    private final TaskInfo taskInfo;

    public AddSpaceTaskEvent(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }
}
