/*
 * Event object pairing a progress entry with a message, used to refresh a reply list view; both
 * fields stay mutable through setters after construction.
 */
package cn.com.talletia.ztetask.event;

import cn.com.talletia.ztetask.entity.TaskProgressInfo;

/**
 * <pre>
 *     @description: 重新设置更新回复列表view
 * </pre>
 */

public class RefreshProgressReplyViewEvent {

    private TaskProgressInfo progressInfo;
    private String msg;

    /**
     * Stores both references as given, without checks.
     */
    public RefreshProgressReplyViewEvent(TaskProgressInfo progressInfo, String msg) {
        this.progressInfo = progressInfo;
        this.msg = msg;
    }

    public TaskProgressInfo getProgressInfo() {
        return progressInfo;
    }

    public void setProgressInfo(TaskProgressInfo progressInfo) {
        this.progressInfo = progressInfo;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
