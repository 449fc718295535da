/*
 * Supplies task-detail data for the detail screen by forwarding each request unchanged to the
 * shared TaskDetailManager instance and returning its Single. Nothing is cached or transformed
 * here, so the caller's subscription and scheduler choice decide when and where each request runs.
 */
package cn.com.talletia.ztetask.ui.taskdetail.ui.presenter.model;

import cn.com.talletia.ztetask.entity.TaskDetailInfo;
import cn.com.talletia.ztetask.entity.TaskDocumentModel;
import cn.com.talletia.ztetask.entity.TaskProgressInfo;
import cn.com.talletia.ztetask.entity.TaskSubInfo;
import cn.com.talletia.ztetask.manager.TaskDetailManager;
import cn.com.talletia.ztetask.ui.taskdetail.ui.presenter.model.ifs.ITaskDetailModel;

import io.reactivex.Single;

import java.util.List;

/**
 * 类描述： 任务详情数据获取
 */

public class TaskDetailModel implements ITaskDetailModel {

    @Override
    public Single<TaskDetailInfo> getTaskDetail(int taskId) {
        return TaskDetailManager.getInstance().getTaskDetail(taskId);

    }

    @Override
    public Single<List<TaskSubInfo>> getTaskSubList(int taskId) {
        return TaskDetailManager.getInstance().getTaskSubList(taskId);


    }

    @Override
    public Single<List<TaskDocumentModel>> getTaskDocumentList(String taskNo) {
        // Documents are looked up by the task's number string, not its integer id, and the manager
        // method used is getTaskDocument.
        return TaskDetailManager.getInstance().getTaskDocument(taskNo);

    }

    @Override
    public Single<List<TaskProgressInfo>> getTaskProgressList(int taskId, int page, int pageSize) {
        // Page and page size go to the manager as given, with no range checks here.
        return TaskDetailManager.getInstance().getTaskProgressList(taskId,page,pageSize);

    }
}
