/*
 * Defines task operations that expose payload types rather than response envelopes. Each returns a
 * Single of the entity or list where data is needed, and a Completable for edit and delete, which
 * signal only success or error.
 */
package cn.com.talletia.ztetask.proxy.ifs;

import cn.com.talletia.ztetask.entity.TaskDetailInfo;
import cn.com.talletia.ztetask.entity.TaskDocumentModel;
import cn.com.talletia.ztetask.entity.TaskProgressInfo;
import cn.com.talletia.ztetask.entity.TaskSubInfo;
import cn.com.talletia.ztetask.entity.request.TaskProgressReplyRequest;
import cn.com.talletia.ztetask.proxy.TaskDetailNewEditRequest;
import cn.com.talletia.ztetask.proxy.TaskOperateRequest;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public interface ITaskDetailSrv {
    Single<TaskDetailInfo> getTaskDetail(int id);
    Completable editTask(TaskDetailNewEditRequest request);
    Single<List<TaskProgressInfo>> getProgressList( int task_id , int page, int limit);
    Single<TaskProgressInfo> addProgressReply(TaskProgressReplyRequest request);

    /**
     * Takes the same TaskOperateRequest body as ITaskNewlApi.deleteTask.
     */
    Completable deleteTask(TaskOperateRequest request);
    Single<List<TaskSubInfo>> getTaskSubList(int task_id);
    Single<List<TaskDocumentModel>> getTaskDocumentList(String group_key);
}
