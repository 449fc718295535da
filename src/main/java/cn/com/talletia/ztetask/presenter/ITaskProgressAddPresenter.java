/*
 * Presenter contract for adding task progress and for paging through a task's progress entries by
 * page number and size.
 */
package cn.com.talletia.ztetask.presenter;

import cn.com.talletia.ztetask.entity.TaskProgressAddReqParam;

public interface ITaskProgressAddPresenter {
    /**
     * 新增任务进度
     */
    void addTaskProgress(TaskProgressAddReqParam progressParam);

    /**
     * 获取任务进度列表
     */
    void getTaskProgress(int taskId, int pageNo, int pageSize);
}
