/*
 * Declares the task-detail queries as lazy Single results, so each call only describes a request
 * that runs on subscription. Detail, sub-tasks and progress are keyed by integer task id, and
 * documents by task number string.
 */
package cn.com.talletia.ztetask.ui.taskdetail.ui.presenter.model.ifs;

import cn.com.talletia.ztetask.entity.TaskDetailInfo;
import cn.com.talletia.ztetask.entity.TaskDocumentModel;
import cn.com.talletia.ztetask.entity.TaskProgressInfo;
import cn.com.talletia.ztetask.entity.TaskSubInfo;
import cn.com.talletia.ztetask.presenter.BasePresenter;

import io.reactivex.Single;

import java.util.List;

/**
 * 类描述： 任务详情数据获取
 */

public interface ITaskDetailModel extends BasePresenter.Model {
    Single<TaskDetailInfo> getTaskDetail(int taskId);

    Single<List<TaskSubInfo>> getTaskSubList(int taskId);

    Single<List<TaskDocumentModel>> getTaskDocumentList(String taskNo);

    /**
     * Progress entries come back one page at a time, with page and pageSize choosing the slice.
     */
    Single<List<TaskProgressInfo>> getTaskProgressList(int taskId,int page, int pageSize);

}
