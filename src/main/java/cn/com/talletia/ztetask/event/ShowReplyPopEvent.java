package cn.com.talletia.ztetask.event;

import cn.com.talletia.ztetask.entity.TaskProgressInfo;

/**
 * 显示回复弹框: asks the task detail screen to open the reply box for a progress entry.
 */
public class ShowReplyPopEvent {

    private final TaskProgressInfo progressInfo;

    public ShowReplyPopEvent(TaskProgressInfo progressInfo) {
        this.progressInfo = progressInfo;
    }

    public TaskProgressInfo getProgressInfo() {
        return progressInfo;
    }
}
