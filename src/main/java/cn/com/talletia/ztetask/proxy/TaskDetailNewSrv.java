/*
 * Implements ITaskDetailSrv by calling ITaskNewlApi and turning each call into a Single or
 * Completable with BaseCloudService helpers. requestResult handles single objects,
 * requestListResult handles lists, and request handles operations that return no value. Each
 * method uses getTaskApi except the document list, which goes through getSpaceApi with an
 * attachments path under TASK_SERVER.
 */
package cn.com.talletia.ztetask.proxy;

import cn.com.talletia.ztetask.entity.TaskDetailInfo;
import cn.com.talletia.ztetask.entity.TaskDocumentModel;
import cn.com.talletia.ztetask.entity.TaskProgressInfo;
import cn.com.talletia.ztetask.entity.TaskSubInfo;
import cn.com.talletia.ztetask.entity.request.TaskProgressReplyRequest;
import cn.com.talletia.ztetask.proxy.api.ITaskNewlApi;
import cn.com.talletia.ztetask.proxy.ifs.ITaskDetailSrv;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public class TaskDetailNewSrv extends BaseCloudService implements ITaskDetailSrv {
    @Override
    public Single<TaskDetailInfo> getTaskDetail(int id) {
        return requestResult(getTaskApi(ITaskNewlApi.class).getTaskDetail(id));
    }

    @Override
    public Single<List<TaskSubInfo>> getTaskSubList(int id) {
        return requestListResult(getTaskApi(ITaskNewlApi.class).getTaskSubList(id));
    }

    @Override
    public Single<List<TaskDocumentModel>> getTaskDocumentList(String id) {
        // The base URL is TASK_SERVER plus "km-jps-basics/attachments/"; its trailing slash lets
        // Retrofit resolve relative endpoint paths under it.
        return requestListResult(getSpaceApi(ITaskNewlApi.class,HttpConstant.TASK_SERVER + "km-jps-basics/attachments/").getTaskDocument(id));
    }

    @Override
    public Single<List<TaskProgressInfo>> getProgressList(int id, int pageNum, int pageSize) {
        return requestListResult(getTaskApi(ITaskNewlApi.class).getProgressList(id, pageNum, pageSize));
    }

    @Override
    public Completable deleteTask(TaskOperateRequest request) {
        // Only completion or an error reaches the subscriber, with no result value.
        return request(getTaskApi(ITaskNewlApi.class).deleteTask(request));
    }

    @Override
    public Single<TaskProgressInfo> addProgressReply(TaskProgressReplyRequest request) {
        return requestResult(getTaskApi(ITaskNewlApi.class).addProgressReply(request));
    }

    @Override
    public Completable editTask(TaskDetailNewEditRequest request) {
        return request(getTaskApi(ITaskNewlApi.class).editTask(request));
    }
}
