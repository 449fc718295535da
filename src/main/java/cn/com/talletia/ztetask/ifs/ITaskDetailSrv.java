/*
 * Service contract for task detail data built on RxJava, where each read returns a Single that
 * emits one value or an error, and delete and edit return a Completable that only signals
 * completion or an error. Progress entries are paged by pageNum and pageSize, while the document
 * list is keyed by a user account string rather than a task id.
 */
package cn.com.talletia.ztetask.ifs;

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

    //任务详情
    Single<TaskDetailInfo> getTaskDetail(int taskId);

    //进度列表
    Single<List<TaskProgressInfo>>  getProgressList(int taskId, int pageNum, int pageSize);

    //添加回复-给指定任务添加进度回复
    Single<TaskProgressInfo> addProgressReply(TaskProgressReplyRequest request);

    //获取子任务列表
    Single<List<TaskSubInfo>> getTaskSubList(int taskId);

    //删除任务
    Completable deleteTask(TaskOperateRequest request);


    //修改任务
    Completable editTask(TaskDetailNewEditRequest request);

    //获取任务文档
    Single<List<TaskDocumentModel>> getTaskDocumentList(String userAccount);

}
