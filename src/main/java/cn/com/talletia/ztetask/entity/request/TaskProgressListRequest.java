/*
 * Request for one page of a task's progress list. Unlike TaskListRequest it sets no default page
 * or limit, so all three ints are 0 until set, and none of them carries a Gson name.
 */
package cn.com.talletia.ztetask.entity.request;

import cn.com.talletia.ztetask.entity.TaskHttpBaseRequest;

/**
 * 任务进度列表请求.
 */
public class TaskProgressListRequest extends TaskHttpBaseRequest {
    private int taskId;
    private int page;
    private int limit;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
