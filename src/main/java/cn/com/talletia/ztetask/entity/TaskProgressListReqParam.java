/*
 * Write-only paging query for one task's progress list: task id, page and page size, all 0 until
 * set.
 */
package cn.com.talletia.ztetask.entity;

/**
 * 任务进度列表参数: task and page.
 */
public class TaskProgressListReqParam {
    private int taskId;
    private int page;
    private int limit;

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
